package com.telvevel.motorracer;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo in the background, then its onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... params) {
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		return params;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] callbacks) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
