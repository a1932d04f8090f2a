// Stand-in for the ad SDK (no ad server here): the interstitial's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad failed to load. */
    public void a(l error) {
    }

    /** The ad was closed. */
    public void m() {
    }
}
