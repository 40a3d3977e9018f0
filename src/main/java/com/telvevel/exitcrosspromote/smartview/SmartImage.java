/*
 * Contract for an image source that produces a Bitmap given a Context.
 */
package com.telvevel.exitcrosspromote.smartview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {

    public Bitmap getBitmap(Context context);

}
