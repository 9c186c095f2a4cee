/*
 * Holds the auto-fragment settings, filled either by Jackson through the field annotations or by
 * transform from a raw map, and answers queries from them. Only the bet-best fragment id can
 * report enabled, and ad placement counts come from the positioning maps with fallback defaults.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.AutoFragmentConfig
import com.alravik.android.configuration.entities.AutoFragmentConfigPosition
import com.alravik.android.content.Transformer

class AutoFragmentConfigImpl : AutoFragmentConfig, Transformer<Map<String, *>, AutoFragmentConfig> {
    companion object {
        const val BetBest = "bet-best"
    }

    @field:JsonProperty("betBest")
    override var betBest: Boolean = false

    @field:JsonProperty("darkMode")
    override var darkMode: Boolean = true

    @field:JsonProperty("positioning")
    override var positioning: AutoFragmentConfigPosition = AutoFragmentConfigPositionImpl()

    /**
     * Any id other than BetBest gives false, whatever the flags hold.
     */
    override fun isFragmentEnabled(id: String): Boolean {
        return if (id == BetBest) {
            betBest
        } else {
            false
        }
    }

    /**
     * Reads the ads map's afterad entry and falls back to 2 when that key is absent.
     */
    override val afterAds: Int
        get() = positioning.ads["afterad"] ?: 2

    /**
     * An empty positioning gives 2 for ad-free readers and 1 for others.
     */
    override fun getParagraphs(isAdFree: Boolean): Int {
        return if (isAdFree)
            positioning.adFree["paragraphs"] ?: 2
        else
            positioning.ads["paragraphs"] ?: 1
    }

    /**
     * Overwrites only the keys present in input and returns this same instance. A value of the
     * wrong type throws ClassCastException, and positioning is rebuilt from scratch rather than
     * merged.
     */
    override fun transform(input: Map<String, *>): AutoFragmentConfig {
        (input["betBest"] as Boolean?)?.let { betBest = it }
        (input["darkMode"] as Boolean?)?.let { darkMode = it }
        (input["positioning"] as Map<String, *>?)?.let { positioning = AutoFragmentConfigPositionImpl().transform(it) }
        return this
    }
}
