package com.telvevel.exitcrosspromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Confirm Exit dialog with Cross Promotion view enabled
 *
 */
public class ConfirmExitDialogCP extends ConfirmExitDialog {

	/**
	 * Show Confirmation Dialog with Cross Promotion of other applications
	 * @param activity
	 */
	public ConfirmExitDialogCP(Activity activity) {
		this(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK, null);
	}
	
	/**
	 * Show Confirmation Dialog with Cross Promotion of other applications
	 * @param activity
	 * @param theme - Dialog theme
	 */
	public ConfirmExitDialogCP(Activity activity, int theme) {
		this(activity, theme, null);
	}
	
	/**
	 * Show Confirmation Dialog with Cross Promotion of other applications
	 * @param activity
	 * @param options
	 */
	public ConfirmExitDialogCP(Activity activity, Bundle options) {
		this(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK, options);
	}
	
	/**
	 * Show Confirmation Dialog with Cross Promotion of other applications
	 * @param activity
	 * @param theme - Dialog theme
	 * @param options - Bundle with optional parameters: "exclude" (String array of package names), "market" (CPMarket name)
	 */
	public ConfirmExitDialogCP(Activity activity, int theme, Bundle options) {
        super(activity, theme);
        
        ConfirmExitAppsData appsData = new ConfirmExitAppsData(activity);
        if(options != null) {
	        if( options.containsKey("exclude") ) {
	        	String[] excArr = options.getStringArray("exclude");
				ArrayList<String> excList = new ArrayList<String>();
				for(String ex: excArr) {
					excList.add(ex);
				}
				appsData.setExcludedList(excList);
	        }
	        if( options.containsKey("market") ) {
	        	String market_str = options.getString("market");
	        	CPMarket market = CPMarket.fromName(market_str);
	        	if(market != null) {
	        		appsData.setMarket(market);
	        	}
	        }
        }
        ConfirmExitAppsView appsView = new ConfirmExitAppsView(activity);
        appsView.setDataHandler(appsData);
        appsView.load();
        
        setView(appsView);
	}
}
