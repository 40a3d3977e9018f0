package com.telvevel.exitcrosspromote.smartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageView that shows the image at a URL, fetched off the UI thread and kept in a cache shared by
 * all the views.
 */
public class SmartImageView extends ImageView {

    private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private String currentUrl;

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null clears the view. A view that is given another URL before the image arrives keeps the
     * later one.
     */
    public void setImageUrl(final String url) {
        currentUrl = url;
        Bitmap cached = url == null ? null : cache.get(url);
        setImageBitmap(cached);
        if (url == null || cached != null) return;

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return new WebImage(url).getBitmap(getContext());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) return;
                cache.put(url, bitmap);
                if (url.equals(currentUrl)) setImageBitmap(bitmap);
            }
        }.execute();
    }
}
