/*
 * Holds listicle styling read from JSON by Jackson. Unknown keys are ignored, and each property
 * falls back to its default when its key is missing.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.ListicleConfig

@JsonIgnoreProperties(ignoreUnknown = true)
data class ListicleConfigImpl(
  @JsonProperty("enabled") override val enabled: Boolean = true,
  @JsonProperty("font") override val font: String = "UnifySans",
  @JsonProperty("font-weight") override val fontWeight: String = "regular",
  @JsonProperty("font-size") override val fontSize: Int = 22,
  @JsonProperty("font-line-height") override val fontLineHeight: Int = 28,
  @JsonProperty("font-color-light") override val fontColorLight: String = "#303030",
  @JsonProperty("font-color-dark") override val fontColorDark: String = "#FFFFFF",
  @JsonProperty("rule-height") override val ruleHeight: String = "1",
  @JsonProperty("rule-color-light") override val ruleColorLight: String = "#C2C2C2",
  @JsonProperty("rule-color-dark") override val ruleColorDark: String = "#C2C2C2"
) : ListicleConfig
