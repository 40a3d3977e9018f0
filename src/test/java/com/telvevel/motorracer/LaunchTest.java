package com.telvevel.motorracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends GameTest {

	@Test
	public void launchShowsTheMenuAfterTheSplash() {
		controller = org.robolectric.Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		frames(1000);
		assertEquals(null, Main.sceneName);
		frames(1000);
		assertEquals("Menu", Main.sceneName);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mopub_ad_view).getVisibility());
		System.out.println("view " + renderView().getWidth() + "x" + renderView().getHeight() + " t=" + System.currentTimeMillis());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("activityStart"));
	}
}
