/*
 * Drives the menu through GameTest: launch brings up Main, tap hits a button by the texture region
 * its sprite draws, and the checks read sprites, overlays and dialogs from the engine's scene tree
 * and from Android's latest dialog. The tests cover the how-to overlay, the sound toggle (checked
 * on the engine loops during a round), connecting online and offline, and the logout confirmation.
 * Each test starts from the static state that GameTest.resetGame restores.
 */
package com.pelberel.highwayracer.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.facebook.Session;
import com.telvevel.motorracer.FbActivity;
import com.telvevel.motorracer.GameTest;
import com.telvevel.motorracer.Main;

import org.junit.Test;

/** Jobs 10 to 13: the menu's buttons. */
public class MenuTest extends GameTest {

	/**
	 * Tapping connect starts the login. The AsyncTasks run inline through the executor that
	 * resetGame set, and 20 ms of frames let the queued main-looper callbacks finish before the
	 * session is checked.
	 */
	private void connect() {
		tap(Main.btnFBConnectRegion);
		frames(20);
	}

	@Test
	public void howToOpensTheOverlayAndOkOrBackClosesIt() {
		launch();
		tap(Main.btnHowToRegion);
		assertNotNull(sprite(Main.howToRegion));
		tap(Main.btnOkRegion);
		assertNull(overlay());
		tap(Main.btnHowToRegion);
		main.onBackPressed();
		assertNull(overlay());
		// Back with the overlay open must only close it; no dialog may appear, since Back on a
		// bare menu is what opens the quit dialog.
		assertNull(dialog());
	}

	@Test
	public void theSoundButtonTogglesSoundAndItsIcon() {
		launch();
		tap(Main.btnSoundOnRegion);
		assertFalse(Main.soundOn);
		// The icon swap is read from each sprite's private mVisible field: the on icon hides and
		// the off icon shows.
		assertEquals(false, field(sprite(Main.btnSoundOnRegion), "mVisible"));
		assertEquals(true, field(sprite(Main.btnSoundOffRegion), "mVisible"));
		play();
		// With sound off, neither engine loop may start, whether the finger is down (which in a
		// round picks the high loop) or up.
		touch(MotionEvent.ACTION_DOWN, 240, 600);
		assertFalse(Main.sLoop.isPlaying() || Main.sLoopHigh.isPlaying());
		touch(MotionEvent.ACTION_UP, 240, 600);
		assertFalse(Main.sLoop.isPlaying() || Main.sLoopHigh.isPlaying());
		tap(Main.btnPauseRegion);
		tap(Main.btnMenuRegion);
		// sprite() also finds the hidden on icon, and the tap lands on the same spot, which turns
		// sound back on.
		tap(Main.btnSoundOnRegion);
		assertTrue(Main.soundOn);
		assertEquals(true, field(sprite(Main.btnSoundOnRegion), "mVisible"));
	}

	@Test
	public void connectLogsInSwapsToLogoutAndAsksForPublishPermission() {
		launch();
		connect();
		// Connecting must open the session, grant publish_actions in the same flow and put the
		// logout sprite where the connect sprite was.
		assertTrue(Session.getActiveSession().isOpened());
		assertTrue(FbActivity.isLoggedIn);
		assertNotNull(sprite(Main.btnFBLogoutRegion));
		assertNull(sprite(Main.btnFBConnectRegion));
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
	}

	@Test
	public void connectOfflineShowsTheRetryNoticeAndNothingElse() {
		launch();
		offline();
		connect();
		// Offline, the only response is the retry message: the session stays closed and the
		// connect button stays.
		assertEquals(main.getString(com.telvevel.motorracer.R.string.no_network_msg_retry), shadowOf(dialog()).getMessage());
		assertFalse(Session.getActiveSession().isOpened());
		assertNotNull(sprite(Main.btnFBConnectRegion));
	}

	@Test
	public void logoutAsksFirstAndOnlyLogoutClosesTheSession() {
		launch();
		connect();
		tap(Main.btnFBLogoutRegion);
		// The negative button cancels: the session stays open and logout stays shown.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(20);
		assertTrue(Session.getActiveSession().isOpened());
		assertNotNull(sprite(Main.btnFBLogoutRegion));

		tap(Main.btnFBLogoutRegion);
		// The positive button closes the session, clears FbActivity.isLoggedIn and swaps the
		// connect button back in.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(20);
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(FbActivity.isLoggedIn);
		assertNotNull(sprite(Main.btnFBConnectRegion));
		assertNull(sprite(Main.btnFBLogoutRegion));
	}
}
