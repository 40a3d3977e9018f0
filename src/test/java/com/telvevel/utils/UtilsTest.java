/*
 * Exercises the Utils helpers and the exitcrosspromote helpers on the GameTest base: the share
 * chooser, file path helpers, cursor copying and the rounded-corner bitmap. It also covers market
 * pages and their fallbacks, app launching and Config's gap between interstitials. An intent
 * counts as openable only after resolvable() registers it with Robolectric's package manager, so
 * the market tests add URIs step by step.
 */
package com.telvevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;

import com.telvevel.exitcrosspromote.CPMarket;
import com.telvevel.motorracer.GameTest;
import com.telvevel.motorracer.Main;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 and 20: the public helpers the game does not call itself. */
public class UtilsTest extends GameTest {

	/**
	 * Registers a browser-like activity for ACTION_VIEW on exactly this URI, so the package
	 * manager resolves it and starting it passes once checkActivities is on.
	 */
	private void resolvable(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.browser";
		info.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	@Test
	public void shareItOffersAPlainTextShareViaChooser() {
		launch();
		Main.shareIt("I scored 12");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Highway Racer(Android Game)", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 12 playing \"Highway Racer\" on Android."));
	}

	@Test
	public void fileAndPathHelpers() {
		assertEquals("c.txt", Utils.extractFileName("/a/b/c.txt"));
		// The dir keeps everything up to and including the last slash, so "/a/c.txt/b/c.txt" gives
		// "/a/c.txt/b/" even though an earlier segment looks like a file name.
		assertEquals("/a/c.txt/b/", Utils.extractDir("/a/c.txt/b/c.txt"));
		assertEquals(app.getFilesDir().getParent() + "/", Utils.getPackageDir(app));
		String dir = app.getCacheDir() + "/x/y";
		assertFalse(Utils.isFileOrDir(dir));
		assertTrue(Utils.mkDirs(dir));
		assertTrue(Utils.isDir(dir) && !Utils.isFile(dir));
		// A second mkDirs on a path that now exists returns false.
		assertFalse(Utils.mkDirs(dir));
	}

	@Test
	public void cursorRowsBecomeContentValuesInOrder() {
		MatrixCursor cursor = new MatrixCursor(new String[] {"name", "score"});
		// An empty cursor gives an empty list, not null.
		assertTrue(Utils.cursorToContentValuesList(cursor).isEmpty());
		cursor.addRow(new Object[] {"a", 3});
		cursor.addRow(new Object[] {"b", 5});
		List<ContentValues> rows = Utils.cursorToContentValuesList(cursor);
		assertEquals(2, rows.size());
		assertEquals("b", rows.get(1).getAsString("name"));
		// The integer 5 stored in the row reads back through getAsString as "5".
		assertEquals("5", rows.get(1).getAsString("score"));
		cursor.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void curveImageRoundsTheCornersAndKeepsTheMiddle() {
		// Native graphics mode makes these pixels really drawn and read back.
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		Bitmap curved = Utils.GetCurveImage(square);
		// The corner pixel is fully transparent and the centre keeps the blue. The source's corner
		// stays blue, so GetCurveImage draws into a new bitmap rather than the one passed in.
		assertEquals(0, Color.alpha(curved.getPixel(0, 0)));
		assertEquals(Color.BLUE, curved.getPixel(20, 20));
		assertEquals(Color.BLUE, square.getPixel(0, 0));
	}

	@Test
	public void marketPagesFallBackToTheWebThenToAToast() {
		launch();
		// With checkActivities on, starting an intent nothing resolves fails in Robolectric.
		// Neither the market nor the web URI is registered yet, so both calls below end in their
		// toasts.
		shadowOf(app).checkActivities(true);
		Utils.openMarketPage(main, "com.example.puzzle");
		assertEquals("Could not open Google Play, please install the market app.", ShadowToast.getTextOfLatestToast());
		assertFalse(CPMarket.GOOGLE.open(main, "com.example.puzzle"));
		assertEquals("Could not locate market app! Please install Google Play.", ShadowToast.getTextOfLatestToast());

		// Only the web details URL resolves here, so openMarketPage falls back to it.
		resolvable("https://play.google.com/store/apps/details?id=com.example.puzzle");
		Utils.openMarketPage(main, "com.example.puzzle");
		assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzle", shadowOf(app).getNextStartedActivity().getDataString());
		resolvable("market://details?id=com.telvevel.motorracer");
		// With no package given, openMarketPage uses the game's own package,
		// com.telvevel.motorracer, in the market URI registered just above.
		Utils.openMarketPage(main);
		assertEquals("market://details?id=com.telvevel.motorracer", shadowOf(app).getNextStartedActivity().getDataString());

		resolvable("amzn://apps/android?p=com.example.puzzle");
		com.telvevel.exitcrosspromote.Utils.openMarketPage(main, "com.example.puzzle", CPMarket.fromName("AMAZON"));
		assertEquals("amzn://apps/android?p=com.example.puzzle", shadowOf(app).getNextStartedActivity().getDataString());
		assertNull(CPMarket.fromName("NOKIA"));
	}

	@Test
	public void launchingAnAppThatIsNotInstalledDoesNothing() {
		assertFalse(com.telvevel.exitcrosspromote.Utils.isAppInstalled(app, "com.example.missing"));
		// Nothing is registered for the missing package, so launchApp starts no activity.
		com.telvevel.exitcrosspromote.Utils.launchApp(app, "com.example.missing");
		assertNull(shadowOf(app).getNextStartedActivity());
		offline();
		assertFalse(com.telvevel.exitcrosspromote.Utils.hasNetwork(app));
	}

	@Test
	public void anInterstitialIsAllowedOnlyTenMinutesAfterTheLastOne() {
		Config.setInterstitialAdShown();
		assertFalse(Config.canShowInterstitialAd());
		// interstitial_ad_last_shown is in seconds, hence the *1000 for the clock. At 599 s after
		// it an interstitial is still refused, and 600 s is the first moment one is allowed.
		SystemClock.setCurrentTimeMillis((Config.interstitial_ad_last_shown + 599) * 1000L);
		assertFalse(Config.canShowInterstitialAd());
		SystemClock.setCurrentTimeMillis((Config.interstitial_ad_last_shown + 600) * 1000L);
		assertTrue(Config.canShowInterstitialAd());
	}
}
