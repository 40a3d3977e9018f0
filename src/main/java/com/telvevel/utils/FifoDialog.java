/*
 * Keeps at most one FifoDialog on screen at a time, across every subclass, using static state.
 * show either displays the dialog right away or appends it to a shared queue. onDismiss clears the
 * current slot and shows the oldest queued dialog with the FragmentManager and tag it was first
 * given.
 */
package com.telvevel.utils;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public abstract class FifoDialog extends BasicDialog {

    /**
     * Holds the show arguments so a queued dialog can replay its show call later.
     */
    public static class ShowArgs {
        public FragmentManager fm = null;
        public String tag = null;
        public ShowArgs(FragmentManager f, String t) {
            fm = f;
            tag = t;
        }
    }

    // WARNING: Not valid for separate process
    private static FifoDialog current = null;
    /**
     * Static, so the queue is shared by every FifoDialog subclass.
     */
    private static LinkedList<FifoDialog> queue = new LinkedList<FifoDialog>();

    private ShowArgs show_args = null;

    private void setShowArgs(FragmentManager fm, String tag) {
        show_args = new ShowArgs(fm, tag);
    }

    private ShowArgs getShowArgs() {
        return show_args;
    }

    public void show(FragmentManager fm, String tag) {
        // The arguments are saved before the branch, so a queued dialog already has what onDismiss
        // needs to show it.
        setShowArgs(fm, tag);
        if (current == null) {
            current = this;
            super.show(fm, tag);
        }
        else {
            queue.add(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only the dialog that holds the current slot releases it.
        if (current == this) {
            current = null;
        }

        // poll returns the oldest entry. Calling show on it re-enters the branch above, so with
        // current null it takes the slot and is displayed.
        if (queue.size() > 0) {
            FifoDialog next = queue.poll();
            ShowArgs sargs = next.getShowArgs();
            next.show(sargs.fm, sargs.tag);
        }
        else if (queue.size() == 0) {
            queue.clear();
        }
    }
}
