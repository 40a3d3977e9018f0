/*
 * Static helpers for Android code: copying cursor rows into ContentValues, path and file checks,
 * rounding bitmap corners, checking connectivity before running a callback, and opening an app's
 * store page with a web fallback.
 */
package com.telvevel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Utils {

    public static final String TAG = "Utils";

    /**
     * Walks from the first row to the last, leaving the cursor past its end and still open. An
     * empty cursor yields an empty list.
     */
    public static ArrayList<ContentValues> cursorToContentValuesList(Cursor c) {
        ArrayList<ContentValues> retVal = new ArrayList<ContentValues>();
        if (c.moveToFirst()) {
            do {
                ContentValues map = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, map);
                retVal.add(map);
            } while (c.moveToNext());
        }

        return retVal;
    }

    public static String getPackageDir(Context c) {
        // Parent of the files directory, i.e. the app's private data directory, with a trailing
        // slash added.
        return  c.getFilesDir().getParentFile().getPath() + "/";
    }

    public static String extractFileName(String url) {
        File f = new File(url);
        return f.getName();
    }

    public static String extractDir(String path) {
        String fname = extractFileName(path);
        // Cuts at the last occurrence of the file name, so /a/b/c.txt gives /a/b/. For /a/b/,
        // File.getName returns b, so the result is /a/.
        int idx = path.lastIndexOf(fname);
        return (idx >= 0) ? path.substring(0, idx) : path;
    }

    public static boolean isFile(String file) {
        File f = new File(file);
        return f.isFile();
    }

    public static boolean isDir(String dir) {
        File f = new File(dir);
        return f.isDirectory();
    }

    public static boolean isFileOrDir(String dir) {
        File f = new File(dir);
        return f.exists();
    }

    public static boolean mkDirs(String path) {
        File f = new File(path);
        // Returns false when the directory already exists as well as when creation fails.
        return f.mkdirs();
    }

    /**
     * Returns a new bitmap with the corners rounded at a 5 px radius; the input bitmap is left
     * unchanged.
     */
    public static Bitmap GetCurveImage(Bitmap bitmap) {

        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // rounded rectangle used as a mask
        Bitmap retbmp =  Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cnv = new Canvas(retbmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Only the mask's alpha matters under DST_IN, so any opaque colour works.
        paint.setColor(Color.RED);
        cnv.drawRoundRect(new RectF(0, 0, w, h), 5f, 5f,  paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Bitmap bmSrc = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas cnvSrc = new Canvas(bmSrc);
        // Copies the source first. The masked draw then keeps its pixels only where the rounded
        // rectangle is opaque, leaving the corners transparent.
        cnvSrc.drawBitmap(bitmap, 0, 0, null);
        // keep only the part of the image inside the mask
        cnvSrc.drawBitmap(retbmp, 0, 0, paint);

        return bmSrc;
    }


    public static boolean isNetwork(Context context) {

        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo=cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case counts as
        // offline.
        return (netInfo!=null && netInfo.isAvailable() && netInfo.isConnected());
    }

    public static void newRequireNetwork(Context act, NetworkCallback networkCb) {
        if (isNetwork(act)) {
            if (networkCb != null) {
                networkCb.call();
            }
        } else {
            // Casts the context, so callers must pass an Activity; the callback is skipped when
            // offline.
            Dialogs.newNetworkDialog((Activity)act, true);
        }
    }


    public static void requireNetwork(FragmentManager fm, Context context, NetworkCallback networkCb) {
        if (isNetwork(context)) {
            if (networkCb != null) {
                networkCb.call();
            }
        } else {
            // When offline, shows the dialog through the fragment manager instead of calling back.
            Dialogs.networkDialog(fm, true);
        }
    }

    public static void openMarketPage(Context act) {
        openMarketPage(act, Config.getPackageName());
    }

    public static void openMarketPage(Context act, String pkg ) {
        // Tries the store app's market: scheme first, then the web page, and shows a toast only
        // when neither can be opened.
        Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!Utils.openActivity(act, intent)) {
            // Falling back to the Google Play web page
            intent.setData( Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            if (!Utils.openActivity(act, intent)) {
                Toast.makeText(act, "Could not open Google Play, please install the market app.", Toast.LENGTH_SHORT ).show();
            }
        }
    }

    /**
     * Returns false only for ActivityNotFoundException; any other exception reaches the caller.
     */
    private static boolean openActivity(Context activity, Intent aIntent) {
        try {
            activity.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Action that the require-network helpers run when the device is online.
     */
    public interface NetworkCallback {

        void call();
    }
}
