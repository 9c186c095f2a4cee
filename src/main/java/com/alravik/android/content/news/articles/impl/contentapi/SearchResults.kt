/*
 * Jackson maps search-result JSON onto a list of asset id containers and a cursor string, skipping
 * unknown fields.
 */
package com.alravik.android.content.news.articles.impl.contentapi

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResults(
        var assetIds: List<IdContainer>? = null,
        var cursor: String? = null
)
