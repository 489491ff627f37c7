/*
 * Static helpers shared by screens: a modal error dialog and one app-wide progress dialog kept in
 * a static field, plus two string constants.
 */
package com.cyrario.sangam.indianrail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EveryDetail {

    public static final String APP_NAME = "com.example.sangam.indianrail";

    public static final String API_KEY = "YOUR_API_KEY";

    /**
     * Back and outside taps cannot close this dialog; only the OK button does, because AlertDialog
     * closes itself after a button click even though the listener is empty.
     */
    public static void showErrorDialog(String title, String Message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(Message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setIcon(R.mipmap.exm_icon).show();

    }

    /**
     * Holds only the latest dialog. A second showProgress replaces the reference, so hideProgress
     * can no longer reach the earlier dialog.
     */
    public static ProgressDialog pDialog;

    public static void showProgress(Context context, String title, String Message) {
        pDialog = ProgressDialog.show(context, title, Message, true);
        pDialog.setCancelable(true);
    }

    /**
     * Requires a prior showProgress call: pDialog starts null.
     */
    public static void hideProgress() {
        pDialog.dismiss();
    }

}
