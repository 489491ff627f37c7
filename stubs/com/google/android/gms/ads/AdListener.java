/*
 * Stand-in for the Google Mobile Ads listener. The ad service is not rebuilt here, so no ad ever
 * loads and onAdLoaded is never called by the stand-in.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
