/*
 * Line and column of a GraphQL error; both are nullable, and unknown JSON fields are ignored.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GraphQLErrorLocation(var line: Int? = null, var column: Int? = null)
