package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The events of one date (the date as the feed writes it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class NativeEventDates(
    var date: String? = null,
    var events: List<NativeEvent> = emptyList()
) : Serializable
