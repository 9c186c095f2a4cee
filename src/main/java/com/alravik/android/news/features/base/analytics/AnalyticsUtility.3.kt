package com.alravik.android.news.features.base.analytics

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.core.analytics.AnalyticsGateway
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger
import com.alravik.android.news.features.base.OmnitureCategory
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionTracker
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Calendar
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

class AnalyticsUtility {
    @Suppress("unused")
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface AnalyticsEntryPoint {
        @get:Singleton
        val analytics: AnalyticsGateway
        @get:Singleton
        val analyticsLogger: GaAnalyticsEventLogger
    }

    companion object : IAnalyticsService {
        val SCREEN_NAMES = mapOf(
            "comics" to "comic",
            "puzzle" to "crossword"
        )
        val CONTENT_TYPES = mapOf(
            "comics" to "comic",
            "puzzle" to "crossword"
        )
        /**
         * Only setCurrentTab writes this value.
         */
        private var currentTab: String? = null
        val FROM_ADFREE_INLINE: String = "from ad-free inline"
        val subscriptionTracker: SubscriptionTracker = SubscriptionTracker()
        /**
         * This is a static field, so whatever context is assigned here stays referenced for the
         * life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null

        /**
         * Fires an adjust event for the duration a user has had their subscription
         */
        @JvmStatic
        override fun trackSubscriptionDuration(context: Context) {
            // Each tracking call reads the configuration again, so enabling or disabling Adjust
            // takes effect on the next call.
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)) {
                val purchaseTimestamp: Long = PreferencesManager.getPurchaseTimeMillis(context)
                // -1 means no purchase time is stored. Once the 61-day flag is set, this whole
                // block is skipped on every later call, so nothing further is reported for this
                // subscription.
                if (purchaseTimestamp != -1L && !PreferencesManager.getAdjustEvent61DaysReported(context)) {
                    // 86400000 ms is one day, and integer division rounds down, so 61.9 days
                    // counts as 61. A purchase time in the future gives a negative count and
                    // matches no branch.
                    val numDaysSubscribed = ((Calendar.getInstance().timeInMillis - purchaseTimestamp) / 86400000).toInt()
                    // Branches run highest first, so each call reports only the highest threshold
                    // reached. Lower thresholds that were passed between calls are never reported
                    // afterwards.
                    if (numDaysSubscribed >= 196) {
                        // report 196 days
                        Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed196"] as String))
                        PreferencesManager.setAdjust196DaysReported(context)
                    } else if (numDaysSubscribed >= 95) {
                        // report 95 days
                        Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed95"] as String))
                        PreferencesManager.setAdjust95DaysReported(context)
                    } else if (numDaysSubscribed >= 61) {
                        // report 61 days
                        Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed61"] as String))
                        PreferencesManager.setAdjust61DaysReported(context)
                    }else if (numDaysSubscribed >= 46) {
                        // report 46 days
                        if (!PreferencesManager.getAdjustEvent46DaysReported(context)) {
                            Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed46"] as String))
                            PreferencesManager.setAdjust46DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 31) {
                        // report 31 days
                        if (!PreferencesManager.getAdjustEvent31DaysReported(context)) {
                            Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed31"] as String))
                            PreferencesManager.setAdjust31DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 15) {
                        // report 15 days
                        if (!PreferencesManager.getAdjustEvent15DaysReported(context)) {
                            Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribed15"] as String))
                            PreferencesManager.setAdjust15DaysReported(context)
                        }
                    }
                }
                // report for crossword Subscription
                val purchaseCrosswordTimestamp: Long = PreferencesManager.getCrosswordPurchaseTimeMillis(context)
                // Same gate as the main subscription, but keyed on the crossword 61-day flag.
                // Unlike the main block, every crossword branch also checks its own flag before
                // firing.
                if (purchaseCrosswordTimestamp != -1L && !PreferencesManager.getAdjustCrosswordEvent61DaysReported(context)) {
                    val numDaysSubscribed =
                        ((Calendar.getInstance().timeInMillis - purchaseCrosswordTimestamp) / 86400000).toInt()
                    if (numDaysSubscribed >= 196) {
                        // report 196 days
                        if (!PreferencesManager.getAdjustCrossword196DaysReported(context)) {
                            Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword196"] as String))
                            PreferencesManager.setAdjustCrossword196DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 95) {
                        // report 95 days
                        if (!PreferencesManager.getAdjustCrossword95DaysReported(context)) {
                            Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword95"] as String))
                            PreferencesManager.setAdjustCrossword95DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 61) {
                        // report 61 days
                        if (!PreferencesManager.getAdjustCrosswordEvent61DaysReported(context)) {
                        Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword61"] as String))
                            PreferencesManager.setAdjustCrossword61DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 46) {
                        // report 46 days
                        if (!PreferencesManager.getAdjustCrosswordEvent46DaysReported(context)) {
                          Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword46"] as String))
                          PreferencesManager.setAdjustCrossword46DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 31) {
                        // report 31 days
                        if (!PreferencesManager.getAdjustCrosswordEvent31DaysReported(context)) {
                             Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword31"] as String))
                            PreferencesManager.setAdjustCrossword31DaysReported(context)
                        }
                    } else if (numDaysSubscribed >= 15) {
                        // report 15 days
                        if (!PreferencesManager.getAdjustCrosswordEvent15DaysReported(context)) {
                             Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["subscribedCrossword15"] as String))
                            PreferencesManager.setAdjustCrossword15DaysReported(context)
                        }
                    }
                }
            }
        }

        /**
         * Sends an Adjust event for the token mapped to the given string resource
         * @param context
         * @param resId
         */
        @JvmStatic
        override fun trackAdjustEvent(context: Context?, @StringRes resId: Int) {
            // A null context sends nothing and does not throw.
            if (context != null) {
                val appConfig = ApplicationConfiguration.getAppConfig(context)
                // The lookup key is the resource's string, not its id. If the config has no token
                // for that key, the lookup gives null and the cast to String throws.
                Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens[context.getString(resId)] as String))
            }
        }

        /**
         * Sends an Adjust event for cancelling the subscription and resets Adjust subscription tracking preferences
         * @param context
         */
        override fun resetAdjustDurationTracking(context: Context) {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)) {
                val purchaseTimestamp: Long = PreferencesManager.getPurchaseTimeMillis(context)
                // A purchase time of -1 or less means there was no subscription, so no cancel
                // event is sent.
                if (purchaseTimestamp > -1) { //only fire cancelSubscription if there was a previous subscription
                    Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["cancelSubscription"] as String))
                }
            }
            // This runs even when Adjust is disabled, so a later purchase always starts duration
            // tracking with cleared flags.
            PreferencesManager.clearAdjustDurationPrefs(context)
        }

        /**
         * Sets the current tab, which is the latest module within the quick links
         *
         * @param tabName the analytics name of the current tab (e.g., "Top Stories")
         */
        @JvmStatic
        override fun setCurrentTab(tabName: String) {
            currentTab = tabName
        }
        /**
         * tracking for section and subsection pages
         *
         * @param pageName name of page being tracked (usually cleaned up module name)
         * @param isVideoPresent unused
         */
        @JvmStatic
        override fun trackFront(
            pageName: String?,
            isVideoPresent: Boolean, context: Context?,
            cst:String?
        ) {
            // Page views go to the local Realm tracker even when the context is null. Only the GA
            // screen view needs a context.
            RealmDb.trackPageView(pageName, null, null, "", null, null)
            if (context !=null) {
                val screenName =
                    if (pageName == "top stories") "home front" else "section front"
                gaScreenView(context, null, null, null, null, screenName, cst, null)
            }
        }

        /**
         * tracking for section and subsection pages
         * @param module navigation module that is being articulated
         * @param prefix only for canned lists situations where we have an art originating in one place
         * putting onto another
         * @param isVideoPresent unused
         */
        @JvmStatic
        override fun trackFront(
            module: NavModule,
            prefix: String?,
            isVideoPresent: Boolean, context: Context?,
            cst:String?
        ) {
            // For a sub-section, the parent's tracking name becomes the section, so both levels
            // report under the same section.
            val sectionName =
                if (module.parent != null) module.parent.analyticsTrackingName else module.analyticsTrackingName
            val pageName = pipeDelimit(sectionName, module.analyticsTrackingName, "index")
            // With a prefix, the page name records where a canned-list article came from. The
            // section passed on stays the module's own.
            val originatingPageName =
                if (prefix != null) pipeDelimit(prefix, pageName) else pageName

            RealmDb.trackPageView(
                originatingPageName, null, null, "", null,
                sectionName
            )
            if (context !=null) {
                val screenName =
                    if (module.name == "home") {
                        "home front"
                    } else if (module.parent == null) {
                        "section front"
                    } else {
                        "sub-section front"
                    }
                gaScreenView(context, null, null, null, null, screenName, cst, null)

            }
        }

        /**
         * tracks an article
         * @param article article being tracked
         * @param prefix only for canned lists situations where we have an art originating in one place
         * putting onto another
         * @param assetPosition position of the asset, passed through to tracking
         */
        @JvmStatic
        override fun trackArticle(
            article: Article,
            prefix: String?,
            publication: String?,
            originatingSection: String?,
            position: Int,
            assetPosition: String?,
            context: Context,
        ) {
            // This overload always uses the ARTICLE category and a null value for the seventh
            // argument.
            val articleContent = OmnitureCategory.ARTICLE.canonicalName
            trackArticle(
                article, prefix, publication, originatingSection,
                position, assetPosition, null, articleContent, context
            )
        }

        @JvmStatic
        override fun trackArticle(
            article: Article,
            prefix: String?,
            publication: String?,
            originatingSection: String?,
            position: Int, context: Context
        ) {
            // This overload passes a null asset position, so it ends up in the ARTICLE-category
            // overload above.
            trackArticle(
                article,
                prefix,
                publication,
                originatingSection,
                position, null, context
            )
        }
    }
}
