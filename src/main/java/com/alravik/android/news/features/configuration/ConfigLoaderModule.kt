/*
 * Binds EuclidConfigLoader as the single app-wide ConfigLoader implementation.
 */
package com.alravik.android.news.features.configuration

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
interface ConfigLoaderModule {
    @Binds
    @Singleton
    fun provideConfigLoader(euclidConfigLoader: EuclidConfigLoader): ConfigLoader
}
