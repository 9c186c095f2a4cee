// Stand-in for the Google Mobile Ads SDK (not served by the registry). There is no ad server here:
// initialising does nothing and the debug menu only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void openDebugMenu(Context context, String adUnitId) {
        Log.d("MobileAds", "no ads debug menu for " + adUnitId);
    }
}
