// Stand-in for the Taboola SDK (not served by the registry): a page that holds recommendation units.
package com.taboola.android;

import android.content.Context;

import com.taboola.android.listeners.TBLClassicListener;

public final class TBLClassicPage {
    private final String pageUrl;
    private final String pageType;

    TBLClassicPage(String pageUrl, String pageType) {
        this.pageUrl = pageUrl;
        this.pageType = pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPageType() {
        return pageType;
    }

    public TBLClassicUnit build(Context context, String placement, String mode, int placementType,
            TBLClassicListener listener) {
        return new TBLClassicUnit(context, placement, mode, listener);
    }
}
