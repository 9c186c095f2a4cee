/*
 * Holds the on/off switch and two numeric search settings for premium continuous loading. It
 * overwrites the defaults of 100 and 25 from any matching keys in an untyped map.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig
import com.alravik.android.content.Transformer

class PremiumContinuousLoadMoreConfigImpl : PremiumContinuousLoadMoreConfig, Transformer<Map<String, Any>, PremiumContinuousLoadMoreConfig> {

    @JsonProperty("enabled") override var enabled = false

    @JsonProperty("searchCount") override var searchCount = 100

    @JsonProperty("searchInterval") override var searchInterval = 25

    /**
     * Errors are swallowed and the object is always returned. Keys read before a bad value are
     * applied and later keys keep their defaults, so a String searchCount leaves searchCount at
     * 100 and searchInterval at 25.
     */
    override fun transform(input: Map<String, Any>): PremiumContinuousLoadMoreConfig {
        try {
            if (input["enabled"] != null) {
                enabled = input["enabled"] as Boolean
            }
            if (input["searchCount"] != null) {
                searchCount = input["searchCount"] as Int
            }
            if (input["searchInterval"] != null) {
                searchInterval = input["searchInterval"] as Int
            }
        } catch (e: ClassCastException) {

        } catch (e: Throwable) {

            // something bad happened when parsing, don't trust and stop here
        }

        return this
    }

    companion object {
        private const val serialVersionUID = 123L
    }
}
