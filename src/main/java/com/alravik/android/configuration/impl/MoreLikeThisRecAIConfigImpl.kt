/*
 * Holds two feature flags bound from JSON by Jackson; unknown properties are skipped, and absent
 * ones stay false.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig

@JsonIgnoreProperties(ignoreUnknown = true)
data class MoreLikeThisRecAIConfigImpl (
    @JsonProperty("enabled")        override var enabled: Boolean      = false,
    @JsonProperty("premiumOnly")    override var premiumOnly: Boolean  = false
) : MoreLikeThisRecAIConfig
