/*
 * Supplies analytics-related services as singletons. The notification controller interface is
 * bound to the app's implementation. The analytics and ParselyUtility providers return existing
 * Kotlin objects instead of creating instances. Before handing out AnalyticsUtility, the analytics
 * provider stores the application context on it.
 */
package com.alravik.android.news.di

import android.content.Context
import android.util.Log

import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.notifications.AlravikNewsUAController
import com.alravik.android.news.features.notifications.UrbanAirshipController
import com.alravik.android.utils.IParselyUtility
import com.alravik.android.utils.ParselyUtility

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface AppAnalyticsModule {
    @Binds
    @Singleton
    fun bindUrbanAirshipController(impl: AlravikNewsUAController): UrbanAirshipController

    companion object {
        private val TAG: String = AppAnalyticsModule::class.java.canonicalName

        @Provides
        @Singleton
        fun provideIAnalyticsService(@ApplicationContext context: Context): IAnalyticsService =
            context.let {
                Log.d(TAG, "provideAnalyticsService")
                AnalyticsUtility.appContext = it
                AnalyticsUtility
            }

        @Provides
        @Singleton
        fun provideParselyUtility(): IParselyUtility {
            return ParselyUtility
        }
    }
}
