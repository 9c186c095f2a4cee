// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): which SDK features are
// enabled, kept in the app's preferences.
package com.urbanairship;

import android.content.SharedPreferences;

public class PrivacyManager {
    private static final String KEY_ENABLED_FEATURES = "privacy.enabled_features";

    private final SharedPreferences preferences;

    public PrivacyManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public synchronized void enable(Feature... features) {
        int enabled = preferences.getInt(KEY_ENABLED_FEATURES, Feature.ALL.value);
        for (Feature feature : features) enabled |= feature.value;
        preferences.edit().putInt(KEY_ENABLED_FEATURES, enabled).apply();
    }

    public synchronized Feature getEnabledFeatures() {
        return new Feature(preferences.getInt(KEY_ENABLED_FEATURES, Feature.ALL.value));
    }

    /** A set of SDK features as bits. */
    public static final class Feature {
        /**
         * Only NONE and ALL exist in this stub, whereas the SDK's Feature also names single
         * features such as PUSH and ANALYTICS.
         */
        public static final Feature NONE = new Feature(0);
        public static final Feature ALL = new Feature(0xFF);

        private final int value;

        private Feature(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Feature && ((Feature) other).value == value;
        }

        @Override
        public int hashCode() {
            return value;
        }

        @Override
        public String toString() {
            return value == ALL.value ? "Feature{ALL}" : "Feature{" + Integer.toBinaryString(value) + "}";
        }
    }
}
