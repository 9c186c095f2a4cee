/*
 * Provides the app's configuration, preference, environment and profile services, mostly as
 * singletons built from the application context. The preferences repository, which wraps two
 * SharedPreferences files through PreferencesSynchKeeper, is injected into the API environment and
 * reader-profile repositories. The API environment also takes the application configuration.
 * Several providers return existing objects, such as StoreData's, LocalPropertiesConfiguration's
 * and the subscription preview handler, instead of creating new ones.
 */
package com.alravik.android.news.di

import android.content.Context

import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.ILocalPropertiesConfiguration
import com.alravik.android.configuration.IStoreData
import com.alravik.android.euclid_repository.IApiEnvironment
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.IReaderProfileRepository
import com.alravik.android.euclid_repository.ReaderProfileRepository
import com.alravik.android.euclid_repository.impl.ApiEnvironment
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.base.StoreData
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.notifications.AlertTagsRepository
import com.alravik.android.news.features.notifications.AlertTagsRepositoryImpl
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.utils.SubscriptionPreviewHandler

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
class SingleInstanceServicesModule {
    private val TAG: String? = SingleInstanceServicesModule::class.java.canonicalName

    @Provides
    fun provideAppConfig(@ApplicationContext context: Context): IApplicationConfiguration =
        context.let {
            Timber.d("provideAppConfig")
            ApplicationConfiguration.getAppConfig(it)
        }

    @Provides
    @Singleton
    fun providePreferencesRepository(@ApplicationContext context: Context): IPreferencesRepository {
        Timber.d("providePreferencesRepository")
        // These literal strings are the file names themselves. "StringTags.PREFERENCES" is not a
        // reference to a constant, so changing either string points the repository at a different
        // file.
        val defaultPref =
            context.getSharedPreferences("StringTags.PREFERENCES", Context.MODE_PRIVATE)
        val mainPref = context.getSharedPreferences(
            "FlutterSharedPreferences",
            Context.MODE_PRIVATE
        )
        return PreferencesRepository(PreferencesSynchKeeper(defaultPref, mainPref))
    }

    @Provides
    @Singleton
    fun provideApiEnvironmentManager(
        preferences: IPreferencesRepository,
        config: IApplicationConfiguration
    ): IApiEnvironment {
        Timber.d("provideApiEnvironmentManager")
        return ApiEnvironment(preferences, config)
    }

    @Provides
    @Singleton
    fun provideLocalPropertiesConfiguration(@ApplicationContext context: Context): ILocalPropertiesConfiguration =
        context.let {
            Timber.d("provideLocalPropertiesConfiguration")
            LocalPropertiesConfiguration.getLocalPropsConfig(it)
        }

    @Provides
    @Singleton
    fun provideStoreData(@ApplicationContext context: Context): IStoreData =
        context.let {
            Timber.d("provideStoreData")
            StoreData.getStoreData(it)
        }

    @Provides
    @Singleton
    fun provideReaderProfileRepository(preferences: IPreferencesRepository): IReaderProfileRepository {
        Timber.d("provideReaderProfileRepository")
        return ReaderProfileRepository(preferences)
    }

    @Provides
    @Singleton
    fun provideAlertTagsRepository(): AlertTagsRepository = AlertTagsRepositoryImpl()

    @Provides
    @Singleton
    fun provideSubscriptionPreviewHandler(): SubscriptionPreviewHandler =
        ActivitySubscriptionSelection.PreviewHandler

    @Provides
    @Singleton
    fun provideBuildUserBaseUrlUseCase(@ApplicationContext context: Context): BuildUserBaseUrlUseCase =
        BuildUserBaseUrlUseCase {
            val gupEnvironmentTag = PreferencesManager.getGupEnvironmentTag(context)
            gupEnvironmentTag?.equals("STAGING", ignoreCase = true) ?: false
        }
}
