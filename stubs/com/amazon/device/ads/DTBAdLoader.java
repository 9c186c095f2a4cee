// Stand-in for Amazon Publisher Services (not served by the registry): a bid request.
package com.amazon.device.ads;

public interface DTBAdLoader {
    void setSizes(DTBAdSize... sizes);

    void loadAd(DTBAdCallback callback);
}
