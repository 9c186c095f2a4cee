/*
 * Maps layout names from remote configuration to a fixed set of front layout types and picks a
 * default for unknown names.
 */
package com.alravik.android.news.features.base.front;

/**
 * Remote configuration structure of the front layout
 *
 */
public class FrontLayout {
    public enum FrontLayoutType {
        NONE(""),
        ONE_UP("Tablet 1 Up"),
        HORIZONTAL_FOUR("Tablet Horizontal 4"),
        MUG_SHOT("Tablet Mug Shot"),
        VERTICAL_TWO("Tablet Vertical 2"),
        FIVE_UP("Tablet 5 Up"),
        SMALL_HERO("Mobile Small Hero"),
        TALL_HERO("Mobile Tall Hero"),
        POPULAR("popular");

        private final String nameInRemoteConfig;

        FrontLayoutType(String nameInRemoteConfig) {
            this.nameInRemoteConfig = nameInRemoteConfig;
        }

        public String getNameInRemoteConfig() {
            return nameInRemoteConfig;
        }

        /**
         * Exact, case-sensitive match over all values; null, empty or unknown names give
         * HORIZONTAL_FOUR, so NONE is never returned. For example, "popular" gives POPULAR, but
         * "Popular" gives HORIZONTAL_FOUR.
         */
        public static FrontLayoutType getByNameInRemoteConfig(String name) {
            if (name != null && !"".equals(name)) {
                for (FrontLayoutType frontLayoutType : FrontLayoutType.values()) {
                    if (name.equals(frontLayoutType.getNameInRemoteConfig())) {
                        return frontLayoutType;
                    }
                }
            }
            return getDefault();
        }

        /**
         * One-column fronts support only two layouts: the tall-hero name gives TALL_HERO, and
         * anything else, including null, gives SMALL_HERO.
         */
        public static FrontLayoutType getByNameInRemoteConfigForOneColumn(String name) {
            if (name != null && !"".equals(name)) {
                if (name.equals(TALL_HERO.getNameInRemoteConfig())) {
                    return TALL_HERO;
                }
            }
            return SMALL_HERO;
        }


        public static FrontLayoutType getDefault() {
            return HORIZONTAL_FOUR;
        }
    }
}
