/*
 * Stand-in for the Facebook SDK 3 Graph requests, the Graph service being out of reach: each request
 * is logged with its method, path and parameters, and a POST by an open session that holds
 * publish_actions is answered with a new id; any other gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		public void onCompleted(Response response);
	}

	private static final String TAG = "Request";
	private static final AtomicLong nextId = new AtomicLong(1);

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		RequestAsyncTask task = new RequestAsyncTask(requests);
		task.execute();
		return task;
	}

	Response executeAndWait() {
		StringBuilder params = new StringBuilder();
		for (String key : parameters.keySet()) {
			params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(parameters.get(key));
		}
		Log.i(TAG, httpMethod + " " + graphPath + " " + params);

		if (session == null || !session.isOpened() || !session.getPermissions().contains("publish_actions")) {
			return new Response(null, new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
		}
		try {
			return new Response(new GraphObject(new JSONObject().put("id", String.valueOf(nextId.getAndIncrement()))), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}

	void onCompleted(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
	}
}
