/*
 * Stores one named analytics event with string parameters and its creation time in epoch
 * milliseconds.
 */
package com.alravik.android.news.core.analytics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, String>,
    val timestamp: Long = System.currentTimeMillis(),
) {
    /**
     * Recomputed on each read, using the default locale and time zone.
     */
    val formattedDate: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp))
}
