package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A category grouping newsletter lists in the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsLetterCategory(
    var name: String? = null,
    var lists: List<String>? = null
)
