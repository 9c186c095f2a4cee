// Stand-in for Amazon Publisher Services (not served by the registry): turns a winning bid into the
// targeting of an Ad Manager request.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder()
                .addCustomTargeting("amznslots", response.getDefaultPricePoints())
                .addCustomTargeting("amzn_b", response.getBidId())
                .addCustomTargeting("amzn_h", response.getHost());
    }
}
