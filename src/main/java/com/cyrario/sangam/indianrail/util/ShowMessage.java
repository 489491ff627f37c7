/*
 * Shows a message in a plain dialog whose only button, OK, just dismisses it.
 */
package com.cyrario.sangam.indianrail.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

public class ShowMessage {

    public void showDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }
}
