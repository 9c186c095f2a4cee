/*
 * Dagger module that puts one AtomsConfig into the graph by returning the AtomsConfiguration
 * instance itself rather than building a new one.
 */
package com.alravik.android.configuration.di

import com.alravik.android.configuration.entities.AtomsConfig
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Binds the AtomsConfiguration object as the app-wide AtomsConfig.
 */
@Module
class ConfigurationSingletonModule {
    @Provides
    @Singleton
    fun provideAtomsConfig(): AtomsConfig = AtomsConfiguration
}
