/*
 * Runs the work that must follow a load of the application configuration: it pushes config values
 * into analytics, content, ad, subscription and newsletter services, resets the paywall meter,
 * migrates stored section names once, and then runs callbacks registered from elsewhere. Dagger
 * builds the singleton, and its init copies the injected collaborators into companion fields so
 * that the static runTasks can reach them. A runTasks call made before that construction skips
 * those collaborators, because each is reached through a safe call. Callbacks registered with
 * addTask run last, and once runTasks has finished, addTask also invokes a new callback at once.
 */
package com.alravik.android.news.features.configuration

import android.app.Application
import android.content.Context
import android.util.Log

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.CriteoWrapper
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AppUpdater
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.front.modules.newsletter.NewsLetterUseCase
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl
import com.alravik.android.news.utils.MigrateSectionDisplayNameToNameUseCase
import com.alravik.android.subscriptions.getNativeUaid
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.GupRepository
import com.alravik.android.utils.AppConfigValues
import com.alravik.android.utils.NavigationTransformer
import com.alravik.android.utils.ParselyUtility
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola

import java.util.Calendar
import java.util.GregorianCalendar

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Static way of chaining together stuff we need to do after the app configuration loads.
 */
@Singleton
class AppConfigTasks @Inject constructor(
    criteoWrapper: CriteoWrapper,
    gupRepository: GupRepository,
    publicationRepository: IPublicationRepository,
    buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase
) {

    /**
     * Bridges injection into static state: the only way the companion receives its collaborators
     * is through this call when Dagger builds the singleton.
     */
    init {
        setUp(criteoWrapper, gupRepository, publicationRepository, buildUserBaseUrlUseCase)
    }

    companion object {
        /**
         * Registers a task to be run whenever the configuration loads. If the tasks have already
         * run, the task is invoked right away.
         * @see [runTasks]
         */
        @JvmStatic
        fun addTask(context: Context, task: (Context, ApplicationConfiguration) -> Unit) {
            // The task is stored even when it also runs at once below, so every later runTasks
            // call invokes it again with the new config.
            tasks.add(task)

            // After the first run, a late registration gets the config from
            // ApplicationConfiguration.getAppConfig rather than waiting for the next load.
            if (appTasksHaveRun) {
                // In case this gets called after the tasks already ran, run it now with the current config
                task.invoke(context, ApplicationConfiguration.getAppConfig(context))
            }
        }

        /**
         * Holds callbacks in registration order. Nothing removes entries, so each registered
         * callback runs on every runTasks call.
         */
        private val tasks: MutableList<(Context, ApplicationConfiguration) -> Unit> = mutableListOf()

        /**
         * Set only at the end of runTasks and never cleared, so it stays true for the rest of the
         * process once a run has completed.
         */
        private var appTasksHaveRun = false

        /**
         * These stay null until setUp runs; until then, runTasks silently skips the Criteo, GUP,
         * publication and user URL steps.
         */
        private var criteoWrapper: CriteoWrapper? = null
        private var gupRepository: GupRepository? = null
        private var publicationRepository: IPublicationRepository? = null
        private var buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase? = null

        /**
         * Calling setUp again replaces all four references, and later runTasks calls use the
         * newest ones.
         */
        fun setUp(criteoWrapper: CriteoWrapper,
                  gupRepository: GupRepository,
                  publicationRepository: IPublicationRepository,
                  buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase
        ) {
            this.criteoWrapper = criteoWrapper
            this.gupRepository = gupRepository
            this.publicationRepository = publicationRepository
            this.buildUserBaseUrlUseCase = buildUserBaseUrlUseCase
        }

        /**
         * To be run whenever the configuration loads. If any streams within the app depend on the
         * config to do their thing then this is the place to initialize them.
         * @see [addTask]
         */
        @JvmStatic
        fun runTasks(context: Context, appConfig: ApplicationConfiguration, isAppUpdate: Boolean) {
            Log.d("AppConfigTasks", "runAppConfigTasks")

            // Gives the user base URL builder the FireFly hostname and UAID together with the GUP
            // user URL taken from string resources.
            buildUserBaseUrlUseCase?.setConfigs(
                appConfig.fireFlyConfig.hostname,
                appConfig.fireFlyConfig.uaid,
                context.getString(R.string.gup_user_url)
            )

            // App usage & metrics analytics
            if (!Utils.isAmazonBuild()) {
                // Firebase analytics starts only on builds for which Utils.isAmazonBuild() returns
                // false.
                AnalyticsUtility.initFirebaseAnalytics(context)
            }

            // Update-specific work runs only when the caller reports an app update, before the
            // content API and the other services are set up.
            if (isAppUpdate) {
                AppUpdater.doAppUpdateConfigTasks(context, appConfig)
            }

            // Initialization for CAPI content
            initContentApiService(
                context,
                appConfig.contentApiUrlPattern,
                context.getString(R.string.content_api_key),
                appConfig.siteCode
            )

            // Initialize the default home options
            DefaultHomeServiceImpl.initialize(
                appConfig.homeScreenOptions,
                NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer()).allModulesNames
            )

            // Runs on every config load, regardless of any config flag.
            AnalyticsUtility.trackSubscriptionDuration(context);

            (context.applicationContext as? Application)?.let { application ->
                if (appConfig.isParselyEnabled) {
                    // Parse.ly starts only when the application context really is an Application
                    // and the config enables it; in every other case the step is skipped with no
                    // error.
                    ParselyUtility.initialize(
                        application,
                        context.getString(R.string.parsely_site_id),
                        context.getString(R.string.app_name)
                    )
                }
            }

            // Configure criteo
            criteoWrapper?.setConfigs(
                appConfig.criteoConfig,
                appConfig.adConfiguration
            )

            // Maps the native UAID to the site code of each followed publication
            val alravikSubscriptionPairList: MutableMap<String, String> = mutableMapOf()

            // Builds a map from each site code's native UAID to that site code. A followed
            // publication is skipped when it has no local property or its site code is null, and
            // the map stays empty when the followed list value is null. If two site codes give the
            // same UAID, the one seen later wins.
            publicationRepository?.followedPublicationsList?.value?.forEach { publicationFilter ->
                LocalPropertiesConfiguration.getLocalPropsConfig(context).getLocalPropertyByAppId(publicationFilter)
                    ?.let { doesLocalPropExist ->
                        doesLocalPropExist.siteCode?.let { siteCode ->
                            alravikSubscriptionPairList[siteCode.getNativeUaid()] = siteCode
                        }
                    }
            }

            // A null featureUAID map becomes an empty map, so GUP always receives a non-null map.
            gupRepository?.setConfigs(appConfig.fireFlyConfig.uaid, appConfig.fireFlyConfig.featureUAID ?: mapOf(), alravikSubscriptionPairList, AdUtility.getStoredDeviceTargetingId(context))

            // Stores the BC tile flag and sets up home-screen shortcuts from the config on every
            // load, so a change in the config takes effect after the next load.
            PreferencesManager.setBcTileEnabled(context, appConfig.isBcTileEnabled)
            SectionUtils.initShortcuts(context, appConfig.homeScreenShortcutsEnabled)

            // Sets the auto-nav user home inactivity period
            AutoNavUserHomeTracker.setAutoNavUserHomeInactivityPeriod(appConfig.getautoNavUserHomeInactivityPeriodInMillis())

            // Load the newsletter details if any newsletter configuration is enabled and newsletters are enabled
            if (appConfig.newsLetterConfigs.isNotEmpty() && appConfig.newsLetterConfigs.any { it.enabled }) {
                // Both checks must pass: at least one newsletter entry must be enabled, and so
                // must the global newsletter flag.
                if (appConfig.newsletterEnabled) {
                    // The business unit code always comes from the first entry in the list. For a
                    // code of ABC, the query string starts ?businessUnitCode=ABC and then adds the
                    // API key.
                    val businessCode = appConfig.newsLetterConfigs[0].businessUnitCode
                    val newsLetterApiUrl =
                        context.getString(R.string.newsletter_service) + "?businessUnitCode=" + businessCode + "&api_key=" + context.getString(
                            R.string.newsletter_api_key
                        )
                    NewsLetterUseCase.loadNewsletterDetails(newsLetterApiUrl, context)
                }
            }

            // Resets the monthly meter when no reset date is stored, or when the current calendar
            // reports that it is after the stored value.
            val newCalendar: Calendar = GregorianCalendar()
            val resetDate = com.alravik.android.news.features.local_storage.PreferencesManager.getPaywallMeterResetDate(context)
            if (resetDate == null || newCalendar.after(resetDate)) {
                com.alravik.android.news.features.local_storage.PreferencesManager.resetMonthlyPaywallMeter(context)
            }

            // Tell Adjust that we are open
            if (appConfig.isAdjustEnabled(context.applicationContext)) {
                // The Adjust token is looked up in adjustTokens under the key named by the
                // adjustAppOpenKey string resource.
                Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens[context.applicationContext.resources.getString(R.string.adjustAppOpenKey)]))
            }

            // Migrate selected (your)sections to account for section display to name change
            // display -> name migration complete dependent on flag in PrefMgr only
            if (!com.alravik.android.news.features.local_storage.PreferencesManager.hasSectionDisplayNamesMigrated(context)) {
                // Reads the old selection data only when the migration flag is unset, so stored
                // sections are rewritten at most once.
                val oldSelectedSections =
                    com.alravik.android.news.features.local_storage.PreferencesManager.getSelectedSections(context)
                val allSections = NewsContent.getNavigation(context, R.raw.nav_config).getAllModules();
                val oldSelectedYourSections =
                    com.alravik.android.news.features.local_storage.PreferencesManager.getSelectedYourSection(
                        context
                    )
                // The use case returns null when there is nothing to change. Otherwise the code
                // removes the old names before adding the new ones, so a name that appears in both
                // lists ends up selected.
                MigrateSectionDisplayNameToNameUseCase(
                    selectedSections = oldSelectedSections,
                    navConfigModules = allSections,
                    currentlySelectedSection = oldSelectedYourSections,
                )()?.let { migratedSections ->
                    migratedSections.selectedSectionNamesToRemove.forEach { sectionName ->
                        com.alravik.android.news.features.local_storage.PreferencesManager.removeSelectedSections(
                            context,
                            sectionName
                        )
                    }
                    migratedSections.selectedSectionsNamesToAdd.forEach { sectionName ->
                        com.alravik.android.news.features.local_storage.PreferencesManager.setSelectedSections(
                            context,
                            sectionName
                        )
                    }
                    // The selected "your section" is replaced with whatever value the migration
                    // returned for it.
                    com.alravik.android.news.features.local_storage.PreferencesManager.setSelectedYourSection(
                        context,
                        migratedSections.currentSelectedSectionToReplace
                    )
                }
                // The flag is set even when the use case returned null, so the migration is never
                // attempted again.
                com.alravik.android.news.features.local_storage.PreferencesManager.setSectionDisplayNamesMigrated(context)
            }

            // Taboola starts only when its fronts config is enabled, using the publisher info from
            // string resources.
            if (appConfig.taboolaFrontsConfig.enabled) {
                Taboola.init(
                    TBLPublisherInfo(
                        context.resources.getString(R.string.taboola_publisher_info)
                    )
                )
            }

            // Store all available AlertTag configs
            val alertTagsJAsonString: String = Json.encodeToString(appConfig.alertTags.values)
            // Stores the alert tag values as a JSON array string; the map keys are dropped.
            com.alravik.android.news.features.local_storage.PreferencesManager.setAllAlertTagConfigs(context, alertTagsJAsonString)

            // Sets the shared website value before the registered tasks run, so they can read it.
            AppConfigValues.website = appConfig.website

            // Registered tasks run after all the built-in steps, so they see every value set above
            // them.
            for (task in tasks) {
                task.invoke(context, appConfig)
            }

            // DO NOT ADD TASKS BELOW THIS LINE
            // The only tasks that should happen here are stuff that needs to happen AFTER
            // the app config values are populated

            appTasksHaveRun = true
        }
    }
}
