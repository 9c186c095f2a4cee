package com.alravik.android.configuration.entities

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * Configuration for the navigation ribbon feature.
 *
 * @property enabled Indicates whether the navigation ribbon is enabled.
 * @property items A list of navigation items the ribbon can display.
 */
@JsonDeserialize(`as` = NavigationRibbonConfigImpl::class)
interface NavigationRibbonConfig {
  /**
   * Jackson creates NavigationRibbonConfigImpl, where missing fields default to disabled and
   * empty.
   */
  val enabled: Boolean
  val items: List<String>
}
