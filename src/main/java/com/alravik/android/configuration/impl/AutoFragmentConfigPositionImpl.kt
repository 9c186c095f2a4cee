/*
 * Stores the ad-free and with-ads positioning maps, keyed by setting name with integer values,
 * filled by Jackson or by transform.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.AutoFragmentConfigPosition
import com.alravik.android.content.Transformer

class AutoFragmentConfigPositionImpl : AutoFragmentConfigPosition, Transformer<Map<String, *>, AutoFragmentConfigPosition> {
    @field:JsonProperty("adFree")
    override var adFree: Map<String, Int> = mapOf()

    @field:JsonProperty("ads")
    override var ads: Map<String, Int> = mapOf()

    // Casts every key to String and every value to Int, failing on nulls or other types
    @Suppress("UNCHECKED_CAST")
    private fun mapTypeCheck(map: Map<*, *>) : Map<String, Int> {
        return map.entries.associate { (k, v) -> k as String to v as Int}
    }

    /**
     * Replaces a map only when its key is present. Casts throw on bad data, so a bad ads map that
     * follows a good adFree map leaves adFree already replaced.
     */
    override fun transform(input: Map<String, *>): AutoFragmentConfigPosition {
        (input["adFree"] as Map<*, *>?)?.let { this.adFree = mapTypeCheck(it)  }
        (input["ads"] as Map<*, *>?)?.let { this.ads = mapTypeCheck(it)  }
        return this
    }
}
