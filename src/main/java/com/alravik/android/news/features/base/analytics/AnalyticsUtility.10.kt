package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.news.features.base.view.AudioPlayerView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic

@Suppress("unused", "UNUSED_PARAMETER")
class AnalyticsUtility {

    companion object : IAnalyticsService {
        private var lastTrasactionId: String? = null

        /**
         * These fields are read when each event is built, not captured when it is set up. A null
         * value is still put into the bundle as a null entry, except in gaTransaction, where
         * contentId and contentProtectionState are added only when they are non-null.
         */
        private var contentId: String? = null
        private var contentProtectionState: String? = null
        private var screenName: String? = null
        private var roadblockName: String? = null

        private const val ROADBLOCK_DAY_PASS = "roadblock_day_pass"

        @JvmStatic
        override fun gaRoadblockPremium(context: Context, contentProtectionState : String) {
            // Every event is gated on this flag. When the flag is off, nothing is sent and no
            // shared state is changed.
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("d093_content_protection_state", contentProtectionState)
                gaEventWithMParticle(context, "roadblock_premium_inview", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockMetered(context: Context, contentProtectionState : String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("d093_content_protection_state", contentProtectionState)
                gaEventWithMParticle(context, "roadblock_metered_inview", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockRegister(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_register_inview", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockRegisterCreate(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_register_create", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockRegisterSignIn(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_register_signin", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockRegisterSubscribe(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_register_subscribe", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockBonus(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_bonus_inview", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaRoadblockInline(context: Context, contentProtectionState : String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle()
                params.putString("screen_name", screenName)
                params.putString("d093_content_protection_state", contentProtectionState)
                params.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "roadblock_inline_inview", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaPromotionImpression(context: Context, sku: String?, creativeName: String, creativeSlot: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val productDetails = SubscriptionManager.getProductDetails(sku)
                val params = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, sku)
                    // ITEM_NAME is added only when details exist for the sku. The sku may be null,
                    // and then only ITEM_ID is set, to null.
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                    }
                    putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
                    putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
                }

                // parameters property
                val parameterBundles = ArrayList<Bundle>().apply{
                    // The outer check below does not reach into this list, so the inner bundle is
                    // shortened here.
                    add(gaParamMaxLengthCheck(params))
                }
                // event property
                val itemParams = Bundle().apply {
                    putParcelableArrayList("items", parameterBundles)
                    putString("screen_name", screenName)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }

                // An impression is reported as VIEW_ITEM_LIST, while the matching click below uses
                // SELECT_CONTENT with the same payload shape.
                gaEventWithMParticle(context, FirebaseAnalytics.Event.VIEW_ITEM_LIST, gaParamMaxLengthCheck(itemParams))
            }
        }

        @JvmStatic
        override fun gaPromotionClick(context: Context, sku: String?, creativeName: String, creativeSlot: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val productDetails = SubscriptionManager.getProductDetails(sku)
                val params = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, sku)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                    }
                    putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
                    putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
                }

                // parameters property
                val parameterBundles = ArrayList<Bundle>().apply{
                    add(gaParamMaxLengthCheck(params))
                }
                // event property
                val itemParams = Bundle().apply {
                    putParcelableArrayList("items", parameterBundles)
                    putString("screen_name", screenName)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }

                gaEventWithMParticle(context, FirebaseAnalytics.Event.SELECT_CONTENT, gaParamMaxLengthCheck(itemParams))
            }
        }

        @JvmStatic
        override fun gaSubscriptionImpression(context: Context, sku: String?, name: String, brand: String, entryPoint: String, items: Array<Bundle>) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val productDetails = SubscriptionManager.getProductDetails(sku)
                val params = Bundle().apply {
                    // The caller's items array is passed through unchanged and is not
                    // length-checked.
                    putParcelableArray(
                        "items",
                        items
                    )
                    putString("entry_point", entryPoint)
                    putString("original_offer", "none")
                    putString("current_offer", "none")
                    putString("d037_event_offer_id", "none")
                    putString("prepurchase_type", "original")
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                    }
                    putString("screen_name", screenName)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }
                gaEventWithMParticle(context, FirebaseAnalytics.Event.VIEW_ITEM_LIST, gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaSubscriptionClick(context: Context, sku: String?, name: String, brand: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val productDetails = SubscriptionManager.getProductDetails(sku)
                val item = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, sku)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                        // The category, variant, price and currency are set only when product
                        // details are known. ITEM_ID and ITEM_BRAND are always set.
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "digital")
                        putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetails.subscriptionPeriod)
                        // Prices come in micros. For example, 4990000 / 1000000 gives 4.99.
                        putDouble(FirebaseAnalytics.Param.PRICE, (productDetails.priceAmountMicros.toDouble())/1000000)
                        putString(FirebaseAnalytics.Param.CURRENCY, productDetails.priceCurrencyCode)
                    }
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, brand)
                }

                val params = Bundle().apply {
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                    putParcelableArray(
                        "items",
                        arrayOf<Parcelable>(item)
                    )
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                    }
                    putString("roadblock_name", roadblockName)
                    putString("screen_name", screenName)
                }
                // The same params instance is sent twice. ADD_TO_CART goes out first without the
                // payment-type keys. SELECT_CONTENT then carries them because they are added after
                // the first send, so moving these lines changes both events.
                gaEventWithMParticle(context, FirebaseAnalytics.Event.ADD_TO_CART, gaParamMaxLengthCheck(params))

                // The payment type is sent under both the prefixed key and the unprefixed key.
                params.putString("d030_event_purchase_payment_type", "google pay")
                params.putString("event_purchase_payment_type", "google pay")
                gaEventWithMParticle(context, FirebaseAnalytics.Event.SELECT_CONTENT, gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        fun gaTransaction(context: Context, orderId: String?, sku: String, brand: String, productDetails: EuclidProductDetails?) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val item = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, sku)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "digital")
                        putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetails.subscriptionPeriod)
                        // Same micros-to-units conversion as in gaSubscriptionClick.
                        putDouble(FirebaseAnalytics.Param.PRICE, (productDetails.priceAmountMicros.toDouble())/1000000)
                        putString(FirebaseAnalytics.Param.CURRENCY, productDetails.priceCurrencyCode)
                    }
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, brand)
                    // A purchase always counts as one unit, so VALUE below equals the item PRICE.
                    putLong(FirebaseAnalytics.Param.QUANTITY, 1)
                }

                // gaParamMaxLengthCheck shortens item in place, so the bundle stored under "items"
                // below is already the shortened one.
                val parameterBundles = ArrayList<Bundle>().apply {
                    add(gaParamMaxLengthCheck(item))
                }

                val params = Bundle().apply {
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                    putBundle("items", item)
                    putString("screen_name", screenName)
                    putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
                    putString(FirebaseAnalytics.Param.AFFILIATION, brand)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)

                        // VALUE is the single item's price, because the quantity is fixed at 1.
                        putDouble(FirebaseAnalytics.Param.VALUE, (productDetails.priceAmountMicros.toDouble())/1000000)
                        putString(FirebaseAnalytics.Param.CURRENCY, productDetails.priceCurrencyCode)
                    }
                    // The content id and protection state are sent under both the prefixed and the
                    // unprefixed key names, and only when they are non-null.
                    contentId?.let {
                        putString("d028_event_purchase_content_id", it)
                        putString("event_purchase_content_id", it)
                    }
                    contentProtectionState?.let {
                        putString("d029_event_purchase_content_prot_state", it)
                        putString("event_purchase_content_protection_state", it)
                    }
                    Log.e("--->", "contentId=" + getString("d028_event_purchase_content_id"))

                    putString("d030_event_purchase_payment_type", "google pay")
                    putString(FirebaseAnalytics.Param.PAYMENT_TYPE, "google pay")
                }

                // skip a transaction that was already reported
                if (lastTrasactionId == orderId)
                    return
                lastTrasactionId = orderId

                gaEventWithMParticle(context, FirebaseAnalytics.Event.PURCHASE, gaParamMaxLengthCheck(params))

                // The day-pass event follows only a purchase that passed the duplicate check. It
                // is gated by roadblockName, which is shared state read at the time of the call.
                if(roadblockName == ROADBLOCK_DAY_PASS) {
                    gaRoadblockAdPass(context, ROADBLOCK_DAY_PASS)
                }
            }
        }

        @JvmStatic
        override fun setGaLoggedIn(context: Context, loggedIn : String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                initFirebaseAnalyticsSingleton(context)
                val adapter = getFirebaseAnalyticsAdapter(context)
                adapter.setUserProperty("user_logged_in", loggedIn)
            }
        }

        /**
         Forces maximum string length to 500 characters for all parameters passed into a Bundle
         Modifies the passed in Bundle and returns the modified Bundle.

         @param {Bundle} event parameters passed in
         */
        override fun gaParamMaxLengthCheck(params: Bundle): Bundle {
            // Only top-level String values are shortened, and a value longer than 500 characters
            // keeps its first 500. A 620-character headline is sent as characters 0 to 499.
            // Non-string values, and strings inside nested bundles or arrays such as "items", are
            // left as they are, so callers run this check on inner bundles themselves. The passed
            // Bundle is changed in place and the same instance is returned.
            params.keySet().forEach {
                params.getString(it)?.let {
                    string ->
                    if (string.length > 500) {
                        params.remove(it)
                        params.putString(it, string.substring(0, 500))
                    }
                }
            }
            return params
        }

        override fun resetAdjustCrosswordDurationTracking(context: Context) {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if(appConfig.isAdjustEnabled(context)) {
                // The token for "cancelCrosswordSubscription" must be present. A missing entry
                // makes the cast to String throw before the event is built.
                val adjustEvent = AdjustEvent(appConfig.adjustTokens["cancelCrosswordSubscription"] as String)
                Adjust.trackEvent(adjustEvent)
            }
            // The duration prefs are cleared whether or not Adjust is enabled.
            PreferencesManager.clearAdjustCrosswordDurationPrefs(context)
        }

        //region overridden
        override fun gaModuleManageTap(context: Context) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val params = Bundle().apply {
                    putString("screen_name", screenName)
                    // The module name is sent under both the prefixed and the unprefixed key.
                    putString("d020_event_module_name", "sports+ logo")
                    putString("sportsplus_mode", "personalized")
                    putString("event_module_name", "sports+ logo")
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }
                gaEventWithMParticle(context, "module_logomanagetap", gaParamMaxLengthCheck(params))
            }
        }

        override fun gaModuleLogoTap(context: Context, content_tag_placement: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val params = Bundle().apply {
                    putString("screen_name", screenName)
                    putString("d020_event_module_name", "sports+ logo")
                    putString("sportsplus_mode", "personalized")
                    putString("content_tag_placement", content_tag_placement)
                    putString("event_module_name", "sports+ logo")
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }
                gaEventWithMParticle(context, "module_logotap", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaHearTheStoryStart(
            context: Context,
            content: Content,
            duration: Long
        ) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val params = Bundle().apply {
                        // The start event always reports the mini player, and the expanded event
                        // reports the full one. The stop event takes the player type from the
                        // caller.
                        putString("player_type", AudioPlayerView.mini)
                        putString("d089_content_id", content.id)
                        putString("d104_content_headline", content.headline)
                        putLong("length", duration)
                        putString("content_id", content.id)
                        putString("content_headline", content.headline)
                        putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                    }
                gaEventWithMParticle(context, "hts_start", gaParamMaxLengthCheck(params))
            }
        }

        override fun gaHearTheStoryStop(context: Context, content: Content, playerType: String, currentPosition: Long, duration: Long) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle().apply {
                    putString("player_type", playerType)
                    putString("d089_content_id", content.id)
                    putString("d104_content_headline", content.headline)
                    putLong("length", duration)
                    // Percentage of the track played. For example, 30000 / 120000 * 100 gives
                    // 25.0. Double division never throws: a zero duration gives NaN when the
                    // position is also 0, and Infinity when the position is positive.
                    putDouble("complete_perc", ((currentPosition.toDouble()/duration).toDouble())*100)
                    putString("content_id", content.id)
                    putString("content_headline", content.headline)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }
                gaEventWithMParticle(context, "hts_stop", gaParamMaxLengthCheck(params))
            }
        }

        @JvmStatic
        override fun gaHearTheStoryExpanded(
            context: Context,
            content: Content
        ) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle().apply {
                    putString("screen_name", screenName)
                    putString("d089_content_id", content.id)
                    // The published date and time are added only when dateCreated is non-null.
                    // Otherwise those keys are absent.
                    content.dateCreated?.let {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        // Uses a 12-hour clock with an AM/PM marker, so 14:05 becomes "02:05 PM".
                        // The device locale decides the marker text and the digits.
                        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                        putString("d090_content_date_published", dateFormat.format(it.time))
                        putString("d091_content_time_published", timeFormat.format(it.time))
                    }
                    putString("d104_content_headline", content.headline)
                    putString("d092_content_byline", content.author)
                    putString("d093_content_protection_state", content.contentProtectionState)
                    putString("d134_content_type", content.contentType.canonicalName)
                    putString("player_type", AudioPlayerView.full)
                    putString("content_id", content.id)
                    content.dateCreated?.let {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
                        putString("content_date_published", dateFormat.format(it.time))
                        putString("content_time_published", timeFormat.format(it.time))
                    }
                    putString("content_headline", content.headline)
                    putString("content_byline", content.author)
                    putString("content_protection_state", content.contentProtectionState)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                    putString("content_type", content.contentType.canonicalName)
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                }
                gaEventWithMParticle(context, "hearthestory_full", gaParamMaxLengthCheck(params))
            }
        }
    }
}
