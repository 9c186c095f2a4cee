/*
 * Maps the string keys of personalized modules to enum constants, and each constant keeps its
 * exact key in type.
 */
package com.alravik.android.configuration.entities

enum class PersonalizeModuleType(val type: String) {
    UNKNOWN("unknown"),
    AD_FREE_INLINE("adFreeInline"),
    SPORTSPLUS_HEADLINES("sportsplusheadlines"),
    YOUR_TOPICS("yourTopics"),
    NEWS_NEAR_YOU("newsNearYou"),
    POPULAR_CONTENT("popularContent"),
    RECOMMENDED_FOR_YOU("recommendedForYou"),
    BECAUSE_YOU_READ("becauseYouRead");

    companion object {

        @JvmStatic
        fun fromString(type: String): PersonalizeModuleType {
            // Matching is exact and case-sensitive, and any string that matches no key yields
            // UNKNOWN instead of throwing.
            return PersonalizeModuleType
                    .values().find { it.type == type } ?: UNKNOWN
        }

    }
}
