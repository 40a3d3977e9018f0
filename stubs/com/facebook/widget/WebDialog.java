/*
 * Stand-in for the Facebook SDK 3 web dialogs, the Facebook site being out of reach: a dialog that
 * shows the story's name (feed) or the message (requests) with a post and a cancel button. Post
 * completes with a new "post_id" or "request" id, cancel with FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.concurrent.atomic.AtomicLong;

public class WebDialog extends AlertDialog {

	public interface OnCompleteListener {
		public void onComplete(Bundle values, FacebookException error);
	}

	private static final AtomicLong nextId = new AtomicLong(1);

	/**
	 * A plain alert with Post and Cancel buttons takes the place of the SDK's dialog, which loads
	 * a Facebook web page. The returned id is a local counter, not one issued by Facebook.
	 */
	private WebDialog(Context context, String text, final String idKey, final OnCompleteListener listener) {
		super(context);
		setMessage(text);
		setButton(BUTTON_POSITIVE, "Post", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Bundle values = new Bundle();
				values.putString(idKey, String.valueOf(nextId.getAndIncrement()));
				listener.onComplete(values, null);
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onComplete(new Bundle(), new FacebookOperationCanceledException("User canceled the dialog"));
			}
		});
	}

	public static class BuilderBase {
		private final Context context;
		private final String text;
		private final String idKey;
		private OnCompleteListener listener;

		BuilderBase(Context context, String text, String idKey) {
			this.context = context;
			this.text = text;
			this.idKey = idKey;
		}

		public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, text, idKey, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, parameters.getString("name"), "post_id");
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, parameters.getString("message"), "request");
		}
	}
}
