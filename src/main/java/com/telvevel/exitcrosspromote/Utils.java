package com.telvevel.exitcrosspromote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Implements handy functions for dealing with Android apps
 * 
 */
public class Utils {
	
	public static final String TAG = "Utils";
	
	/**
	 * Check Internet connection availability
	 * @param context
	 * @return
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();
	}
	/**
	 * Open Play store page of the app specified by package
	 * Default market used - Google Play
	 * @param act Requester activity
	 * @param pkg Target application package name
	 */
	public static void openMarketPage(Context act, String pkg) {
		CPMarket.GOOGLE.open(act, pkg);
	}
	/**
	 * Open market page of the app specified by package
	 * @param act Requester activity
	 * @param pkg Target application package name
	 * @param market CPMarket object
	 */
	public static void openMarketPage(Context act, String pkg, CPMarket market) {
		market.open(act, pkg);
	}
	/**
	 * Launch App specified by package
	 * @param context
	 * @param pkg
	 */
	public static void launchApp(Context context, String pkg) {
		try {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			context.startActivity(launchIntent);
		} catch(Exception e) {
			return;
		}
	}
	/**
	 * Returns TRUE if App Package is installed on device
	 * @param package_name
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String package_name) {
		boolean installed;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
}
