/*
 * Provides the app's dialogs in two styles, plus two dialogs from the Facebook SDK. The FifoDialog
 * subclasses (NoNetworkDialog, LoginDialog, LogoutDialog) inflate their own layouts and are shown
 * through a FragmentManager. Because they go through FifoDialog.show, they wait in line if another
 * such dialog is already up. The AlertDialog subclasses (NewNoNetworkDialog, NewLoginDialog,
 * NewLogoutDialog) set their title, icon, message and buttons in the constructor and appear at
 * once. Callers learn of button presses through small Listener interfaces. publishStory waits for
 * FbActivity's login before it opens a feed dialog, while sendRequestDialog opens its request
 * dialog with whatever session is active at that moment.
 */
package com.telvevel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.telvevel.motorracer.FbActivity;
import com.telvevel.motorracer.R;

public class Dialogs {


	/**
	 * Fragment dialog for a missing network. onCreateView reads try_again to choose which of two
	 * messages is visible, so tryAgain must be called before the view is created for the choice to
	 * apply.
	 */
	public static class NoNetworkDialog extends FifoDialog {

		protected TextView no_network_msg = null;
		protected TextView no_network_msg_retry = null;
		/**
		 * Defaults to false, which shows the plain no-network message.
		 */
		protected boolean try_again = false;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			super.onCreateView(inflater, container, savedInstanceState);

			View v = inflater.inflate(R.layout.dialog_no_network, container, false);

			TextView close = (TextView) v.findViewById(R.id.close_btn);
			no_network_msg = (TextView) v.findViewById(R.id.no_network_msg);
			no_network_msg_retry = (TextView) v.findViewById(R.id.no_network_msg_retry);

			// Exactly one message is visible: with try_again true, the retry message is VISIBLE
			// and the plain one is GONE; with false, the reverse.
			no_network_msg.setVisibility(try_again ? View.GONE : View.VISIBLE);
			no_network_msg_retry.setVisibility(try_again ? View.VISIBLE : View.GONE);

			close.setOnClickListener(new View.OnClickListener() {        
				public void onClick(View v) {
					NoNetworkDialog.this.dismiss();
				}
			});

			return v;
		}

		/**
		 * Only stores the flag; a view that already exists keeps the message it was built with.
		 */
		public void tryAgain(boolean retry) {
			try_again = retry;
		}
	}


	/**
	 * Shown with the tag "network" through FifoDialog.show, so it is queued behind any FIFO dialog
	 * already on screen.
	 */
	public static void networkDialog(FragmentManager fm) {

		NoNetworkDialog alertDialog = new NoNetworkDialog();
		alertDialog.show(fm, "network");
	}

	public static void networkDialog(FragmentManager fm, boolean try_again) {

		NoNetworkDialog alertDialog = new NoNetworkDialog();
		alertDialog.tryAgain(try_again);
		alertDialog.show(fm, "network");
	}


	/**
	 * AlertDialog version of the no-network notice. It is not part of the FIFO queue and has no
	 * layout of its own: every piece of content comes from string resources in the constructor.
	 */
	public static class NewNoNetworkDialog extends AlertDialog {

		protected Activity mActivity;
		protected boolean mTryAgain;

		public NewNoNetworkDialog(Activity activity) {
			this(activity, false);
		}

		public NewNoNetworkDialog(Activity activity, boolean retry) {
			super(activity);

			mActivity = activity;
			mTryAgain = retry;

			setTitle(mActivity.getResources().getString(R.string.no_network_title));
			setIcon(android.R.drawable.ic_dialog_alert);

			// The message is fixed once here; mTryAgain is not read again after construction.
			setMessage(mTryAgain ?
					mActivity.getResources().getString(R.string.no_network_msg_retry) :
					mActivity.getResources().getString(R.string.no_network_msg));

			// The single neutral button does nothing but dismiss.
			setButton(DialogInterface.BUTTON_NEUTRAL, mActivity.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					NewNoNetworkDialog.this.dismiss();
				} 
			});
		}
	}


	/**
	 * Shows immediately, independent of any FIFO dialog already visible.
	 */
	public static void newNetworkDialog(Activity act) {

		NewNoNetworkDialog alertDialog = new NewNoNetworkDialog(act);
		alertDialog.show();
	}


	public static void newNetworkDialog(Activity act, boolean try_again) {
	
		NewNoNetworkDialog alertDialog = new NewNoNetworkDialog(act, try_again);
		alertDialog.show();
	}

	
	/**
	 * Fragment dialog offering login. The login image forwards to the Listener and then closes the
	 * dialog; the close text only closes it.
	 */
	public static class LoginDialog extends FifoDialog {

		public static interface Listener {
			public void onClickLogin();
		}

		protected ImageView login_btn;
		protected Listener listener;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			super.onCreateView(inflater, container, savedInstanceState);

			View view = inflater.inflate(R.layout.dialog_login, container, false);

			TextView close = (TextView) view.findViewById(R.id.close_btn);
			login_btn = (ImageView) view.findViewById(R.id.login_btn);

			// The listener is dereferenced without a check, so setListener must have been called
			// before the login image can be clicked.
			login_btn.setOnClickListener(new View.OnClickListener() {        
				public void onClick(View v) {
					listener.onClickLogin();
					LoginDialog.this.dismiss();
				}
			});

			close.setOnClickListener(new View.OnClickListener() {        
				public void onClick(View v) {
					LoginDialog.this.dismiss();
				}
			});

			return view;
		}
		public void setListener(Listener ls) {
			listener = ls;
		}

	}


	/**
	 * Returns the instance so the caller can keep or dismiss it. If another FIFO dialog is
	 * showing, the returned dialog is still waiting in the queue.
	 */
	public static LoginDialog loginDialog(FragmentManager fm, LoginDialog.Listener lst) {

		LoginDialog alertDialog = new LoginDialog();
		alertDialog.setListener(lst);
		alertDialog.show(fm, "login");

		return alertDialog;
	}

	
	/**
	 * AlertDialog login prompt. The positive button calls the Listener and then dismisses; the
	 * negative button only dismisses. The listener passed in is used as given.
	 */
	public static class NewLoginDialog extends AlertDialog {

		public static interface Listener {
			public void onClickLogin();
		}

		protected Activity mActivity;
		protected Listener mListener;

		public NewLoginDialog(Activity activity, Listener lst) {
			super(activity);

			mActivity = activity;
			mListener = lst;
			
			setTitle(mActivity.getResources().getString(R.string.login_title));
			setIcon(android.R.drawable.ic_dialog_info);
			setMessage(mActivity.getResources().getString(R.string.login_desc));

			setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getResources().getString(R.string.logout_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					NewLoginDialog.this.dismiss();
				} 
			});

			// BUTTON_POSITIVE and BUTTON_NEGATIVE are different slots, so this call does not
			// replace the cancel button set above.
			setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.login), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					mListener.onClickLogin();
					NewLoginDialog.this.dismiss();
				} 
			});
		}

	}


	public static NewLoginDialog newLoginDialog(Activity act, NewLoginDialog.Listener lst) {

		NewLoginDialog dialog = new NewLoginDialog(act, lst);
		dialog.show();

		return dialog;
	}



	/**
	 * Fragment dialog confirming logout. Only the logout button is wired in this class, and it
	 * calls the Listener before dismissing.
	 */
	public static class LogoutDialog extends FifoDialog {

		public static interface Listener {
			public void onClickLogout();
		}

		/**
		 * Package-private and set only through setListener; it must be set before the logout
		 * button is clicked.
		 */
		Listener listener;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			super.onCreateView(inflater, container, savedInstanceState);

			View view = inflater.inflate(R.layout.dialog_logout, container, false);

			TextView logout_btn = (TextView) view.findViewById(R.id.logout_btn);
			logout_btn.setOnClickListener(new View.OnClickListener() {        
				public void onClick(View v) {
					listener.onClickLogout();
					LogoutDialog.this.dismiss();
				}
			});

			return view;
		}

		public void setListener(Listener ls) {
			listener = ls;
		}

	}

	/**
	 * Shown with the tag "logout" and returned so the caller keeps a reference, even while it is
	 * still queued.
	 */
	public static LogoutDialog logoutDialog(FragmentManager fm, LogoutDialog.Listener lst) {

		LogoutDialog alertDialog = new LogoutDialog();
		alertDialog.setListener(lst);
		alertDialog.show(fm, "logout");


		return alertDialog;
	}


	/**
	 * Mirrors NewLoginDialog, using logout strings and the alert icon. Positive calls
	 * onClickLogout and then dismisses; negative only dismisses.
	 */
	public static class NewLogoutDialog extends AlertDialog {

		public static interface Listener {
			public void onClickLogout();
		}

		protected Activity mActivity;
		protected Listener mListener;

		public NewLogoutDialog(Activity activity, Listener lst) {
			super(activity);

			mActivity = activity;
			mListener = lst;

			setTitle(mActivity.getResources().getString(R.string.logout_title));
			setIcon(android.R.drawable.ic_dialog_alert);
			setMessage(mActivity.getResources().getString(R.string.logout_desc));

			setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getResources().getString(R.string.logout_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					NewLogoutDialog.this.dismiss();
				} 
			});

			setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					mListener.onClickLogout();
					NewLogoutDialog.this.dismiss();
				} 
			});
		}

	}


	public static NewLogoutDialog newLogoutDialog(Activity act, NewLogoutDialog.Listener lst) {

		NewLogoutDialog dialog = new NewLogoutDialog(act, lst);
		dialog.show();

		return dialog;
	}


	/**
	 * Same as the three-argument form but with no completion callback.
	 */
	public static void publishStory(FbActivity fb_activity, Bundle story) {
		publishStory(fb_activity, story, null);
	}
	
	/**
	 * Builds and shows the feed dialog only inside requireLogin's callback. As a result, the
	 * active Session is read after FbActivity reports a login, not when this method is entered.
	 */
	public static void publishStory(FbActivity fb_activity, final Bundle story, final CompleteCallback cb) {

		// The activity is kept as a Context for the dialog builder and the toasts, both of which
		// run later inside callbacks.
		final Context context = fb_activity;

		fb_activity.requireLogin(new FbActivity.LoginCallback() {

			@Override
			public void call() {

				WebDialog feedDialog = (
						new WebDialog.FeedDialogBuilder(context,
								Session.getActiveSession(),
								story))
								.setOnCompleteListener(new WebDialog.OnCompleteListener() {

									@Override
									public void onComplete(Bundle values, FacebookException error) {
										// Four outcomes. No error with a post_id means posted. No
										// error without a post_id, or a
										// FacebookOperationCanceledException, means cancelled. Any
										// other exception means an error.
										if (error == null) {
											// When the story is posted, echo the success
											final String postId = values.getString("post_id");
											if (postId != null) {
												Toast.makeText(context,
														"Story Posted!", 
														Toast.LENGTH_SHORT).show();
											} else {
												// User clicked the Cancel button
												Toast.makeText(context.getApplicationContext(), 
														"Publish Cancelled",
														Toast.LENGTH_SHORT).show();
											}
										} else if (error instanceof FacebookOperationCanceledException) {
											// User clicked the "x" button
											Toast.makeText(context.getApplicationContext(), 
													"Publish Cancelled", 
													Toast.LENGTH_SHORT).show();
										} else {
											// Generic, ex: network error
											Toast.makeText(context, 
													"Error Posting Story!", 
													Toast.LENGTH_SHORT).show();
										}
										
										// The callback runs after every outcome, including cancel
										// and error, so it cannot tell success from failure.
										if (cb != null) {
											cb.onComplete();
										}
									}
								})
								.build();

				feedDialog.show();
			}
			
		});
	}

	/**
	 * Unlike publishStory, this does not go through requireLogin; it uses whatever
	 * Session.getActiveSession returns right now.
	 */
	public static void sendRequestDialog(
			final Context context) {
		Bundle params = new Bundle();
		params.putString("message", "Please join me in the Logo Game.");

		final WebDialog requestsDialog = (
				new WebDialog.RequestsDialogBuilder(context,
						Session.getActiveSession(),
						params))
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								// A non-null error is either a cancel, which shows "Request
								// cancelled", or anything else, which shows "Network Error".
								if (error != null) {
									if (error instanceof FacebookOperationCanceledException) {
										Toast.makeText(context.getApplicationContext(), 
												"Request cancelled", 
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context.getApplicationContext(), 
												"Network Error", 
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// Without an error, the presence of the "request" value
									// decides between "Request sent" and "Request cancelled".
									final String requestId = values.getString("request");
									if (requestId != null) {
										Toast.makeText(context.getApplicationContext(), 
												"Request sent", 
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(context.getApplicationContext(), 
												"Request cancelled", 
												Toast.LENGTH_SHORT).show();
									}
								}   
							}

						})
						.build();
		requestsDialog.show();
	}

}
