/*
 * Declares getMarketURI, which implementing classes use to produce a Uri from a Context.
 */
package com.cyrario.sangam.indianrail;

import android.content.Context;
import android.net.Uri;

public interface Market {
    public Uri getMarketURI(Context context);
}
