/*
 * Starts Main with Robolectric's full activity setup and checks the splash-to-menu hand-over.
 * After it, the Menu scene is current, the ad banner is visible, the MoPub stub has logged an
 * interstitial load and the tracker's first log is Main's start.
 */
package com.telvevel.motorracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Job 1, and the README's start: Main through its lifecycle to the menu. */
public class LaunchTest extends GameTest {

	@Test
	public void theSplashGivesWayToTheMenuAfterOneAndAHalfSeconds() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		frames(1400);
		// The two frames calls bracket the hand-over: sceneName is still null after the first and
		// is "Menu" after the second.
		assertNull(Main.sceneName);
		frames(300);
		assertEquals("Menu", Main.sceneName);
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertTrue(ShadowLog.getLogsForTag("MoPub").stream().anyMatch(l -> l.msg.startsWith("interstitial loaded")));
		assertEquals("activityStart " + Main.class.getName(), ShadowLog.getLogsForTag("EasyTracker").get(0).msg);
	}
}
