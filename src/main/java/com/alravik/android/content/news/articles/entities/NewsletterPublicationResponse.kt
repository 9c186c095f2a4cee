package com.alravik.android.content.news.articles.entities

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The answer to a newsletter subscription request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsletterPublicationResponse(
    var status: String? = null,
    var message: String? = null
)
