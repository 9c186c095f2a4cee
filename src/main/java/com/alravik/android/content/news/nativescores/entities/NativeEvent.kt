package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * One game: its two teams, its status, the betting line and where its details are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NativeEvent(
    var eventKey: String? = null,
    var eventStatus: EventStatus? = null,
    /** The status as shown: a start time, the period and clock, or "Final". */
    var gameStatus: String? = null,
    var link: String? = null,
    var odds: String? = null,
    var ribbon: String? = null,
    var awayTeam: NativeTeam = NativeTeam(),
    var homeTeam: NativeTeam = NativeTeam()
) : Serializable
