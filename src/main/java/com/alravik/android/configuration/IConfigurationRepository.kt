package com.alravik.android.configuration

import kotlinx.coroutines.flow.StateFlow

/**
 * Single source of the current configuration. Observers collect applicationConfiguration instead
 * of polling it.
 */
interface IConfigurationRepository {
  val applicationConfiguration: StateFlow<IApplicationConfiguration?>
  /**
   * Both flags come from resources, so their values depend on the device or build.
   */
  val isTablet: Boolean
  val isUsat: Boolean
  /**
   * Tell the repository to reload the configuration
   */
  fun refreshConfig()

  /**
   * Sets the configuration. If it equals the current configuration, the configuration is not
   * updated.
   */
  fun setAppConfig(newConfig: IApplicationConfiguration)

}
