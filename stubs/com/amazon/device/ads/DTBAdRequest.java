// Stand-in for Amazon Publisher Services (not served by the registry). No bid server can be reached,
// so every request answers with no fill: onFailure runs on the main thread.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest implements DTBAdLoader {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest() {
    }

    @Override
    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes.clone();
    }

    public DTBAdSize[] getSizes() {
        return sizes.clone();
    }

    @Override
    public void loadAd(DTBAdCallback callback) {
        // Always fails with NO_FILL; the APS SDK sends a real bid request.
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No bid.")));
    }
}
