package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Represents overridden details for a [Content] object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Overrides(
        var caption: String? = null,
        var frontHeadline: String? = null
)
