package com.alravik.android.core_networking

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Holds the content API JSON response; the data object is kept untyped as `Any?`.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ContentApiDataContainer (
    var response : Any? = null
)
