/*
 * Holds a single enabled flag read by Jackson from JSON, defaulting to false when absent; unknown
 * keys are ignored.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.FeedRecAiConfig

@JsonIgnoreProperties(ignoreUnknown = true)
data class FeedRecAiConfigImpl(

    @JsonProperty("enabled")
    override var enabled: Boolean = false) : FeedRecAiConfig
