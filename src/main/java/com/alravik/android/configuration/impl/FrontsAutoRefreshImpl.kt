/*
 * Holds an auto-refresh time for a section, set by Jackson or by transform from a map, which
 * mutates and returns this instance.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.FrontsAutoRefresh
import com.alravik.android.content.Transformer

class FrontsAutoRefreshImpl : FrontsAutoRefresh, Transformer<Map<String, Any>, FrontsAutoRefresh> {
    @JsonProperty("refreshTime")
    override var refreshTime: Int = 0
    @JsonProperty("section")
    override var section: String = ""

    /**
     * Values must already be a String and an Int; a mismatch ends assignment at that point without
     * error, keeping earlier values.
     */
    override fun transform(input: Map<String, Any>): FrontsAutoRefresh {
        try {
            (input["section"])?.let { section = it as String }
            (input["refreshTime"])?.let { refreshTime = it as Int }
        } catch (e: ClassCastException) {
        }
        return this
    }
}
