/*
 * Holds the Airship instance, registers a task with AppConfigTasks that finishes Airship setup
 * with the loaded configuration, and holds back activity intents until that setup ends.
 * urbanAirshipInitialization must run first so that instance is set. Otherwise the config task
 * does nothing and intents stay queued.
 */
package com.alravik.android.news.features.notifications

import android.content.Context
import android.content.Intent
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.ConfigLoader
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.urbanairship.PrivacyManager
import com.urbanairship.UAirship
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AlravikNewsUAController @Inject constructor(
    @ApplicationContext private val context: Context
) : UrbanAirshipController {

    /**
     * Intents started before setup finishes wait here; airshipIntents exposes the same list as
     * read-only.
     */
    private val mutableIntents = mutableListOf<Intent>()
    override val airshipIntents: List<Intent> = mutableIntents

    /**
     * Becomes true only after preferences and system tags are applied in
     * urbanAirshipInitializationInternal.
     */
    override var airshipInitialized: Boolean = false
    override var instance: UAirship? = null

    override fun urbanAirshipInitialization(
        airship: UAirship,
        configLoader: ConfigLoader
    ) {
        instance = airship

        configLoader.loadAllConfigs()
        AppConfigTasks.addTask(context) { c, config -> airshipConfigTask(c, config) }
    }

    internal fun airshipConfigTask(context: Context, appConfig: ApplicationConfiguration) {
        urbanAirshipInitializationInternal(context, AlertTagsManager.getAllAlertTags(appConfig).values)
    }

    /**
     * Before setup ends, the intent is queued and started later in the order it arrived.
     */
    override fun broadcastAfterAirshipInitialization(intent: Intent) {
        if (airshipInitialized) {
            context.startActivity(intent)
        } else {
            mutableIntents.add(intent)
        }
    }

    private fun urbanAirshipInitializationInternal(context: Context, allAlertTags: Collection<AlertTag>) {
        // The stored quiet-time flag is pushed into Airship first, so initNotificationPreferences,
        // which copies Airship's flag back into preferences, writes the same value.
        instance?.let { airship ->
            airship.pushManager.isQuietTimeEnabled = PreferencesManager.getQuietTimePref(context)
            airship.privacyManager.enable(PrivacyManager.Feature.ALL)

            initNotificationPreferences(
                context.applicationContext,
                allAlertTags,
                airship.privacyManager,
                airship.pushManager,
                airship.channel
            )
            AlertsHelper.setSystemTags(airship)
            airshipInitialized = true
            // Queued intents are started with this context, then the list is emptied; later
            // intents skip the queue because airshipInitialized is already true.
            for (intent in airshipIntents) {
                context.startActivity(intent)
            }
            mutableIntents.clear()
        }
    }

    companion object {
        private const val LOG_TAG = "Airship"
    }
}
