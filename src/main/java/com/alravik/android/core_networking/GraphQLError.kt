package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Any errors returned in a GraphQLResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GraphQLError(
    // Message describing/explaining the error
    var message: String? = null,
    // Locations within request that caused error
    var locations: List<GraphQLErrorLocation>? = null
)
