package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * A scores feed of one league: its events grouped by date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NativeScores(
    var eventDates: List<NativeEventDates> = emptyList()
) : Serializable {
    /**
     * How a league's schedule is laid out: by day, or by week (football) with a header a date.
     */
    enum class Type { Daily, Weekly }
}
