package com.alravik.android.configuration

import com.alravik.android.configuration.entities.LocalProperty

/**
 * Lookups over the configured local properties. Every lookup returns null when nothing matches.
 */
interface ILocalPropertiesConfiguration {

  /**
   * The full set that the lookups below search.
   */
  val localProperties: List<LocalProperty>

  /**

   * Returns the local property with the specified ID.

   *

   * @param id The property ID to match to.

   * @return The local property, or `null` if not found.

   */

  fun getLocalPropertyById(id: Int): LocalProperty?

  /**

   * Convenience method for obtaining a local property based on an APP_ID.

   *

   * @param appId The application ID to match to.

   * @return The local property, or `null` if not found.

   */

  fun getLocalPropertyByAppId(appId: String): LocalProperty?

  /**

   * Returns the local property with the specified site code.

   *

   * @param siteCode The site code.

   * @return The local property, or `null` if not found.

   */

  fun getLocalPropertyBySiteCode(siteCode: String): LocalProperty?

  /**

   * Convenience method for finding the appRef value for a legacy site code

   *

   * @param siteCode The legacy site code.

   * @return the appRef value for a legacy site code, or `null` if not found.

   */

  fun getAppIdForLegacySiteCode(siteCode: String): String?
}
