package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The newsletter catalogue answer: its payload sits under "response".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NewsLettersResponse(
    @JsonProperty("response")
    val response: InnerNewsLettersResponse
)
