package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One side of a game. Rank and record are text as the feed gives them ("5", "(5-2)").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NativeTeam(
    var teamKey: String? = null,
    var abbr: String? = null,
    var logo: String? = null,
    var score: String? = null,
    var rank: String? = null,
    var record: String? = null,
    @JsonProperty("winner") var isWinner: Boolean = false,
    var runs: String? = null,
    var hits: String? = null,
    var errors: String? = null
) : Serializable
