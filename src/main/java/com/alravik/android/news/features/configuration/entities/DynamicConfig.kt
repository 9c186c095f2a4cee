/*
 * Describes the dynamic app configuration file and turns its parsed map into an
 * ApplicationConfiguration. configure passes the result to the caller's action with the context,
 * then keeps it as config. isLoaded asks ApplicationConfiguration itself rather than this
 * instance.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.ApplicationConfigurationImpl

/**
 * Representation of Dynamic configuration (js)
 */
class DynamicConfig(
    url: String? = null,
    isLocal: Boolean = false,
    private val setAppConfigAction: (context: Context, config: ApplicationConfiguration) -> Unit
): MappedConfig<ApplicationConfiguration>(url, isLocal) {
    override val fileName: String
        get() = "/appconfig.js"
    override val rawRes: Int
        get() = R.raw.dynamic_config

    override fun configure(data: Map<String, Any>, context: Context) {
        // The !! throws if transform yields null, so the action never runs on a failed mapping.
        ApplicationConfigurationImpl().transform(data)!!
            .let {
                setAppConfigAction(context, it)
                this.config = it
            }
    }

    /**
     * Loaded state is shared: it can be true before this instance has configured anything.
     */
    override val isLoaded: Boolean
        get() = ApplicationConfiguration.isConfigLoaded()
}
