package com.alravik.android.audioplayer.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The narrated audio of an article: the article's id, the audio file and what the player shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentAudio(
    var contentId: String? = null,
    var audioUrl: String? = null,
    var title: String = "",
    var description: String? = null,
    var imageUrl: String? = null
) : Serializable
