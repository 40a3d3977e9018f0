package com.telvevel.exitcrosspromote;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Enumeration list of available markets
 */
public enum CPMarket {
	GOOGLE(1, "market://details?id=","https://play.google.com/store/apps/details?id="),
	AMAZON(2, "amzn://apps/android?p=", "http://www.amazon.com/gp/mas/dl/android?p=");
	
	private final int id;
	private final String url;
	private final String web_url;
	
	private CPMarket(int id, String url, String web_url) {
		this.id = id;
		this.url = url;
		this.web_url = web_url;
	}
	public int id() {
		return id;
	}
	public String url() {
		return url;
	}
	public String url(String app) {
		return url + app;
	}
	public String webUrl() {
		return web_url;
	}
	public String webUrl(String app) {
		return web_url + app;
	}
	
	@Override
	public String toString() {
	   return name();
	}
	
	/**
	 * Get CPMarket object from market name string
	 * @param name
	 * @return
	 */
	public static CPMarket fromName(String name) {
		CPMarket market = null;
		try {
			market = CPMarket.valueOf(name);
		} catch (IllegalArgumentException e) {}
		return market;
	}
	/**
	 * Open target app specific market page
	 * @param ctx
	 * @param pkg
	 * @return
	 */
	public boolean open(Context ctx, String pkg) {
		boolean opened = false;
		if( openInApp(ctx, pkg) ) {
			opened = true;
		} else if(openOnWeb(ctx, pkg)) {
			opened = true;
		} else {
			Toast.makeText(ctx, "Could not locate market app! Please install Google Play.", Toast.LENGTH_SHORT).show();
		}
		return opened;
	}
	/**
	 * Open target app market page in Market app
	 * @param ctx
	 * @param pkg
	 * @return
	 */
	public boolean openInApp(Context ctx, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url+pkg));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity(ctx, intent);
	}
	/**
	 * Open target app market page in generic browser
	 * @param ctx
	 * @param pkg
	 * @return
	 */
	public boolean openOnWeb(Context ctx, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url+pkg));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return startActivity(ctx, intent);
	}
	/**
	 * Launch new activity
	 * @param act
	 * @param intent
	 * @return
	 */
	private static boolean startActivity(Context act, Intent intent) {
		boolean started = false;
		try {
			act.startActivity(intent);
			started = true;
		} catch (ActivityNotFoundException e) {}
		return started;
	}
}
