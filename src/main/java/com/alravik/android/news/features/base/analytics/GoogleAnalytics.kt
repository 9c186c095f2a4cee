/*
 * Holds Google Analytics string constants in nested objects: user property keys, event parameter
 * keys and event names, so that callers share one spelling instead of repeating literals.
 */
package com.alravik.android.news.features.base.analytics

/**
 * Google Analytics constants
 */
object GoogleAnalytics {

    /**
     * UserProperty keys
     */
    object UserProperty {
        /**
         * This key is for a user property, which is set on the user rather than attached to a
         * single event.
         */
        const val NOTIFICATION_PUSH_SEGMENTS = "d019_notification_push_segments"
    }

    /**
     * Param keys
     */
    object Param {

        /**
         * Changing any of these string values changes the key that is sent, so data already
         * recorded under the old key no longer matches.
         */
        const val ANONYMOUS_ID = "d049_user_anonymous_id"
        const val APPLICATION = "d136_application"
        const val CONTENT_PROTECTION_STATE = "d093_content_protection_state"
        const val CONTENT_TYPE = "d134_content_type"
        const val EVENT_DATA = "d026_event_data"
        const val EVENT_DETAIL = "d027_event_detail"
        const val EVENT_MODULE_NAME = "d020_event_module_name"
        const val GENERAL_DATA = "d200_general_data"
        const val NAVIGATION_SECTION = "d145_navigation_section"
        const val PAGE_SITE_CODE = "d031_website_id"
        const val PLATFORM = "d005_platform"
        const val PUBLICATION_NAME = "d014_publication_name"
        const val TIME_OF_DAY = "d051_client_time_of_day"
        const val USER_INSIGHTS = "d071_user_insights"
        const val USER_STATUS = "d052_user_status"
    }

    /**
     * Event values
     */
    object Event {
        /**
         * These are event names, unlike the Param keys above, which label data attached to an
         * event.
         */
        const val MODULE_ARTICLE_TAP = "module_article_tap"
        const val MODULE_IMPRESSION = "module_impression"
        const val NAVIGATION_TAB = "navigation_tab"
    }
}
