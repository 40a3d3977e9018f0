/*
 * Shows Dialogs' login, logout and network fragments on a bare FragmentActivity's support
 * FragmentManager. It clicks their buttons and checks the listener counts and whether each
 * fragment can still be found by its tag. Fragment transactions are applied through the main
 * looper, so every lookup and click first idles that looper, which is what the two helpers do.
 */
package com.telvevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.telvevel.motorracer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the fragment dialogs, shown one at a time, and requireNetwork. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private FragmentActivity activity;
	private FragmentManager fm;
	private int logins, logouts, calls;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fm = activity.getSupportFragmentManager();
	}

	/**
	 * Idles the main looper so pending fragment transactions run, then looks the dialog up by tag;
	 * null means no fragment with that tag is added.
	 */
	private DialogFragment shown(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) fm.findFragmentByTag(tag);
	}

	/**
	 * Idles again after the click, so a dismissal, or the showing of the next queued dialog, is
	 * applied before the test asserts.
	 */
	private void click(String tag, int id) {
		shown(tag).getDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDialogsShowTheirLayoutsAndTheirButtonsCallTheListenerAndClose() {
		Dialogs.loginDialog(fm, () -> logins++);
		click("login", R.id.login_btn);
		assertEquals(1, logins);
		assertNull(shown("login"));

		Dialogs.logoutDialog(fm, () -> logouts++);
		click("logout", R.id.logout_btn);
		assertEquals(1, logouts);
		assertNull(shown("logout"));

		Dialogs.networkDialog(fm);
		assertEquals(View.VISIBLE, shown("network").getDialog().findViewById(R.id.no_network_msg).getVisibility());
		assertEquals(View.GONE, shown("network").getDialog().findViewById(R.id.no_network_msg_retry).getVisibility());
		click("network", R.id.close_btn);
		assertNull(shown("network"));
	}

	@Test
	public void fifoDialogsShowOneAtATimeInTheOrderAsked() {
		// Asked in the order network, logout, login. Only network shows at first, and closing it
		// brings up logout but not login. Login appears only after logout's button, so closing
		// login leaves logins at 0 and logouts at 1.
		Dialogs.networkDialog(fm, true);
		Dialogs.logoutDialog(fm, () -> logouts++);
		Dialogs.loginDialog(fm, () -> logins++);
		assertEquals(View.VISIBLE, shown("network").getDialog().findViewById(R.id.no_network_msg_retry).getVisibility());
		assertNull(shown("logout"));
		click("network", R.id.close_btn);
		assertNull(shown("login"));
		click("logout", R.id.logout_btn);
		click("login", R.id.close_btn);
		assertNull(shown("login"));
		assertEquals(0, logins);
		assertEquals(1, logouts);
	}

	@Test
	public void requireNetworkRunsTheCallbackOnlineElseShowsTheRetryNotice() {
		Utils.requireNetwork(fm, activity, () -> calls++);
		assertEquals(1, calls);
		assertNull(shown("network"));
		// With no active network info, requireNetwork sees no connection. It skips the callback,
		// so calls stays 1, and shows the network dialog with its retry message.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		Utils.requireNetwork(fm, activity, () -> calls++);
		assertEquals(1, calls);
		assertEquals(View.VISIBLE, shown("network").getDialog().findViewById(R.id.no_network_msg_retry).getVisibility());
		click("network", R.id.close_btn);
	}
}
