// Stand-in for the Google Mobile Ads SDK (not served by the registry): app events sent by a creative.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
