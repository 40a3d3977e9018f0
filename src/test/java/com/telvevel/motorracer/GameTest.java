package com.telvevel.motorracer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts Main as the phone would, through Robolectric, and plays it: frames run on the main looper
 * in simulated time, touches go to the render view in the 480x800 camera's coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	protected ActivityController<Main> controller;
	protected Main main;

	@Before
	public void resetGame() {
		// The game keeps its state in static fields, which outlive a test.
		Session session = Session.getActiveSession();
		if (session != null) session.closeAndClearTokenInformation();
		FbActivity.isLoggedIn = false;
		Main.soundOn = true;
		Main.accX = 0;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The game's code runs on Robolectric's clock (robolectric.properties); a phone's clock
		// reads today's date, not the first seconds since the epoch.
		SystemClock.setCurrentTimeMillis(1_797_000_000_000L);
	}

	protected Main launch() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		frames(2000);
		return main;
	}

	protected void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected View renderView() {
		return main.findViewById(R.id.xmllayoutexample_rendersurfaceview);
	}

	protected void touch(int action, float x, float y) {
		View view = renderView();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 480f, y * view.getHeight() / 800f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frames(20);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
