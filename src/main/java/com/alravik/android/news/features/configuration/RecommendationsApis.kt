package com.alravik.android.news.features.configuration

/**
 * Preference-based enum for choosing which swimlane (2nd swime for sections) API we're using.
 *
 */
enum class RecommendationsApis {
    /**
     * Default
     */
    NORMAL,
    /**
     * Fetches the section swimlane from GoogleRecAI
     */
    GOOGLE_REC_AI,
    /**
     * Fetches the section swimlane from Parse.ly
     */
    PARSE_LY;

    /**
     * Matching ignores case: "Parsely" gives PARSE_LY, while null, empty and "parse.ly" give
     * NORMAL.
     */
    companion object {
        /**
         * Converts a string to the matching enum, defaulting to [NORMAL] if the string is unrecognized
         */
        fun fromString(value: String?): RecommendationsApis {
            return when(value?.lowercase()) {
                "parsely" -> PARSE_LY
                "googlerecai" -> GOOGLE_REC_AI
                else -> NORMAL
            }
        }
    }
}
