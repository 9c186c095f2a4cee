/*
 * Describes the targeting JSON file and builds a TargetingConfiguration from its parsed map, using
 * the Android context. The result is registered globally and kept as config.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context
import com.alravik.android.news.R
import com.alravik.android.news.features.base.targeting.TargetingConfiguration
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl

/**
 * Representation of targeting configuration
 */
class TargetingConfig(val testConfig: String? = null, useRaw: Boolean = false): MappedConfig<TargetingConfiguration>(null, useRaw) {
    override val fileName: String
        get() = "/targeting_config.json"
    override val rawRes: Int
        get() = R.raw.targeting_config

    override fun configure(data: Map<String, Any>, context: Context) {
        // No !! here: whatever transform returns is registered and stored as is.
        TargetingConfigurationImpl(context).transform(data)
            .let {
                TargetingConfiguration.setTargetingConfig(it)
                this.config = it
            }
    }

    /**
     * Loaded means the shared holder is non-null, whichever instance set it.
     */
    override val isLoaded: Boolean
        get() = TargetingConfiguration.targetingConfiguration != null
}
