/*
 * Loads the app configuration, either all at once or from individual optional parts, and uses a
 * flow to report whether loading has finished. Dagger binds EuclidConfigLoader to this interface.
 */
package com.alravik.android.news.features.configuration

import com.alravik.android.news.features.configuration.entities.AtomsConfig
import com.alravik.android.news.features.configuration.entities.DynamicConfig
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfig
import com.alravik.android.news.features.configuration.entities.NavConfig
import com.alravik.android.news.features.configuration.entities.TargetingConfig

import kotlinx.coroutines.flow.Flow

interface ConfigLoader {
    /** Emits whether the configs have been loaded */
    val configsLoadedFlow: Flow<Boolean>

    /**
     * Starts loading every config, after which configsLoadedFlow is expected to emit the loaded
     * state.
     */
    fun loadAllConfigs()

    /**
     * Each part defaults to null, so callers pass only the configs they have.
     */
    fun loadConfig(
        dynamicConfig: DynamicConfig? = null,
        atoms: AtomsConfig? = null,
        localProps: LocalPropertiesConfig? = null,
        nav: NavConfig? = null,
        targetingConfig: TargetingConfig? = null
    )
}
