/*
 * Describes the local properties file and converts its parsed map into a
 * LocalPropertiesConfiguration, which is registered globally and kept as config. It never has a
 * URL; the constructor flag only selects the raw resource.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.impl.LocalPropertiesConfigurationImpl

/**
 * Representation of static configuration (js)
 */
class LocalPropertiesConfig(useRaw: Boolean = false): MappedConfig<LocalPropertiesConfiguration>(null, useRaw) {
    override val fileName: String
        get() = "/local_properties_config.js"
    override val rawRes: Int
        get() = R.raw.local_properties_config
    override fun configure(data: Map<String, Any>, context: Context) {
        LocalPropertiesConfigurationImpl().transform(data)
            .let {
                // isLoaded reads this registered value, so registering it is what marks the
                // configuration as loaded.
                LocalPropertiesConfiguration.setLocalPropsConfig(it)
                this.config = it
            }
    }

    override val isLoaded: Boolean
        get() = LocalPropertiesConfiguration.isConfigLoaded()
}
