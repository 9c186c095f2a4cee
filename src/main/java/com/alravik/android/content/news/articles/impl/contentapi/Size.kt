package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A width and height in pixels; missing values read as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Size(
        var width: Int = 0,
        var height: Int = 0
)
