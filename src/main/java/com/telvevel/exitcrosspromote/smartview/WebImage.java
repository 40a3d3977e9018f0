package com.telvevel.exitcrosspromote.smartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The image at a URL; getBitmap fetches it, so call it off the UI thread. null when it can't be had.
 */
public class WebImage implements SmartImage {

    private static final String TAG = "WebImage";

    private final String url;

    public WebImage(String url) {
        this.url = url;
    }

    @Override
    public Bitmap getBitmap(Context context) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot fetch " + url + ": " + e.getMessage());
            return null;
        }
    }
}
