/*
 * Builds a channel-suggestion config from an untyped parsed structure through the static
 * transform, and returns the defaults (disabled, trigger 1, no channels) when raw is null.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.entities.SingleChannelConfig

class ChannelSuggestConfigImpl(
    override var isEnabled: Boolean = false,
    override var consumptionTrigger: Int = 1,
    override var channels: Map<String, SingleChannelConfig> = mapOf()
) : ChannelSuggestConfig {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun transform(raw: Any?): ChannelSuggestConfig {
            return ChannelSuggestConfigImpl(false).apply {
                raw?.let {
                    val theMap = it as Map<String, Any?>
                    // The enabled and consumptionTrigger keys are required here, because a missing
                    // key or a wrong type makes the cast to a non-null type throw.
                    this.isEnabled = theMap["enabled"] as Boolean
                    this.consumptionTrigger = theMap["consumptionTrigger"] as Int

                    val theChannels = mutableMapOf<String, SingleChannelConfig>()
                    // A missing channels key also throws. Null list items are skipped, and every
                    // field of each remaining channel must have the exact String or Int type, or
                    // the cast throws.
                    val theChannelsList = (theMap["channels"] as List<*>)
                    theChannelsList.filterNotNull().forEach {
                        val theChannelMap = it as Map<String, Any?>
                        val theChannel = SingleChannelConfigImpl(
                            title = theChannelMap["title"] as String,
                            body = theChannelMap["body"] as String,
                            channelLabel = theChannelMap["channelLabel"] as String,
                            percentThreshold = theChannelMap["percentThreshold"] as Int,
                            channelId = theChannelMap["internalName"] as String,
                            backgroundColor = theChannelMap["backgroundColor"] as String,
                            section = theChannelMap["ssts_section"] as String,
                            prefKey = theChannelMap["prefKey"] as String
                        )
                        // Channels are keyed by their section, so blank sections are dropped and a
                        // later channel with the same section replaces an earlier one.
                        if (theChannel.section.isNotBlank()) {
                            theChannels[theChannel.section] = theChannel
                        }
                    }
                    this.channels = theChannels
                }
            }
        }
    }
}
