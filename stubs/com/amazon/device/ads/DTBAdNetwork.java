// Stand-in for Amazon Publisher Services (not served by the registry): the ad server the bids go to.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER
}
