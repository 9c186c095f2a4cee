// Stand-in for the Google Mobile Ads SDK (not served by the registry): the targeting of one ad request.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Build copies each collection into a read-only one, so later builder calls leave requests already
 * built unchanged.
 */
public final class AdManagerAdRequest {
    private final Map<String, String> customTargeting;
    private final List<String> categoryExclusions;
    private final Map<Class<?>, Bundle> networkExtras;
    private final String contentUrl;
    private final String publisherProvidedId;

    private AdManagerAdRequest(Builder builder) {
        customTargeting = Collections.unmodifiableMap(new HashMap<>(builder.customTargeting));
        categoryExclusions = Collections.unmodifiableList(new ArrayList<>(builder.categoryExclusions));
        networkExtras = Collections.unmodifiableMap(new HashMap<>(builder.networkExtras));
        contentUrl = builder.contentUrl;
        publisherProvidedId = builder.publisherProvidedId;
    }

    /**
     * Returns a map of strings here, while the Mobile Ads SDK returns the custom targeting as a
     * Bundle.
     */
    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public List<String> getCategoryExclusions() {
        return categoryExclusions;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public static final class Builder {
        private final Map<String, String> customTargeting = new HashMap<>();
        private final List<String> categoryExclusions = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private String contentUrl;
        private String publisherProvidedId;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder addCategoryExclusion(String category) {
            categoryExclusions.add(category);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
