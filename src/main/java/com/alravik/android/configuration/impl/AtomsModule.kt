/*
 * Holds one module's settings as Jackson binds them from JSON, with snake_case keys mapped to
 * properties through the JsonProperty annotations.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys that match no property are skipped instead of making the bind fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AtomsModule(
    val expressions: Map<String, AtomsExpression>,
    @JsonProperty("ad_free_mode")
    val adfreeMode: Boolean?,
    @JsonProperty("digital_access")
    val digitalAccess: Boolean?,
    val enabled: Boolean = true,
    @JsonProperty("cadence_day")
    val cadenceDay: Int?,
    @JsonProperty("view_limit")
    val viewLimit: Int?,
    @JsonProperty("view_limit_registered")
    val viewLimitRegistered: Int?,
    @JsonProperty("meter_sticky")
    val meterSticky: Boolean = true
)
