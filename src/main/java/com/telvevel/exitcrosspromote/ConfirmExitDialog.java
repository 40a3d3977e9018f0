/*
 * Builds an exit confirmation dialog bound to an activity: Quit and a back press finish that
 * activity, while Cancel only closes the dialog.
 */
package com.telvevel.exitcrosspromote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirm exit dialog override
 *
 */
public class ConfirmExitDialog extends AlertDialog {
	protected Activity mActivity;
	
	public ConfirmExitDialog(Activity activity) {
		// Defaults to the device's dark theme.
		this(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
	}
	public ConfirmExitDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
        
		setTitle("Quit Application");
		setIcon(android.R.drawable.ic_lock_power_off);
        setButton(AlertDialog.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
        		mActivity.finish();
            }
        });
        // With a null listener the button only dismisses the dialog.
        setButton(AlertDialog.BUTTON_POSITIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
	@Override
	public void onBackPressed() {
		// Back press closes the dialog and finishes the activity
		super.onBackPressed();
		mActivity.finish();
	}
}
