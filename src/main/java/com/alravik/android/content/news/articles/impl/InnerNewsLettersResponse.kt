/*
 * Response wrapper for newsletter data: lists is declared non-null while categories is nullable,
 * and other top-level keys are ignored.
 */
package com.alravik.android.content.news.articles.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InnerNewsLettersResponse(
    @JsonProperty("lists")
    val lists: List<NewsLetterDetail>,
    @JsonProperty("categories")
    val categories: List<NewsLetterCategory>?
)
