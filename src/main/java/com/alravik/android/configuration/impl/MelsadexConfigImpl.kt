/*
 * Holds a feature's enabled flag, placement id and DFP flag, filled either by Jackson through the
 * JsonProperty names or by transform from a raw map. Transform overwrites only the keys present
 * and returns this same mutated instance.
 */
package com.alravik.android.configuration.impl

import com.fasterxml.jackson.annotation.JsonProperty
import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.content.Transformer

class MelsadexConfigImpl : MelsadexConfig, Transformer<Map<String, *>, MelsadexConfig> {
    @JsonProperty("isEnabled")
    override var isEnabled: Boolean = false
    @JsonProperty("placementId")
    override var placementId: Int = 0
    @JsonProperty("isDfpEnabled")
    override var isDfpEnabled: Boolean = true

    /**
     * A value of the wrong boxed type, such as "placementId" holding a Long, throws
     * ClassCastException here, and any keys assigned before it stay changed.
     */
    override fun transform(input: Map<String, *>): MelsadexConfig {
        input["isEnabled"]?.let { isEnabled = it as Boolean }
        input["placementId"]?.let { placementId = it as Int }
        input["isDfpEnabled"]?.let { isDfpEnabled = it as Boolean }

        return this
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
