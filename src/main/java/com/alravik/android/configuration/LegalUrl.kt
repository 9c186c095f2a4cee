package com.alravik.android.configuration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Data class models URL data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegalUrl(
    val title: String = "",
    val url: String? = null,
    val analyticsTag: String? = null
)
