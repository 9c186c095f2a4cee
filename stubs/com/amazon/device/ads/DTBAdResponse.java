// Stand-in for Amazon Publisher Services (not served by the registry): a winning bid.
package com.amazon.device.ads;

public final class DTBAdResponse {
    private final String defaultPricePoints;
    private final String bidId;
    private final String host;

    DTBAdResponse(String defaultPricePoints, String bidId, String host) {
        this.defaultPricePoints = defaultPricePoints;
        this.bidId = bidId;
        this.host = host;
    }

    public String getDefaultPricePoints() {
        return defaultPricePoints;
    }

    public String getBidId() {
        return bidId;
    }

    public String getHost() {
        return host;
    }
}
