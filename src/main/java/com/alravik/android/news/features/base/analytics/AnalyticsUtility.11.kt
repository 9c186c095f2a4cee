package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.alravik.android.ads.ConsentService
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.news.core.analytics.AnalyticsGateway
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.utils.GeneralUtilities
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import dagger.hilt.EntryPoints
import java.util.HashMap
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

// Google Analytics and mParticle reporting helpers.
public class AnalyticsUtility {

    constructor()

    public interface AnalyticsEntryPoint {

        @Singleton
        public abstract fun getAnalytics(): AnalyticsGateway

        @Singleton
        public abstract fun getAnalyticsLogger(): GaAnalyticsEventLogger
    }

    public companion object : IAnalyticsService {

        /**
         * Readable from anywhere, but only this module can change it. Screen events read it at
         * call time.
         */
        public var screenName: String? = null
            internal set

        @JvmStatic
        public fun gaReportSplit(context: Context, variantsAssigned: String) {
            // When GA is disabled, nothing is reported to any destination, because mParticle is
            // reached only through gaEventWithMParticle.
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            Log.d("RemoteConfig", variantsAssigned)
            val bundle = Bundle()
            // A string of exactly 100 characters is still sent as one parameter.
            if (variantsAssigned.length > 100) {
                // Long assignments are spread over several pipe-joined parameters that each fit the length limit
                var list = variantsAssigned.split('|')
                var i = 0
                while (list.isNotEmpty()) {
                    // Parameter names for part i: part 0 is "experiment" and "d195_experiment",
                    // part 1 is "experiment1" and "d196_experiment2", part 2 is "experiment2" and
                    // "d197_experiment3".
                    val dimensionIndex = i + 195
                    val experimentKey = if (i > 0) "experiment$i" else "experiment"
                    var dimensionKey = "d" + dimensionIndex + "_experiment"
                    if (i > 0) {
                        dimensionKey = dimensionKey + (i + 1)
                    }
                    i++
                    var chunk = ""
                    // The separator is not counted here, so a joined chunk is at most 100
                    // characters: for example, a 60-character chunk plus a 39-character entry
                    // passes (99 < 100) and becomes 100 with the pipe.
                    while (chunk.length <= 100 && list.isNotEmpty() && chunk.length + list[0].length < 100) {
                        if (chunk.isNotEmpty()) {
                            chunk = chunk + "|"
                        }
                        chunk = chunk + list[0]
                        list = list.subList(1, list.size)
                    }
                    // A single entry too long for the limit is taken on its own
                    if (chunk.isEmpty() && list.isNotEmpty()) {
                        chunk = list[0]
                        list = list.subList(1, list.size)
                    }
                    bundle.putString(experimentKey, chunk)
                    bundle.putString(dimensionKey, chunk)
                }
            } else {
                bundle.putString("experiment", variantsAssigned)
                bundle.putString("d195_experiment", variantsAssigned)
            }
            bundle.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            // The user property always gets the full, unsplit string, whatever its length.
            getFirebaseAnalyticsAdapter(context).setUserProperty("splittesting", variantsAssigned)
            gaEventWithMParticle(context, "splittesting", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        override fun gaAdAdvisorySegment(context: Context, adAdvisorySegment: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("ad_advisor_segment", adAdvisorySegment)
            bundle.putString("d024_user_neustar_e1_seg", adAdvisorySegment)
            bundle.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            getFirebaseAnalyticsAdapter(context).setUserProperty("d025_user_neustar_e1_segment", adAdvisorySegment)
            gaEventWithMParticle(context, "neustar_segment", gaParamMaxLengthCheck(bundle))
        }

        /**
         * Sends the event to the GA logger and Firebase first; mParticle gets it only when it is
         * both enabled and not denied consent.
         */
        public fun gaEventWithMParticle(context: Context, eventName: String, params: Bundle) {
            logAnalyticLogger(context, eventName, params)
            initFirebaseAnalyticsSingleton(context)
            getFirebaseAnalyticsAdapter(context).logEvent(eventName, params)
            // The mParticle flags are saved on every call, before the consent check, so they
            // follow the current config even when this event is not sent to mParticle.
            com.alravik.android.news.features.local_storage.PreferencesManager.setMParticleEnabled(
                context,
                ApplicationConfiguration.getAppConfig(context).isMParticleenabled
            )
            com.alravik.android.news.features.local_storage.PreferencesManager.setMparticleInProduction(
                context,
                ApplicationConfiguration.getAppConfig(context).mparticleInProduction
            )
            // Any consent status other than DENIED, including one not yet decided, lets the event
            // through.
            if (!isMParticleAuthorized(context)) {
                return
            }
            // mParticle attributes take only simple values; a list contributes its first item and a bundle its simple entries
            val map = HashMap<String, String>()
            // Null values and types other than the simple ones are dropped. Nested bundle keys
            // share this map with top-level keys, so when names clash, whichever is written last
            // wins.
            for (key in params.keySet()) {
                var value = params.get(key)
                if (value !is String && value !is Int && value !is Boolean && value !is Double && value !is Long) {
                    if (value is ArrayList<*>) {
                        if (value.size > 0) {
                            value = value[0]
                        }
                    }
                    if (value is Bundle) {
                        for (nestedKey in value.keySet()) {
                            val nestedValue = value.get(nestedKey)
                            if (nestedValue !is String && nestedValue !is Int && nestedValue !is Boolean &&
                                nestedValue !is Double && nestedValue !is Long
                            ) {
                                continue
                            }
                            map[nestedKey] = nestedValue.toString()
                        }
                    }
                    continue
                }
                map[key] = value.toString()
            }
            // Only "screen_view_g" is reported as a navigation event; every other name is reported
            // as Other.
            val eventType = if (eventName == "screen_view_g") MParticle.EventType.Navigation else MParticle.EventType.Other
            val event = MPEvent.Builder(eventName, eventType).customAttributes(map).build()
            // If mParticle has not been started, getInstance() returns null and the event is
            // dropped without an error.
            MParticle.getInstance()?.logEvent(event)
        }

        private fun logAnalyticLogger(context: Context, eventName: String, bundle: Bundle) {
            // Errors from the logger are caught so they cannot stop the Firebase and mParticle
            // reporting that follows.
            try {
                getGaAnalyticsEventsLogger(context).logEvent(eventName, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun isMParticleAuthorized(context: Context): Boolean {
            return ApplicationConfiguration.getAppConfig(context).isMParticleenabled &&
                ConsentService.authorizationStatus(context, ConsentService.MPARTICLE) != ConsentService.DENIED
        }

        /**
         * Reports to Firebase only; this event skips the GA logger and mParticle.
         */
        override fun gaDefaultHomeFront(context: Context, displayName: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("section_selection", displayName)
            bundle.putString("d200_general_data", displayName)
            bundle.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            initFirebaseAnalyticsSingleton(context)
            getFirebaseAnalyticsAdapter(context).logEvent("home_front_select", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        public fun gaReviewedButtonClick(context: Context, buttonText: String, article: Article) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            // screenName may still be null when no screen has been recorded; the null is put into
            // the bundle as is.
            bundle.putString("screen_name", screenName)
            bundle.putString("buttontext", buttonText)
            bundle.putString("d200_general_data", buttonText)
            setContentParams(context, article, bundle)
            initFirebaseAnalyticsSingleton(context)
            getFirebaseAnalyticsAdapter(context).logEvent("reviewed_buy_button", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        public fun gaModuleSubscribeTap(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            bundle.putString("screen_name", screenName)
            bundle.putString("d020_event_module_name", module)
            bundle.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_subscribetap", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        public fun gaDisclaimerTooltipOpen(context: Context, topicAnalyticId: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("d027_event_detail", "click")
            bundle.putString("d026_event_data", "tooltip open")
            bundle.putString("d020_event_module_name", "story disclaimer tool tip - $topicAnalyticId")
            gaEventWithMParticle(context, "content_click", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        public fun gaDisclaimerTooltipClose(context: Context, topicAnalyticId: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("d027_event_detail", "close")
            bundle.putString("d026_event_data", "tooltip close")
            bundle.putString("d020_event_module_name", "story disclaimer tool tip - $topicAnalyticId")
            gaEventWithMParticle(context, "content_close", gaParamMaxLengthCheck(bundle))
        }

        @JvmStatic
        public fun gaDisclaimerTooltipLinkClicked(context: Context, topicAnalyticId: String, url: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
            bundle.putString("d027_event_detail", "click")
            bundle.putString("d026_event_data", url)
            bundle.putString("d020_event_module_name", "story disclaimer tool tip - $topicAnalyticId")
            gaEventWithMParticle(context, "internal_links_click", gaParamMaxLengthCheck(bundle))
        }

        /**
         * A null user gives null for the email, the customer id and the Other2 identity.
         */
        public fun createIdentityApiRequest(gupUser: GupUser?): IdentityApiRequest {
            return IdentityApiRequest.withEmptyUser()
                .email(gupUser?.email)
                .customerId(gupUser?.fireflyUserIdString)
                .userIdentity(MParticle.IdentityType.Other2, gupUser?.anonymousId)
                .build()
        }

        public fun updateMParticleUserData(gupUser: GupUser?) {
            MParticle.getInstance()?.Identity()?.modify(createIdentityApiRequest(gupUser))
        }

        @JvmStatic
        public fun setMeterStateUserProperty(context: Context, value: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            getFirebaseAnalyticsAdapter(context).setUserProperty("user_meter_state", value)
        }

        @JvmStatic
        public fun setUserPermissionSalePiiUserProperty(context: Context, value: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            getFirebaseAnalyticsAdapter(context).setUserProperty("user_permission_sale_pii", value)
        }

        override fun gaStoreCampaignUserProp(campaign: String) {
            // Without an application context nothing is recorded, even when GA is enabled.
            val appContext = getAppContext()
            if (appContext != null) {
                if (!ApplicationConfiguration.getAppConfig(appContext).isGoogleAnalyticsEnabled) {
                    return
                }
                getFirebaseAnalyticsAdapter(appContext).setUserProperty("store_campaign", campaign)
                getFirebaseAnalyticsAdapter(appContext).setUserProperty("d162_store_campaign", campaign)
            }
        }

        override fun gaUserLoggedIn(params: Bundle) {
            // Without an application context the login event is dropped.
            val appContext = getAppContext()
            if (appContext != null) {
                if (!ApplicationConfiguration.getAppConfig(appContext).isGoogleAnalyticsEnabled) {
                    return
                }
                getFirebaseAnalyticsAdapter(appContext).logEvent("user_logged_in", gaParamMaxLengthCheck(params))
            }
        }

        /**
         * Resolved from the application context, so any Context can be passed, including an
         * Activity.
         */
        public fun getFirebaseAnalyticsAdapter(context: Context): AnalyticsGateway {
            return EntryPoints.get(context.applicationContext, AnalyticsEntryPoint::class.java).getAnalytics()
        }

        public fun getGaAnalyticsEventsLogger(context: Context): GaAnalyticsEventLogger {
            return EntryPoints.get(context.applicationContext, AnalyticsEntryPoint::class.java).getAnalyticsLogger()
        }

        @JvmStatic
        public fun trackAppLaunchEvent(applicationContext: Context, publicationName: String) {
            uaCustomEvent(applicationContext, null, null, "app_launch", null, null, publicationName)
        }

        @JvmStatic
        public fun pipeDelimit(vararg strings: String?): String {
            return GeneralUtilities.delimitWithEmpty("|", *strings)
        }

        @Retention(AnnotationRetention.SOURCE)
        public annotation class AppratingPromptType

        @Retention(AnnotationRetention.SOURCE)
        public annotation class Tabs
    }
}
