/*
 * Holds the continuous load-more settings, which default to disabled, 100 and 25, filled by
 * Jackson or by transform from a map.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig
import com.alravik.android.content.Transformer

class ContinuousLoadMoreConfigImpl : ContinuousLoadMoreConfig, Transformer<Map<String, *>, ContinuousLoadMoreConfig> {

    companion object {
        private const val serialVersionUID = 123L
    }

    @JsonProperty("enabled")
    override var enabled: Boolean = false

    @JsonProperty("searchCount")
    override var searchCount: Int = 100

    @JsonProperty("searchInterval")
    override var searchInterval: Int = 25

    override fun transform(input: Map<String, *>): ContinuousLoadMoreConfig {
        // Any exception stops the copy and returns this as it stands. An Int enabled leaves all
        // three fields unchanged, while a String searchInterval leaves the new enabled and
        // searchCount values in place.
        return try {
            (input["enabled"] as Boolean?)?.let { enabled = it }
            (input["searchCount"] as Int?)?.let { searchCount = it }
            (input["searchInterval"] as Int?)?.let { searchInterval = it }
            this
        } catch (ex: ClassCastException) {
            this
        } catch (ex: Throwable) {
            this
        }
    }
}
