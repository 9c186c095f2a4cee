package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The ad targeting part of an exclusion: the ad categories the asset must not be shown with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdTargeting(
    var categoryvalue: List<String>? = null
) : Serializable
