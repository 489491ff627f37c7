/*
 * Gathers static helpers for email validation, storing and reading strings in one private
 * preferences file, inspecting the active network, and swapping fragments in an activity's
 * container. The preference methods share the file named by SP, so a value written by
 * savePreferencesString under a key is read back by either getter with that key, or null if
 * nothing was stored.
 */
package com.cyrario.sangam.indianrail.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Patterns;

public class CommonUtils {

    public static final String TAG = CommonUtils.class.getSimpleName();

    public static final String SP = "MyPreference";

    /* validate email */
    public static boolean isValidEmail(CharSequence target) {
        // Null is answered here, before it could reach the matcher.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /* stores a string value in the app preferences */
    public static void savePreferencesString(Context context, String key, String val) {
        // Only the key is logged; the value stays out of the log.
        Log.e(TAG, "savePreferencesString: "+key);
        // Every helper uses the one "MyPreference" file, so all callers share a single key
        // namespace.
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called next already sees the value.
        editor.apply();

    }

    public static String getPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // A key never saved yields null.
        return sharedPreferences.getString(key, null);
    }

    public static String getPreferencesString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }



  /*  looks up the active network, but always reports the device as online */
    public static boolean isOnline(Context context) {
        {
            ConnectivityManager connec = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connec.getActiveNetworkInfo();

            if (activeNetwork != null) {
                if (activeNetwork.getType() == connec.TYPE_WIFI) {
                    // connected to wifi
                } else if (activeNetwork.getType() == connec.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                }
            }

            return true;
        }
    }




    public static void setFragment(Fragment fragment, boolean popBackStack, FragmentActivity baseActivity, int container) {
        FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (popBackStack) {
            // Popping with a null name and INCLUSIVE clears every back stack entry, and this
            // replace is not added to the stack, so nothing is left for Back to return to.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(container, fragment);
        } else {
            fragmentTransaction.replace(container, fragment);
            // Recording the swap lets Back restore the fragment that was replaced.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
