package com.telvevel.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the fragment dialogs. Each one's layout carries its own title, so the window has none.
 */
public class BasicDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
