/*
 * Promotional copy, pricing text, button labels and a SKU read from JSON. Every field defaults to
 * an empty string, and snake_case keys such as intro_price and sign_in map to the camelCase
 * properties.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unrecognized JSON keys are ignored, so extra fields in the payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AtomsExpression(
    val header: String = "",
    val subheader: String = "",
    val body: String = "",
    val sale: String = "",
    val title: String = "",
    @JsonProperty("intro_price") val introPrice: String = "",
    @JsonProperty("intro_frequency") val introFrequency: String = "",
    val price: String = "",
    val frequency: String = "",
    @JsonProperty("cancel_text") val cancelText: String = "",
    @JsonProperty("positive_button") val positiveButton: String = "",
    @JsonProperty("negative_button") val negativeButton: String = "",
    val feedback: String = "",
    @JsonProperty("sign_in") val signin: String = "",
    val special: String = "",
    val sku: String = ""
)
