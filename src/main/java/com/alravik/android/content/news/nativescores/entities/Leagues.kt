package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The leagues that have scores, by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Leagues(
    var leagues: List<String> = emptyList()
) : Serializable
