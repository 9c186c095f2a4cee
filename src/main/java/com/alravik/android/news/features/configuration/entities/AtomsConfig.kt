/*
 * Describes the Atoms configuration source. It has no configure step: its value is read straight
 * from the AtomsConfiguration singleton once that holds modules.
 */
package com.alravik.android.news.features.configuration.entities

import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration

/**
 * Representation of Atoms API(json)
 */
class AtomsConfig: AppConfig<AtomsConfiguration>() {
    override val useRaw = false
    override val fileName: String
        get() = "/atoms_config.js"
    override val rawRes: Int
        get() = R.raw.atoms_config

    /**
     * The getter returns the AtomsConfiguration object itself when isLoaded holds, otherwise null.
     */
    override var config: AtomsConfiguration? = null
        get() = if (isLoaded) AtomsConfiguration else null
        set(value){field = value}

    override val isLoaded: Boolean
        get() = AtomsConfiguration.modules.isNotEmpty()
}
