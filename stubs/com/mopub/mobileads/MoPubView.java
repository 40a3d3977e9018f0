/*
 * Stand-in for the MoPub banner, an ad service that can't be had here: a plain view in the layout.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {

	private String mAdUnitId;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd() {
		Log.i("MoPub", "banner loaded: " + mAdUnitId);
	}

	public void destroy() {
	}
}
