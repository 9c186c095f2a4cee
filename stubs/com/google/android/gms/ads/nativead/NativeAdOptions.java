// Stand-in for the Google Mobile Ads SDK (not served by the registry): how native ad assets are returned.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;

    /**
     * Built directly here; the SDK builds it through NativeAdOptions.Builder.
     */
    public NativeAdOptions(boolean returnUrlsForImageAssets) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }
}
