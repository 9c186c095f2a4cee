package com.alravik.android.news.features.base.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Notices a new app version at start and runs the one-time work that an update needs.
 */
object AppUpdater {

    /**
     * This object is not injected, so it reaches the Hilt singleton graph through this entry point
     * from any Context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PreferencesManagerEntryPoint {
        fun getPreferencesRepository(): IPreferencesRepository
    }

    /**
     * Compares the installed version code with the stored one. A different code marks the next
     * configuration load as an app update and stores the new code.
     */
    @JvmStatic
    fun tryAppUpdate(context: Context) {
        // fromApplication needs the application, so an activity or service context is turned into
        // it first.
        val preferences = EntryPointAccessors.fromApplication(context.applicationContext, PreferencesManagerEntryPoint::class.java)
            .getPreferencesRepository()
        // getLongVersionCode puts the major version in the high 32 bits. toInt() keeps only the
        // low 32, the form the stored code uses.
        val installed = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        ).toInt()
        // Any difference counts, a downgrade as well as an upgrade.
        if (preferences.getCurrentAppCodeVersion() != installed) {
            ApplicationConfiguration.isAppUpdate = true
            // The new code is stored after the flag is set, so the check fires once per installed
            // code.
            preferences.setCurrentAppCodeVersion(installed)
        }
    }

    /**
     * Work done once after an update, when the new configuration has loaded: the suggested-topics
     * module is rebuilt from the new configuration.
     */
    @JvmStatic
    fun doAppUpdateConfigTasks(context: Context, appConfig: ApplicationConfiguration) {
        // This only sets a persisted flag; nothing is rebuilt here.
        PreferencesManager.setUpdateSuggestedTopicsModule(context, true)
    }
}
