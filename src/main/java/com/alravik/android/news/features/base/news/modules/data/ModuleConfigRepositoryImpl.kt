/*
 * Implements the module flags by reading each one from the injected ConfigurationRepository on
 * every access, so nothing is cached here.
 */
package com.alravik.android.news.features.base.news.modules.data

import com.alravik.android.configuration.ConfigurationRepository
import javax.inject.Inject

class ModuleConfigRepositoryImpl @Inject constructor(
    private val configRepo: ConfigurationRepository
) : ModuleConfigRepository {
    override val isUsat: Boolean
        get() = configRepo.isUsat
    override val isTablet: Boolean
        get() = configRepo.isTablet
}
