/*
 * Stand-in for the Facebook SDK 3 sign-in, which can't be had here: one active session, which
 * signs in at once with the permissions asked, adds publish permissions on request and clears them
 * on close. Each change of state is told to the session's callbacks through the main thread's Handler.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		public void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Makes a new active session and opens it for reading.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/**
	 * Opens at once, with the asked permissions and a random token, and moves straight to OPENED.
	 * The SDK's session instead reaches OPENED only after a login flow started from the activity.
	 */
	public final void openForRead(OpenRequest openRequest) {
		addCallback(openRequest.callback);
		permissions.addAll(openRequest.permissions);
		accessToken = UUID.randomUUID().toString();
		setState(SessionState.OPENED);
	}

	/**
	 * Adds the permissions immediately and reports OPENED_TOKEN_UPDATED, where the SDK first asks
	 * the user through its login UI.
	 */
	public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		if (!isOpened()) {
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		}
		permissions.addAll(newPermissionsRequest.permissions);
		accessToken = UUID.randomUUID().toString();
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	public final void closeAndClearTokenInformation() {
		permissions.clear();
		accessToken = null;
		setState(SessionState.CLOSED);
	}

	public final void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final boolean isClosed() {
		return state.isClosed();
	}

	public final SessionState getState() {
		return state;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}
}
