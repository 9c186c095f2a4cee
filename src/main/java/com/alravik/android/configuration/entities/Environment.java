/*
 * Exposes service base URLs and a day-gallery tag map, and names the environment kinds through
 * EnvironmentType.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public interface Environment extends Serializable {
    String getNewsletterSignupUrl();

    String getTaboolaBaseUrl();

    String getNativeScoresBaseUrl();

    String getNativeScoresLeaguesBaseUrl();

    Map<String, String> getDayGalleryTagMap();

    public enum EnvironmentType {
        PRODUCTION,
        STAGING,
        DEVELOPMENT;

        /**
         * Matches names ignoring case, so "staging" gives STAGING; an unmatched name returns null,
         * and a null name throws NullPointerException from equalsIgnoreCase.
         */
        public static EnvironmentType valueOfCaseInsensitive(String name) {
            for (EnvironmentType enumEntry : values()) {
                if (name.equalsIgnoreCase(enumEntry.name())) {
                    return enumEntry;
                }
            }
            return null;
        }

        /**
         * Upper-cases the first letter and lower-cases the rest using Locale.US, so PRODUCTION
         * becomes Production whatever the device locale.
         */
        public String getDisplayName() {
            return name().substring(0, 1).toUpperCase(Locale.US) + name().substring(1).toLowerCase(Locale.US);
        }
    }
}
