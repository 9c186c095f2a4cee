// Stand-in for comScore's advertisement metadata (see com.comscore.Analytics): a media type and custom labels.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Built metadata holds its own copy of the labels, so later builder calls leave it unchanged.
 */
public final class AdvertisementMetadata {

    final int mediaType;
    final Map<String, String> customLabels;

    private AdvertisementMetadata(Builder builder) {
        mediaType = builder.mediaType;
        customLabels = new HashMap<>(builder.customLabels);
    }

    public static final class Builder {
        private int mediaType;
        private final Map<String, String> customLabels = new HashMap<>();

        public Builder mediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder customLabels(Map<String, String> labels) {
            customLabels.putAll(labels);
            return this;
        }

        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(this);
        }
    }
}
