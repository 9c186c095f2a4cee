package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * One query parameter (key=value) of an auto fragment's URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AutoFragmentItemParameter(
    var key: String? = null,
    var value: String? = null
) : Serializable
