package com.alravik.android.content.news.nativescores.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The topic (tag) of a team, used to open the team's topic front.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicTag(
    var id: String? = null,
    var displayName: String? = null
) : Serializable
