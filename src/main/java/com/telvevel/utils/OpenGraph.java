/*
 * Posts Open Graph actions for a limited set of names. publishAction checks the action, maps the
 * action and its object to one request parameter, and adds that parameter to the caller's Bundle.
 * It then sends an async POST to the path from getActionMethodUri, but only if the activity can
 * publish. Every failure is logged and returns nothing to the caller.
 */
package com.telvevel.utils;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.telvevel.motorracer.FbActivity;

import java.util.Arrays;
import java.util.List;

public class OpenGraph {

    private static final String TAG = "OpenGraph";

    private static class ObjectParam {
        public String key = null;
        public String value = null;

        public ObjectParam(String k, String v) {
            key = k;
            value = v;
        }
    }

    private static final String OG_OBJ_URL_BASE = Config.url;

    /**
     * Any action not in this list is rejected with a log entry before anything else runs.
     */
    public static final List<String> ACTIONS = Arrays.asList(
            "reach", "score");

    public static void publishAction(FbActivity fb_activity, String og_action, Object og_object, final Bundle _params) {

        if (!ACTIONS.contains(og_action)) {
            Log.e(TAG, "Invalid Open Graph Action: " + og_action);
            return;
        }

        // Returns null when the object does not match the action, for example a String passed with
        // "score".
        ObjectParam obj_param = getActionObjectParam(og_action, og_object);
        if (obj_param == null) {
            Log.e(TAG, "Invalid Open Graph Action/Object pair: " + og_action +
                    " / " + og_object.getClass().getName());
            return;
        }

        // When the caller supplies a Bundle, the object parameter is written into that same
        // Bundle.
        Bundle params = _params;

        if (params == null) {
            params = new Bundle();
        }

        params.putString(obj_param.key, obj_param.value);

        // Posting happens only if canPublishActivity allows it; otherwise the call just logs.
        if (fb_activity.canPublishActivity()) {
            final Request postScoreRequest = new Request(Session.getActiveSession(),
                    getActionMethodUri(og_action), params, HttpMethod.POST, new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Log.e(TAG, "Posting OG Action Failed: " + error.getErrorMessage());
                    }
                }
            });

            // Runs asynchronously. The callback only logs errors, so the caller never learns the
            // result.
            Request.executeBatchAsync(postScoreRequest);
        } else {
            Log.e(TAG, "Cannot publish action");
        }

    }

    /**
     * "score" goes to "me/scores". Any other action becomes "me/" + Config.fb_namespace + ":" +
     * action, for example ":reach" after the namespace.
     */
    public static String getActionMethodUri(String og_action) {
        String method_uri;
        if (og_action.equals("score")) {
            method_uri = "me/scores";
        }
        else {
            method_uri = "me/" + Config.fb_namespace + ":" + og_action;
        }
        return method_uri;
    }

    public static ObjectParam getActionObjectParam(String action, Object obj) {

        ObjectParam param = null;

        // Example: "reach" with 3 gives the key "level" and the value getObjectUrl("reach",
        // "level", "3"). "score" with 1500 gives "score"="1500". Any other pairing returns null.
        if (action.equals("reach") && obj instanceof Integer) {
            int level = (Integer) obj;
            String url = getObjectUrl(action, "level", "" + level);
            param = new ObjectParam("level", url);
        }
        else if (action.equals("score") && obj instanceof Integer) {
            int score = (Integer) obj;
            param = new ObjectParam("score", "" + score);
        }
        return param;
    }

    /**
     * Example: action "reach" with level 3 gives Config.url followed by "?action=reach&level=3".
     */
    public static String getObjectUrl(String action_val, String obj_key, String obj_val) {
        return OG_OBJ_URL_BASE + "?action=" + action_val + "&" + obj_key + "=" + obj_val;
    }
}
