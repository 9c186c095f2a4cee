/*
 * Mutable Serializable settings: an enabled flag, an integer trigger and a map of per-key channel
 * configs.
 */
package com.alravik.android.configuration.entities

import java.io.Serializable

interface ChannelSuggestConfig : Serializable {
  var consumptionTrigger: Int

  var isEnabled: Boolean

  var channels: Map<String, SingleChannelConfig>
}
