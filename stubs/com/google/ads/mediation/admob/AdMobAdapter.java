// Stand-in for the Google Mobile Ads SDK (not served by the registry): the key under which the
// AdMob network extras of a request are filed.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
