/*
 * Base AndEngine layout game activity that ties a Facebook session to the activity lifecycle
 * through UiLifecycleHelper, and reports activity start and stop to EasyTracker analytics. Callers
 * ask for login or publish permission, and the request is kept as a single pending callback.
 * onSessionStateChange runs that callback once the session reports an opened state, or drops it
 * when the session closes. The static isLoggedIn flag mirrors the last opened or closed state
 * seen, and it gates silent permission requests and canPublishActivity. Publishing goes through
 * OpenGraph.publishAction, or through publishStory, which posts to me/feed once login and publish
 * permission are in place.
 */
package com.telvevel.motorracer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.telvevel.utils.Config;
import com.telvevel.utils.Dialogs;
import com.telvevel.utils.OpenGraph;
import com.telvevel.utils.Utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FbActivity extends LayoutGameActivity {
	/**
	 * Static, so it is shared by every instance of this activity; set true on an opened state and
	 * false on a closed one.
	 */
	public static boolean isLoggedIn = false;
	/**
	 * Holds one callback at a time, so a new request overwrites an earlier one that has not run
	 * yet.
	 */
	private AuthCallback pendingCallback = null;
		
	/**
	 * Built in onCreate, and each lifecycle override below forwards to it, so it cannot be used
	 * before onCreate.
	 */
	protected UiLifecycleHelper uiHelper;
	
	public interface AuthCallback {
	    void call();
	}
	
	/**
	 * Adds no method; its type alone makes onSessionStateChange run it only when publish
	 * permissions are granted.
	 */
	public interface PermissionsCallback extends AuthCallback {
		@Override
		void call();
	}
	
	public interface LoginCallback extends AuthCallback {
		@Override
		void call();
	}
	
	/**
	 * Sends session events, from the lifecycle helper and from the open requests in login, into
	 * onSessionStateChange.
	 */
	private Session.StatusCallback sessionStatusCb = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
			
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().setContext(this);
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		uiHelper = new UiLifecycleHelper(this, sessionStatusCb);
		uiHelper.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
		
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		Session session = Session.getActiveSession();
		// Replays an opened or closed state on resume so isLoggedIn and the view catch up with
		// changes made while paused; other states, such as opening, are left to the status
		// callback.
		if (session != null &&
		        (session.isOpened() || session.isClosed())) {
		        onSessionStateChange(session, session.getState(), null);
		        
		        session.getAccessToken();
		    }
		
		uiHelper.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}
	
	public void onSessionStateChange(Session session, SessionState state,
	        Exception exception) {
		setSessionView(state.isOpened());
		// An opened state marks the user logged in, runs any pending callback, and keeps the
		// cached access token current.
		if (state.isOpened())
		{
			isLoggedIn = true;
		    AuthCallback cb = getPendingAuthCallback();
		    if (cb!=null)
		    {
		    	// Cleared before it runs, so a callback that it sets in turn waits for the next
		    	// change.
		    	clearPendingAuthCallback();
		    	// A permissions callback is already cleared, so if the grant is still missing it
		    	// is dropped rather than kept for later.
		    	if (cb instanceof PermissionsCallback)
		    	{
		    		if (hasPublishPermissions())
		    			cb.call();
		    	}
		    	else {
		    		// A login callback runs right away, then publish permission is asked for
		    		// without a dialog; the null means nothing waits on that grant.
		    		cb.call();
		    		requirePublishPermissionsSilent(null);
		    	}
		    }
		    
		    // The requested flag is a plain static, so this asks once per process run unless the
		    // branch above has already asked.
		    if (!Config.isPublishPermissionsRequested()) {
		    	requirePublishPermissionsSilent(null);
		    }
		    
		    if (Config.getAccessToken()!=session.getAccessToken()) {
		    	Config.setAccessToken(session.getAccessToken());
		    }
		}
		
		else if (state.isClosed())
		{
			// Clearing here stops a stale callback from firing after a later, unrelated login.
			isLoggedIn = false;
			clearPendingAuthCallback();
		}
	}
	
	protected void updateView()
	{
		
	}
	
	/**
	 * Waits for the network through Utils.newRequireNetwork, then stores the callback and opens
	 * the session. A session that is neither opened nor closed is opened for read with basic_info;
	 * otherwise openActiveSession is used.
	 */
	public void login(final LoginCallback loginCallback)
	{
		Utils.NetworkCallback networkCb = new Utils.NetworkCallback() {
			
			@Override
			public void call() {
				// Null becomes an empty callback, not null, so the opened state still takes the
				// login branch and requests publish permission silently.
				if (loginCallback!=null)
					setPendingAuthCallback(loginCallback);
				else 
					setPendingAuthCallback(new AuthCallback() {
						
						@Override
						public void call() {
						}
					});

				Session session = Session.getActiveSession();
				if (!session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(FbActivity.this)
						.setPermissions(Arrays.asList("basic_info"))
					.setCallback(sessionStatusCb));
				}
				else Session.openActiveSession(FbActivity.this, true, sessionStatusCb);
			}
		};
		
		Utils.newRequireNetwork(this, networkCb);
}
	
	public void login()
	{
		login(null);
	}

	protected void setSessionView(boolean loggedIn)
	{
	}
	
	public void logout()
	{
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
        }
	}
	
	/**
	 * True when every element of subset is in superset, and true for an empty subset; for example,
	 * {publish_actions} against {basic_info, publish_actions} gives true.
	 */
	private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	public boolean canPublishActivity()
	{
		if (isLoggedIn && Utils.isNetwork(this) && hasPublishPermissions())
			return true;
		return false;
	}
	
	/**
	 * Compares Config.fb_publish_perms with the permissions granted to the active session.
	 */
	public boolean hasPublishPermissions()
	{
		Session session = Session.getActiveSession();
					    
		List<String> permissions = session.getPermissions();				    
		if (!isSubsetOf(Config.fb_publish_perms, permissions)) {
			return false;
		}
		return true;
	}
	
	private void requirePublishPermissionsRaw(PermissionsCallback permsCallback)
	{
		if (permsCallback!=null && !(permsCallback instanceof PermissionsCallback))
			throw new IllegalArgumentException("Callback must be instance of PermissionsCallback!");
		
		// With the grant already present, the callback runs at once; otherwise it is parked until
		// the session reports a change after the permission dialog.
		if (hasPublishPermissions())
		{
			if (permsCallback!=null)
				permsCallback.call();
		}
		else {
				{
					if (permsCallback!=null)
						setPendingAuthCallback(permsCallback);
					
					// Any exception from the request is swallowed, leaving a parked callback
					// waiting for the next opened state.
					try {
						Session session = Session.getActiveSession();
						Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, Arrays.asList("publish_actions"));
						session.requestNewPublishPermissions(request);
						// Marked as requested only when the request call returns without throwing.
						Config.setPublishPermissionRequested();
					} catch (Exception e)
					{
					}
				}
		}
		
	}
	
	/**
	 * Shows no login dialog: when logged out or offline it returns, and the callback never runs.
	 */
	public void requirePublishPermissionsSilent(PermissionsCallback permsCallback)
	{
		if (!isLoggedIn) return;
		if (!Utils.isNetwork(this)) return;
		
		requirePublishPermissionsRaw(permsCallback);
	}
	
	/**
	 * Goes through requireLogin first, so a logged-out user sees the login dialog before
	 * permissions are asked for.
	 */
	public void requirePublishPermissions(final PermissionsCallback permsCallback)
	{
		requireLogin(new LoginCallback() {
			
			@Override
			public void call() {
				requirePublishPermissionsRaw(permsCallback);
			}
		});
	}
	
	public void requireLogin(final LoginCallback loginCallback)
	{
        // Logged in, the callback runs now; otherwise the dialog's login button starts login with
        // the same callback.
        if (isLoggedIn) {
			if (loginCallback!=null)
				loginCallback.call();
		}
		else {
			Dialogs.newLoginDialog(this, new Dialogs.NewLoginDialog.Listener() {
				
				@Override
				public void onClickLogin() {
					login(loginCallback);
				}
			});
		}
	}
	
	private void setPendingAuthCallback(AuthCallback cb)
	{
		pendingCallback = cb;
	}
	
	private AuthCallback getPendingAuthCallback()
	{
		return pendingCallback;
	}
	
	
	private void clearPendingAuthCallback()
	{
		pendingCallback = null;
	}
	
	public void sendRequests(Bundle postParams) {
		if (!Utils.isNetwork(this))
		{
			Dialogs.newNetworkDialog(this, true);
		}
	}
	
	public void publishOGAction(String og_action, Object og_object)
	{
		// Delegates with no extra parameters.
		publishOGAction(og_action, og_object, null);
	}
	
	public void publishOGAction(String og_action, Object og_object, Bundle params)
	{
		OpenGraph.publishAction(this, og_action, og_object, params);
	}
	
	/**
	 * After login and publish permission, POSTs the story bundle to me/feed in a background task.
	 * A toast then shows the error message, or the new post id.
	 */
	public void publishStory(Bundle story)
	{
		requirePublishPermissions(new PermissionsCallback() {
			
			@Override
			public void call() {

				Session session = Session.getActiveSession();
				if (session != null) {

					Request.Callback callback= new Request.Callback() {
						public void onCompleted(Response response) {
							String postId = null;
							// A failed request carries no graph object
							if (response.getGraphObject() != null) {
								JSONObject graphResponse = response
								                           .getGraphObject()
								                           .getInnerJSONObject();
								try {
								    // If the response has no "id", the exception is ignored and
								    // postId stays null.
								    postId = graphResponse.getString("id");
								} catch (JSONException e) {
								}
							}
							FacebookRequestError error = response.getError();
							if (error != null) {
							    Toast.makeText(getApplicationContext(),
							         error.getErrorMessage(),
							         Toast.LENGTH_SHORT).show();
							    } else {
							        Toast.makeText(getApplicationContext(), 
							             postId,
							             Toast.LENGTH_LONG).show();
							}
						}
					};

					Request request = new Request(session, "me/feed", story, 
					     HttpMethod.POST, callback);

					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				}

			}
		});		
	}
	
}
