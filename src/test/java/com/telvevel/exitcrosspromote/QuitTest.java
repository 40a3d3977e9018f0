/*
 * Checks the quit dialog that Back on the menu opens. Each test gets a local promo server started
 * from a JSON resource, plus one package that the shadow package manager reports as installed,
 * with a launcher activity. The dialog lists promoted apps in a grid and keeps the fetched list in
 * ConfirmExitAppsData's preferences ("data", with "last_update_time" in seconds); it falls back to
 * that copy when the server is stopped or answers with an error. The tests cover order and
 * styling, caching, offline and disabled promotions, and what each button and grid item does.
 */
package com.telvevel.exitcrosspromote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvevel.exitcrosspromote.smartview.SmartImageView;
import com.telvevel.motorracer.GameTest;

import example.cpdata.PromoServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 14: Back on the menu, the quit dialog with its promoted apps. */
public class QuitTest extends GameTest {

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// The server is started before each test and stopped after, so a test may stop or replace
		// it.
		server = PromoServer.start(new File(getClass().getResource("/promo/data.json").toURI()));
		// com.example.installed gets a MAIN/LAUNCHER activity so the game can both see it as
		// installed and launch it.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Back on the menu opens the quit dialog; 100 ms of frames let the list load and the grid fill
	 * before it is read.
	 */
	private AlertDialog quit() {
		main.onBackPressed();
		frames(100);
		return dialog();
	}

	private static GridView grid(AlertDialog dialog) {
		return dialog.findViewById(R.id.apps_grid);
	}

	private static List<String> apps(AlertDialog dialog) {
		List<String> names = new ArrayList<String>();
		GridView grid = grid(dialog);
		// Names are collected in adapter order; a grid with no adapter yet gives an empty list.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((ConfirmExitAppsData.AppItem) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static boolean promotionShown(AlertDialog dialog) {
		// The grid's grandparent holds the whole promotion block, so its visibility tells whether
		// the promotion shows.
		return ((View) grid(dialog).getParent().getParent()).getVisibility() == View.VISIBLE;
	}

	@Test
	public void backOnTheMenuPromotesTheOtherAppsInstalledOnesLast() {
		launch();
		AlertDialog dialog = quit();
		// The installed app comes after the others. The title, its colour and three columns are
		// what the dialog must show, and the first icon is a 16 px-wide bitmap that SmartImageView
		// loaded.
		assertEquals(Arrays.asList("Puzzle", "Cards", "Installed Game"), apps(dialog));
		TextView title = dialog.findViewById(R.id.title);
		assertEquals("More games", title.getText().toString());
		assertEquals(Color.parseColor("#ff8800"), title.getCurrentTextColor());
		assertEquals(3, grid(dialog).getNumColumns());
		View item = grid(dialog).getChildAt(0);
		assertEquals("Puzzle", ((TextView) item.findViewById(R.id.cp_name)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) ((SmartImageView) item.findViewById(R.id.cp_icon)).getDrawable();
		assertEquals(16, icon.getBitmap().getWidth());
	}

	@Test
	public void withinTheHourTheCachedAppsAreShown() {
		launch();
		quit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After one fetch the server is stopped; a second dialog within the hour must still list
		// the apps from the stored copy.
		server.stop(0);
		assertEquals(Arrays.asList("Puzzle", "Cards", "Installed Game"), apps(quit()));
	}

	@Test
	public void anErrorPageFromTheServerKeepsTheCachedApps() throws Exception {
		launch();
		quit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SharedPreferences prefs = app.getSharedPreferences(ConfirmExitAppsData.PREFS_NAME, Context.MODE_PRIVATE);
		// A last_update_time of 0 makes the stored copy stale and forces a fetch from the
		// replacement server, which answers every path with 500 and an HTML page.
		prefs.edit().putInt("last_update_time", 0).commit();
		server.stop(0);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html>Internal Server Error</html>".getBytes();
			exchange.sendResponseHeaders(500, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		// The list must still come from the stored copy, and the time must stay 0: a failed fetch
		// does not count as an update.
		assertEquals(Arrays.asList("Puzzle", "Cards", "Installed Game"), apps(quit()));
		assertEquals(0, prefs.getInt("last_update_time", -1));
	}

	@Test
	public void offlineWithNothingCachedTheGridStaysHidden() {
		launch();
		// Offline with nothing stored, the dialog still opens but the promotion block stays
		// hidden.
		offline();
		AlertDialog dialog = quit();
		assertTrue(dialog.isShowing());
		assertFalse(promotionShown(dialog));
	}

	@Test
	public void quitFinishesAndCancelOnlyCloses() {
		launch();
		AlertDialog dialog = quit();
		// The positive button only closes the dialog and leaves the activity running; the negative
		// button finishes it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(20);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		quit().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(20);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tappingAnInstalledAppLaunchesItAndAnyOtherOpensItsMarketPage() {
		launch();
		GridView grid = grid(quit());
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent launched = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.installed", launched.getComponent().getPackageName());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("market://details?id=com.example.puzzle", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aDisabledOrUnreadablePromotionStaysHidden() {
		launch();
		// Each value is stored with the current time in seconds, so it counts as fresh and is used
		// without a fetch: one has meta.enabled set to false, the other is not JSON. Neither may
		// show the promotion, and each dialog is dismissed before the next quit().
		for (String cached : new String[] {"{\"meta\": {\"enabled\": false}, \"data\": [{\"name\": \"Puzzle\", \"package_name\": \"p\"}]}", "not json"}) {
			app.getSharedPreferences(ConfirmExitAppsData.PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString("data", cached).putInt("last_update_time", (int) (System.currentTimeMillis() / 1000)).commit();
			AlertDialog dialog = quit();
			assertFalse(promotionShown(dialog));
			dialog.dismiss();
		}
	}
}
