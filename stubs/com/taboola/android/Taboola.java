// Stand-in for the Taboola SDK (com.taboola:android-sdk, not served by the registry): the SDK entry.
package com.taboola.android;

public final class Taboola {
    private static TBLPublisherInfo publisherInfo;

    private Taboola() {
    }

    public static synchronized void init(TBLPublisherInfo info) {
        publisherInfo = info;
    }

    public static synchronized TBLPublisherInfo getPublisherInfo() {
        return publisherInfo;
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
