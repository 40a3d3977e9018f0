/*
 * Static, process-wide settings and state for interstitial ads and Facebook: ad timing, the
 * publish permission list, the cached access token and a flag for whether permission was
 * requested. Every value is a static field, so it resets when the process restarts.
 */
package com.telvevel.utils;

import java.util.Arrays;
import java.util.Collection;

public class Config {

	public static final boolean interstitial_ad_enabled = true;
	public static final int interstitial_ad_show_interval = 600; //seconds
	
	public static Collection<String> fb_publish_perms = Arrays.asList("publish_actions");
    public static String fb_page_url = "";
    public static String url = "http://game-site.example/";
    public static String fb_namespace = "motor-racer"; 
    public static String fb_url = "http://apps.facebook.com/"+fb_namespace;
    private static String fb_access_token = "";
    private static String package_name = "com.telvevel.motorracer";
    private static boolean fb_publish_perm_requested = false;
    /**
     * Starts at 0, so the first check passes, because current epoch seconds are far more than 600
     * past zero.
     */
    public static int interstitial_ad_last_shown = 0;
    public static String app_name = "Motor Racer";
    public static String app_name_long = "Motor Racer";
    
	public static boolean isPublishPermissionsRequested()
	{
		return fb_publish_perm_requested;
	}
	
	public static void setPublishPermissionRequested()
	{
		fb_publish_perm_requested = true;
	}
	
	public static void setAccessToken(String at)
	{
		fb_access_token = at;
	}
	
	public static String getAccessToken()
	{
		return fb_access_token;
	}
	
	public static String getPackageName() {
		return package_name;
	}
	
	/**
	 * Works in whole epoch seconds. For example, last shown at 1000: at 1599 the gap is 599, which
	 * is under 600, so false; at 1600 it is true.
	 */
	public static boolean canShowInterstitialAd()
	{
		int current_time = (int)(System.currentTimeMillis()/1000);
		if (current_time - interstitial_ad_last_shown < interstitial_ad_show_interval) return false;
		return true;
	}
	
	public static void setInterstitialAdShown()
	{
		interstitial_ad_last_shown = (int)(System.currentTimeMillis()/1000);
	}	    
}
