/*
 * Keeps analytics events in memory instead of sending them, turning each Bundle into a string map.
 */
package com.alravik.android.news.core.analytics

import android.os.Bundle
import javax.inject.Inject

class GaAnalyticsEventLogger @Inject constructor() {

    val events = mutableListOf<AnalyticsEvent>()

    fun logEvent(eventName: String, params: Bundle) {
        // Each value becomes its toString text, or an empty string when null.
        val paramsMap = params.keySet().associateWith { key ->
            params.get(key)?.toString() ?: ""
        }
        val event = AnalyticsEvent(eventName, paramsMap as Map<String, String>)
        events.add(event)
    }

}
