// Stand-in for comScore's publisher configuration (see Analytics): a publisher id with its
// persistent labels.
package com.comscore;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a publisher id and a copied label map, which setPersistentLabel updates under the object's
 * lock.
 */
public final class PublisherConfiguration {

    private final String publisherId;
    private final Map<String, String> persistentLabels;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        persistentLabels = new HashMap<>(builder.persistentLabels);
    }

    public String getPublisherId() {
        return publisherId;
    }

    public synchronized void setPersistentLabel(String name, String value) {
        persistentLabels.put(name, value);
    }

    public static final class Builder {
        private String publisherId;
        private final Map<String, String> persistentLabels = new HashMap<>();

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder persistentLabels(Map<String, String> labels) {
            persistentLabels.putAll(labels);
            return this;
        }

        /**
         * The flag is ignored here, unlike in comScore's builder.
         */
        public Builder vce(boolean enabled) {
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
