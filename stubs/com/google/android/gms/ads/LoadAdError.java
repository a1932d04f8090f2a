// Stand-in for the ad SDK (no ad server here): the error handed to a failed load.
package com.google.android.gms.ads;

public class LoadAdError {
}
