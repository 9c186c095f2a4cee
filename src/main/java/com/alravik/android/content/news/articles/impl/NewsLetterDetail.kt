package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One newsletter list of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsLetterDetail(
    var listCode: String? = null,
    var newsletterName: String = "",
    var shortDescription: String = ""
)
