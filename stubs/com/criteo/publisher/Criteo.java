// Stand-in for the Criteo publisher SDK (com.criteo.publisher:criteo-publisher-sdk, not served by the
// registry). No bid server can be reached, so every bid request answers with no bid (null).
package com.criteo.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.AdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Criteo {
    private final String publisherId;
    private final List<AdUnit> adUnits;

    private Criteo(String publisherId, List<AdUnit> adUnits) {
        this.publisherId = publisherId;
        this.adUnits = adUnits;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public void loadBid(AdUnit adUnit, BidResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(null));
    }

    /** Adds a bid's targeting to an ad request builder; with no bid there is nothing to add. */
    public void enrichAdObjectWithBid(Object adObject, Bid bid) {
    }

    public static final class Builder {
        private final Application application;
        private final String publisherId;
        private List<AdUnit> adUnits = Collections.emptyList();

        public Builder(Application application, String publisherId) {
            this.application = application;
            this.publisherId = publisherId;
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            this.adUnits = new ArrayList<>(adUnits);
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (application == null || publisherId == null || publisherId.isEmpty()) {
                throw new CriteoInitException("an application and a publisher id are needed");
            }
            return new Criteo(publisherId, Collections.unmodifiableList(adUnits));
        }
    }
}
