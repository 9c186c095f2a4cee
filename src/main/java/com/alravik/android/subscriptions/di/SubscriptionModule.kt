/*
 * Dagger module that maps subscription data-source interfaces to implementations and supplies
 * shared singletons from static accessors. The provider methods sit in a companion object so
 * Dagger calls them without a module instance.
 */
package com.alravik.android.subscriptions.di

import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.subscriptions.GupUserDataSource
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource
import com.alravik.android.subscriptions.LegacySubscriptionDataSource
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
interface SubscriptionModule {
    @Binds
    fun bindGupUserLocalDataSource(impl: GupUserLegacyLocalDataSource): GupUserDataSource

    @Binds
    fun bindGupUserRemoteDataSource(impl: GupUserLegacyRemoteDataSource): GupUserDataSource

    companion object {
        @Provides
        fun getLegacySubscriptionDataSource(): LegacySubscriptionDataSource = SubscriptionManager.Companion

        @Provides
        fun provideGeneralService(): ContentRetriever.GeneralService = ContentRetriever.getGeneralService()

        @Provides
        fun provideObjectMapper(): ObjectMapper = com.alravik.android.content.objectMapper
    }
}
