/*
 * Dagger wiring for configuration. ConfigurationRepository is bound as the singleton
 * IConfigurationRepository. The legacy data source is provided as a singleton object that forwards
 * each config to the static ApplicationConfiguration.setAppConfig on the main dispatcher.
 */
package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

@Module
abstract class ConfigurationApplicationModule {

  @Binds
  @Singleton
  abstract fun getIConfigurationRepository(
      configurationRepository: ConfigurationRepository
  ): IConfigurationRepository

  companion object {

    @Provides
    @Singleton
    fun provideApplicationConfigurationLegacyDataSource(
      coroutineScope: CoroutineScope,
      mainCoroutineDispatcher: MainCoroutineDispatcher
    ): ApplicationConfigurationLegacyDataSource {
      return object: ApplicationConfigurationLegacyDataSource {
        override fun setAppConfig(context: Context, config: ApplicationConfiguration) {
            // The immediate main dispatcher runs the call in place when the caller is already on
            // the main thread, and posts it otherwise. setAppConfig returns without waiting for
            // the call to finish.
            coroutineScope.launch(mainCoroutineDispatcher.immediate) {
              ApplicationConfiguration.setAppConfig(context, config)
            }
          }
        }
      }
    }
}
