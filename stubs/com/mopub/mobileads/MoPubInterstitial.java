/*
 * Stand-in for the MoPub interstitial, an ad service that can't be had here: ready after load()
 * until the next show(), which logs it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {

	private final String mAdUnitId;
	private boolean mReady = false;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void load() {
		mReady = true;
		Log.i("MoPub", "interstitial loaded: " + mAdUnitId);
	}

	public boolean isReady() {
		return mReady;
	}

	public boolean show() {
		if (!mReady) return false;
		mReady = false;
		Log.i("MoPub", "interstitial shown: " + mAdUnitId);
		return true;
	}

	public void destroy() {
		mReady = false;
	}
}
