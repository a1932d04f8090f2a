// Stand-in for the ad SDK (no ad server here): the one call the app makes at start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** There is nothing to set up without an ad server. */
    public static void initialize(Context context) {
    }
}
