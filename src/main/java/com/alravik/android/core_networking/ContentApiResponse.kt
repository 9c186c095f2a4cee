/*
 * Holds a parsed API response body: optional data plus optional GraphQL errors, ignoring unknown
 * JSON fields.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentApiResponse(
    var data: ContentApiDataContainer? = null,
    var errors: List<GraphQLError>? = null
)
