package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.OmnitureCategory
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager as LocalStoragePreferences
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.addMainThreadTask
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.json.JsonList
import com.urbanairship.json.JsonValue
import java.util.Calendar
import kotlin.jvm.JvmStatic

class AnalyticsUtility {

    companion object : IAnalyticsService {
        /**
         * Holds the last bundle sent to Google Analytics, used to skip an identical repeat.
         */
        private var previousCustomEventbundle: Bundle = Bundle()

        @JvmStatic override fun uaCustomEvent(context: Context,
                                     content: Content?,
                                     contentId: String?,
                                     eventName: String,
                                     alertMessage: String?,
                                     alertId: String?,
                                     eventPublicationName: String?) {
            val customEventBuilder = CustomEvent.Builder(eventName)
            val adobeParameters = Bundle()
            // Events are built only once Airship is starting or running; otherwise the whole call
            // is deferred below.
            if (UAirship.isTakingOff() || UAirship.isFlying()) {
                if (alertMessage != null) {
                    customEventBuilder.addProperty("notification_push_title", alertMessage)
                    adobeParameters.putString("notification_push_title", alertMessage)
                }
                if (alertId != null) {
                    customEventBuilder.addProperty("notification_push_id", alertId)
                    adobeParameters.putString("d018_notification_push_id", alertId)
                }

                if (content != null) {
                    customEventBuilder.addProperty("content_type", content.contentType.canonicalName)
                    customEventBuilder.addProperty("ssts", content.classification.toString())
                    customEventBuilder.addProperty("ssts_section", content.classification.section)
                    customEventBuilder.addProperty("ssts_subsection", content.classification.subsection)
                    customEventBuilder.addProperty("ssts_topic", content.classification.topic)
                    customEventBuilder.addProperty("ssts_subtopic", content.classification.subtopic)
                    val tagIds = arrayListOf<String?>()
                    content.relatedTopics.forEach { tagIds.add(it.id) }
                    customEventBuilder.addProperty("presto_tags", JsonValue.wrap(tagIds))

                    // Experiment segments, partner offer and feature access are added only for
                    // content_view events that have content.
                    if (eventName == "content_view") {
                        customEventBuilder.addProperty("experiment", JsonList(RemoteConfig.variantsAsSegments().map { JsonValue.wrap(it) }))
                        customEventBuilder.addProperty("request_partner_offer", PreferencesManager.getLastDeeplinkPartner(context))
                        customEventBuilder.addProperty("intro_offer_eligible", isIntroOfferEligible())
                        customEventBuilder.addProperty("hascrosswords", SubscriptionManager.hasSubscriptionFeatureAccess(SubscriptionFeature.Puzzle.id))
                        customEventBuilder.addProperty("hasadfree", SubscriptionManager.hasSubscriptionFeatureAccess(SubscriptionFeature.AdFree.id))
                    }

                    adobeParameters.putString("d134_content_type", content.contentType.canonicalName)
                    adobeParameters.putString("ssts", content.classification.toString())
                    adobeParameters.putString("d095_content_ssts_section", content.classification.section)
                    adobeParameters.putString("d096_content_ssts_subsection", content.classification.subsection)
                    adobeParameters.putString("d097_content_ssts_topic", content.classification.topic)
                    adobeParameters.putString("d098_content_ssts_subtopic", content.classification.subtopic)
                }

                // content_id
                contentId?.let {
                    customEventBuilder.addProperty("content_id", it)
                    adobeParameters.putString("d089_content_id", it)
                }

                // Paywall state is reported only when Firefly is configured.
                if (ApplicationConfiguration.getAppConfig(context).isFireflyConfigured) {
                    val isRegistered = SubscriptionManager.isLoggedIn(context)
                    val maxMeteredViews = LocalStoragePreferences.getMaxMeteredContentViews(context, isRegistered)
                    val usedMeteredViews = LocalStoragePreferences.getUsedMeteredContentViews(context)
                    // Metered views left under the paywall, e.g. max 10 and used 3 gives 7; this
                    // goes below zero when used views exceed the max.
                    val paywallStatus = maxMeteredViews - usedMeteredViews
                    customEventBuilder.addProperty("paywall_status", paywallStatus)
                    adobeParameters.putInt("d164_event_paywall_state", paywallStatus)
                }

                val user = SubscriptionManager.getGupUser(context)
                if (user != null) {
                    val month =user.creditCardExpirationMonth?.toIntOrNull()
                    val year = user.creditCardExpirationYear?.toIntOrNull()
                    if (month != null && year != null) {
                        val currentDate = Calendar.getInstance()
                        val endDate =  Calendar.getInstance()
                        endDate.set(year, month - 1, 1)
                        // Days from now until the first day of the card's expiry month; the input
                        // month is 1-based while Calendar months are 0-based, hence month - 1. The
                        // time of day stays as now, and integer division truncates toward zero.
                        // Example: on the 15th of March, expiry 04 of the same year gives 17; an
                        // expiry month already past gives a negative value.
                        val daysDiff = (endDate.time.time - currentDate.time.time) / (1000 * 60 * 60 * 24)
                        customEventBuilder.addProperty("credit_status", daysDiff)
                        adobeParameters.putLong("credit_status", daysDiff)
                        adobeParameters.putLong("d200_general_data", daysDiff)
                    }
                }
                val subscriptionStatus = this.getUserStatus(context)
                customEventBuilder.addProperty("subscription_status", subscriptionStatus)
                customEventBuilder.addProperty("has_gup_subscription", SubscriptionManager.hasGupAccess(context))
                customEventBuilder.addProperty("has_app_subscription", SubscriptionManager.hasSubscriptionAccess(context))
                customEventBuilder.addProperty("app_launches", LocalStoragePreferences.getAppLaunchCount(context))

                adobeParameters.putString("d077_subscription_status", subscriptionStatus)
                adobeParameters.putBoolean("d075_has_gup_subscription", SubscriptionManager.hasGupAccess(context))
                adobeParameters.putBoolean("d074_has_app_subscription", SubscriptionManager.hasSubscriptionAccess(context))
                adobeParameters.putInt("d032_app_launches", LocalStoragePreferences.getAppLaunchCount(context))

                val installReferrer = LocalStoragePreferences.getInstallReferrer(context)
                // The referrer is read as a query string split on "&"; trailing empty pieces are
                // dropped, so an empty referrer adds nothing. Pieces without "=" are skipped, the
                // key ends at the first "=", so "a=b=c" gives key "a" and value "b=c". Keys are
                // used as they stand, and a repeated key replaces the earlier value.
                val params = installReferrer.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (param in params) {
                    if (param.contains("=")) {
                        val key = param.substring(0, param.indexOf("="))
                        val value = param.substring(param.indexOf("=") + 1)
                        customEventBuilder.addProperty(key, value)

                        val key2 = param.substring(0, param.indexOf("="))
                        val value2 = param.substring(param.indexOf("=") + 1)
                        adobeParameters.putString(key2, value2)
                    }
                }
                var notificationSettings = ""
                for (tag in AlertTagsManager.getAllAlertTags(context).values) {
                    // Every alert tag is sent to Airship as true or false, while only enabled tags
                    // go into the joined Adobe value.
                    customEventBuilder.addProperty(tag.analyticsName, PreferencesSynchKeeper.getBooleanPreference(context, tag.prefKey))

                    if (PreferencesSynchKeeper.getBooleanPreference(context, tag.prefKey)) {
                        // Enabled alert tags are joined with "|", e.g. "breaking|sports"; when
                        // none are enabled the value becomes "noalertselected".
                        if (notificationSettings.isEmpty()) notificationSettings = tag.analyticsName
                        else notificationSettings += "|${tag.analyticsName}"
                    }
                }

                if (notificationSettings.isEmpty()) {
                    notificationSettings = "noalertselected"
                }
                adobeParameters.putString("d019_notification_push_segments", notificationSettings)
                // Also stored as a Firebase user property, so it applies beyond this one event.
                getFirebaseAnalyticsAdapter(context).setUserProperty("d019_notification_push_segments", notificationSettings)
                getFirebaseAnalyticsAdapter(context).setUserProperty("d057_user_agent", "Euclid Android")

                try {
                    val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // A null versionName is sent as an empty string; if the package cannot be
                    // found, app_version is left out.
                    val version: String = pInfo.versionName ?: ""
                    customEventBuilder.addProperty("app_version", version)
                    adobeParameters.putString("app_version", version)
                } catch (e: PackageManager.NameNotFoundException) {
                }

                if (eventName == "app_launch") {
                    customEventBuilder.addProperty("request_partner_offer", PreferencesManager.getLastDeeplinkPartner(context))
                            // The publication name may be null; it is stored as given.
                            adobeParameters.putString("d014_publication_name", eventPublicationName)
                            adobeParameters.putString("d161_store_campaign", LocalStoragePreferences.getStoreCampaign(context))
                }

                customEventBuilder.build().track()

                if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                    // content_view goes only to Airship; it neither reaches Google Analytics nor
                    // updates the stored previous bundle.
                    if (eventName == "content_view") return
                    adobeParameters.putString("screen_name", screenName)
                    // The client time of day is dropped from the stored bundle so that it alone
                    // cannot make two otherwise equal events look different.
                    previousCustomEventbundle.remove("d051_client_time_of_day")
                    // Skip sending an event identical to the previous one
                    if (previousCustomEventbundle.toString() == adobeParameters.toString())
                        return
                    // The stored bundle is the same object that is passed on below, so the next
                    // comparison sees it as it was sent.
                    previousCustomEventbundle = adobeParameters
                    gaEventWithMParticle(context,eventName, gaParamMaxLengthCheck(adobeParameters))
                }

            } else {
                // Airship is not started yet; send the event once the main thread tasks run
                addMainThreadTask {
                    Log.d("Startup", "uaStartupSafeCustomEvent task invoked")
                    // Retried once main-thread tasks run; Airship is checked again then, and if it
                    // is still not started the event is queued again.
                    uaCustomEvent(context, content, contentId, eventName, alertMessage, alertId)
                }
            }
        }

        /**
         * Checked in this order: ad-free feature access or any subscription access gives
         * "subscriber", an expired subscription gives "canceled", a signed-in user gives
         * "registered", everyone else "anonymous".
         */
        @JvmStatic fun getUserStatus(context: Context)  : String {
            if (SubscriptionManager.hasSubscriptionFeatureAccess(SubscriptionFeature.AdFree.id)) {
                return "subscriber"
            }

            if (SubscriptionManager.hasSubscriptionAccess(context)) {
                return "subscriber"
            } else {
                if (SubscriptionManager.getSubscriptionStatus() == SubscriptionStatus.EXPIRED) {
                    return "canceled"
                } else if (SubscriptionManager.isLoggedIn(context)) {
                    return "registered"
                }else{
                    return"anonymous"
                }
            }
        }

        fun initFirebaseAnalyticsSingleton(context: Context) {
            // Firebase is not initialised on Amazon builds.
            if (!Utils.isAmazonBuild()) {
                initFirebaseAnalytics(context)
            }
        }

        private fun isIntroOfferEligible() : Boolean {
            val purchaseHistory = SubscriptionManager.getPurchaseHistory()
            // A null or empty purchase history makes the user eligible for the intro offer.
            return purchaseHistory.isNullOrEmpty()
        }
        /**
         * Only marks Google Analytics as signed in, and does nothing without a context.
         */
        private fun trackLogin(context: Context?) {
            context?.let {
                setGaLoggedIn(it, "true")
            }
        }

        @JvmStatic
        override fun trackFrontOembed(context: Context?, frontName: String, position: Int, oembedId: String) {
            // LinkedHashMap keeps the keys in insertion order; the initial capacity of 1 only
            // sizes it at first and it grows as needed.
            val trackingMap = LinkedHashMap<String, String>(1)
            trackingMap["front"] = frontName
            trackingMap["position"] = position.toString()
            trackingMap["oembedId"] = oembedId
            trackGenericEvent("Front Oembed", trackingMap, false, context)
        }

        private fun getLandingPageOmnitureCategory(omnitureCategory: OmnitureCategory) : String {
            return "landing|${omnitureCategory.canonicalName}"
        }

        @JvmStatic
        override fun trackSubscribeClickedEvent(location: String, sku: String?, context: Context?) {
            val trackingMap = LinkedHashMap<String, String>(1)
            trackingMap["location"] = location
            trackGenericEvent("subscribelink", trackingMap, false, context)
            context?.let {
                gaPromotionClick(it, sku, "subscribelink", location)
                gaRoadblockRegisterSubscribe(it)
            }
        }
        @JvmStatic
        override fun trackSubscribePremiumClickedEvent(sku: String?, context: Context?) {
            trackGenericEvent("subscribelink|premium", context)
            context?.let {
                gaPromotionClick(it, sku, "subscribelink|premium", "premium")
            }
        }
        @JvmStatic
        override fun trackSignInClickedEvent(location: String, context: Context?) {
            val trackingMap = LinkedHashMap<String, String>(1)
            trackingMap["location"] = location
            trackGenericEvent("signinlink", trackingMap, false, context)
            context?.let {
                gaRoadblockRegisterSignIn(it)
            }
        }

        @JvmStatic
        override fun trackSignInSuccess(userId: String?, context: Context?) {
            // Together with the next line, sets the signed-in flag twice to the same value.
            trackLogin(context)
            context?.let {
                setGaLoggedIn(it, "true")
                trackAction("signinsuccess", it)
                setGaGupId(it, SubscriptionManager.getAnonymousId(it))
                gaLogin(it, "success", null)
            }
        }

        @JvmStatic
        override fun trackSignOut(context: Context) {
            setGaLoggedIn(context, "false")
        }

        @JvmStatic
        override fun trackSignInFailed(context: Context?) {
            trackGenericEvent("signinfail", context)
        }

        @JvmStatic
        override fun trackSubscribeSuccess(context: Context?, sku: String) {
            context?.let {
                if(ApplicationConfiguration.getAppConfig(it).isAdjustEnabled(it)) {
                    var adjustTokenId = R.string.adjustSubscriptionStartKey
                    // A SKU equal to the first access SKU is treated as a paid trial: it gets the
                    // paid-trial start token and sets the paid-trial flag, which
                    // trackPaidTrialSubmit clears.
                    if (AtomsConfiguration.accessSkus.isNotEmpty() &&
                        AtomsConfiguration.accessSkus.first().sku == sku
                    ) {
                        PreferencesManager.setPaidTrialPeriodEnable(it, true)
                        adjustTokenId = R.string.adjustPaidTrialSubscriptionStartKey
                    }

                    // The token is looked up in the config map by the resource string, not by the
                    // resource id.
                    val adjustEvent = AdjustEvent(ApplicationConfiguration.getAppConfig(it)
                        .adjustTokens[it.resources.getString(adjustTokenId)])
                    Adjust.trackEvent(adjustEvent)
                }
            }
            context?.let {
                trackAction("subscribesuccess", it)
            }
        }

        @JvmStatic
        override fun trackPaidTrialSubmit(context: Context?) {
            context?.let {
                // Paid-trial conversion is reported, and the flag cleared, only when Adjust is
                // enabled.
                if (ApplicationConfiguration.getAppConfig(it).isAdjustEnabled(it)) {
                    val adjustEvent = AdjustEvent(ApplicationConfiguration.getAppConfig(it)
                        .adjustTokens[it.resources.getString(R.string.adjustPaidTrialSubscriptionConversionKey)])
                    Adjust.trackEvent(adjustEvent)
                    PreferencesManager.setPaidTrialPeriodEnable(it, false)
                }
            }
        }
        @JvmStatic
        override fun trackSubscribeFailed(context: Context?) {
            trackGenericEvent("subscribefail", context)
        }

        @JvmStatic
        override fun initAdjust(context: Context) {
            val appToken = context.resources.getString(R.string.adjustAppTokenKey)
            val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(context, appToken, environment)
            // The attribution campaign is stored locally so gaAdjustCampaignId can report it
            // later.
            config.setOnAttributionChangedListener {
                LocalStoragePreferences.setAdjustCampaignId(context, it.campaign)
                Log.d("ADJUST_ATTRIBUTION", it.toString())
            }
            // The app secret is set only when the first info resource is non-empty; every info
            // resource must then parse as a Long, or toLong throws NumberFormatException.
            if (context.resources.getString(R.string.adjustInfo1) != "") {
                val info1 = context.resources.getString(R.string.adjustInfo1).toLong()
                val info2 = context.resources.getString(R.string.adjustInfo2).toLong()
                val info3 = context.resources.getString(R.string.adjustInfo3).toLong()
                val info4 = context.resources.getString(R.string.adjustInfo4).toLong()
                val secretId: Long = 1
                config.setAppSecret(secretId, info1, info2, info3, info4)
            }
            Adjust.onCreate(config)
        }

        @JvmStatic
        override fun gaAdjustCampaignId(context: Context) {
            // Nothing is sent when Google Analytics is disabled.
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return
            val adobeParameters = Bundle()
            adobeParameters.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            val adjustCampaignId =  LocalStoragePreferences.getAdjustCampaignId(context)
            adobeParameters.putString("d157_adjust_campaign", adjustCampaignId)
            adobeParameters.putString("adjust_campaign", adjustCampaignId)
            gaEventWithMParticle(context, "adjust_campaign_id", gaParamMaxLengthCheck(adobeParameters))
        }

        @JvmStatic
        override fun getLoadMorePosition(id: String): Int {
            // -1 means no position has been stored for this id.
            return loadMorePositionMap[id] ?: -1
        }

        override fun setLoadMorePosition(id: String, position: Int) {
            loadMorePositionMap[id] = position
        }

        /**
         * Positions live only in memory and last as long as the process.
         */
        private val loadMorePositionMap = mutableMapOf<String, Int>()

        @JvmStatic
        override fun initFirebaseAnalytics(context: Context) {
            val userProps = Bundle()
            userProps.putString("d031_website_id", ApplicationConfiguration.getAppConfig(context).siteCode)

            val userLicenseTypes = SubscriptionManager.getGupUserLicenseTypesAndTmobileProduct(context)
            // With no license types the value is "none", so the parameter is always present.
            if (userLicenseTypes.size > 0){
                userProps.putString("d071_user_insights", userLicenseTypes.joinToString(separator = ","))
            }else{
                userProps.putString("d071_user_insights", "none")
            }
            userProps.putString("d005_platform", "native app")
            // These become default parameters attached to later Firebase events.
            getFirebaseAnalyticsAdapter(context).setDefaultEventParameters(userProps)
        }

        private var screenName: String? = null

    }
}
