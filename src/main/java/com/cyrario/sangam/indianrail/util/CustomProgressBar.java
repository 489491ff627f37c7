package com.cyrario.sangam.indianrail.util;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressBar {

    /**
     * Every caller shares this one instance, so starting a dialog replaces the stored reference to
     * any earlier one.
     */
    static CustomProgressBar customProgressBar = new CustomProgressBar();
    private ProgressDialog progressDialog;

    private CustomProgressBar() {

    }

    public void startProgressBar(Context context) {
        // An earlier dialog still showing is closed first, as its reference is about to be lost.
        stopProgressBar(context);
        // The dialog cannot be cancelled by the user, so only stopProgressBar closes it.
        progressDialog = ProgressDialog.show(context, null, "Getting data.....", true, false);
    }

    public void stopProgressBar(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Dropped once closed, so the shared instance holds no finished screen.
            progressDialog = null;
        }
    }

    public static CustomProgressBar getObject() {
        return customProgressBar;
    }
}
