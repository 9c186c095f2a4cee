/*
 * Supplies the application configuration for injection. Each read of current calls
 * ApplicationConfiguration.getAppConfig with the application context again, without caching.
 */
package com.alravik.android.news.features.configuration

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AppConfigRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    val current: ApplicationConfiguration
        get() = ApplicationConfiguration.getAppConfig(context)
}
