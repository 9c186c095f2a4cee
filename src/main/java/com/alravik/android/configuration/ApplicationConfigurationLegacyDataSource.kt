/*
 * Declares a hook that hands an ApplicationConfiguration and a Context to a consumer.
 */
package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.news.features.configuration.ApplicationConfiguration

interface ApplicationConfigurationLegacyDataSource {
  fun setAppConfig(context: Context, config: ApplicationConfiguration)
}
