package com.alravik.android.news.di

import com.alravik.android.core_networking.ContentRetrieverSetupWrapper
import com.alravik.android.news.features.configuration.AppConfigTasks

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Place for the DI for startup aspects that need to be accessed via startup initializers
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface InitializerEntryPoint {
    /**
     * Lets startup initializers, which cannot use constructor injection, pull these objects from
     * the singleton graph.
     */
    fun contentRetrieverSetupWrapper(): ContentRetrieverSetupWrapper
    fun appConfigTasks(): AppConfigTasks
}
