package com.alravik.android.configuration.entities

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Default implementation of the [NavigationRibbonConfig].
 *
 * Provides default values when deserializing from JSON if fields are missing.
 *
 * @property enabled Defaults to `false`.
 * @property items Defaults to an empty list.
 */
data class NavigationRibbonConfigImpl(
  @JsonProperty("enabled") override val enabled: Boolean = false,
  @JsonProperty("items") override val items: List<String> = emptyList()
) : NavigationRibbonConfig
