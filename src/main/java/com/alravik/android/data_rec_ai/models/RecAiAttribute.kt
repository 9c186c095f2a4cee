/*
 * Builds the attribute maps in a text-to-list shape, with the platform fixed to Android and the
 * site code wrapping the constructor value.
 */
package com.alravik.android.data_rec_ai.models

import com.fasterxml.jackson.annotation.JsonProperty

data class RecAiAttribute(private val _siteCode: String) {
    val platform = mapOf(
        "text" to listOf("Android")
    )

    @JsonProperty("site_code")
    val siteCode = mapOf(
        "text" to listOf(_siteCode)
    )
}
