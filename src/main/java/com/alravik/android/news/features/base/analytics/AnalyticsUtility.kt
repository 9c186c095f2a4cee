/*
 * Routes the app's analytics calls through one companion object that implements IAnalyticsService
 * and sends each event to several back ends. Page views go to RealmDb, Firebase events go through
 * the AnalyticsGateway taken from a Hilt entry point, and those same events are copied to
 * mParticle when it is enabled and consent is not denied. Airship custom events carry content and
 * user state, and Adjust receives account and subscription milestones. Most event builders fill a
 * Bundle, cut its string values to 500 characters with gaParamMaxLengthCheck and finish in
 * gaEventWithMParticle. State held in the companion links the calls: screenName, set by the track*
 * methods before they call gaScreenView, is stamped on later events; stored bundles, the last
 * transaction id and the registration time suppress repeated sends.
 */
package com.alravik.android.news.features.base.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.annotation.StringRes
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.alravik.android.ads.ConsentService
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.core.analytics.AnalyticsGateway
import com.alravik.android.news.core.analytics.GaAnalyticsEventLogger
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.OmnitureCategory
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.AudioPlayerView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager as LocalStoragePreferences
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionTracker
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import com.alravik.android.utils.GeneralUtilities
import com.alravik.android.utils.addMainThreadTask
import com.google.firebase.analytics.FirebaseAnalytics
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import com.urbanairship.json.JsonList
import com.urbanairship.json.JsonValue
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

/**
 * app event analytics utility
 */
@Suppress("unused", "UNUSED_PARAMETER")
class AnalyticsUtility private constructor() {
    /**
     * Hilt entry point that getFirebaseAnalyticsAdapter and getGaAnalyticsEventsLogger resolve
     * from the application context on each call. Hilt does not build the companion object, so it
     * cannot receive these singletons through a constructor.
     */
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
        const val UA_PUSH_ALERT_LAUNCH = "notifications_push_launch"
        const val UA_APP_LAUNCH = "app_launch"
        const val UA_CONTENT_VIEW = "content_view"
        private const val SECOND_GALLERY_IMAGE = 2
        /**
         * Set together with contentId by setContent. gaTransaction reads it and attaches it to a
         * purchase event, and it stays null until setContent has run.
         */
        private var contentProtectionState: String? = null

        const val RECOMMENDED_FOR_YOU = "morestoriesabout"
        const val RECOMMENDED_FOR_YOU_PARSE_LY = "morestoriesabout-parsely"
        const val RECOMMENDED_FOR_YOU_REC_AI = "morestoriesabout-grecai"
        const val MORE_LIKE_THIS_MODULE = "morelikethis"
        const val MORE_LIKE_THIS_MODULE_PARSE_LY = "morelikethis-parsely"
        const val MORE_LIKE_THIS_MODULE_REC_AI = "morelikethis-grecai"
        const val LOCAL_MODULE = "localnews"
        const val LOCAL_DIG_DEEPER_MODULE = "localdigdeeper"
        const val SCORES_MODULE = "scoresModule"
        const val TABOOLA_MODULE = "taboolaModule"
        const val DAY_GALLERY_MODULE = "dayGalleryModule"
        const val EXPANDED_BYLINE_MODULE = "expanded byline"
        const val YOUR_SECTIONS = "yourSections"
        const val PERSONALIZE_MODULE = "personalizedModule"
        const val PREMIUM_CONTENT_MODULE = "premium"
        const val STACKED_HERO_CONTENT_MODULE = "toptablehero"
        const val BRANDED_CONTENT_MODULE = "brandedContentModule"
        const val WEATHER_MODULE = "weatherModule"

        // Ad passes
        const val AD_PASS_PURCHASE = "roadblock_day_pass"
        const val AD_PASS_VIEW_AD = "roadblock_ad_pass"
        const val AD_FREE_EVENT = "adfree"

        // Screen names
        const val SETTINGS = "settings"
        const val SAVED_ARTICLES = "saved articles"
        const val TOP_STORIES = "top stories"
        private const val GA_WEATHER = "weather"
        const val SEARCH = "search"
        const val SECTIONS = "sections"
        const val FORYOU = "foryou"
        const val OBITUARIES = "obituaries"
        const val PUZZLES = "puzzles"
        const val MY_TOPICS_NEW_CONTENT = "mytopics|newcontenticon"

        // Google Analytics screen tracking constants
        const val GA_GAMES = "games"
        const val GA_HOME_FRONT = "home front"
        private const val GA_CAUGHT_UP = "caughtup"
        const val GA_MYTOPICS = "mytopics"
        const val GA_SECTION_FRONT = "section front"
        const val GA_SEARCH = "search"
        const val GA_NEWSNEARYOU = "newsnearyou"
        const val GA_SUB_SECTION_FRONT = "sub-section front"
        private const val GA_LANDING_PAGE = "landing page"
        private const val GA_VIDEO = "video"
        private const val GA_GALLERY = "gallery"
        private const val GA_STORY_PAGES = "story pages"
        const val GA_NEWSNEARYOU_SEARCHRESULTS = "searchresults|newsnearyou"

        // Google Analytics references
        const val GA_MODULE_WINBACK = "winback"
        const val GA_MODULE_UPDATE_PAYMENT = "module_updatepayment"
        const val GA_MODULE_DISMISS = "module_dismiss"
        const val GA_USER_LOGGED_IN = "user_logged_in"

        // Localytics event constants
        const val LOCALYTICS_EVENT_RECIRC_ARTICLE_SAVE = "Saved Article|recirculation"
        const val LOCALYTICS_EVENT_ARTICLE_SAVE = "Saved Article"
        const val LOCALYTICS_EVENT_SUBSCRIBE = "subscribelink"
        const val LOCALYTICS_EVENT_AD_FREE_TOAST = "Ad Free Toast"
        const val LOCALYTICS_EVENT_NEWSLETTER_SIGNUP = "Newsletter Signup"
        const val LOCALYTICS_EVENT_CONTINUOUS_VIDEO_CLICK = "relatedvideotap"
        const val LOCALYTICS_EVENT_NEWSLETTER_SEE_MORE = "Newsletter See More"
        const val LOCALYTICS_EVENT_REFRESH_CONTENT = "Refresh Content"
        const val LOCALYTICS_EVENT_SAVED_ARTICLE_FRONT = "Saved Article | Section Front"
        const val LOCALYTICS_EVENT_TOPICS_NEW_CONTENT_BUBBLE_CLICK =
            "mytopics|newcontentbubble"
        const val LOCALYTICS_EVENT_MODULE_MORE_FROM_TAP_DOWNLOAD =
            "module|newsnearyou|download"
        const val LOCALYTICS_EVENT_MODULE_MORE_FROM_TAP_OPEN = "module|newsnearyou|open"

        private const val LOCALYTICS_KEY_ASSET_ID = "Asset ID"
        private const val LOCALYTICS_KEY_RECIRC_POSITION = "Position"
        private const val LOCALYTICS_EVENT_LOADMORE = "Load More"
        private const val LOCALYTICS_EVENT_SNACKBAR_RATINGPROMPT = "Ratingprompt"
        private const val LOCALYTICS_EVENT_ARTICLE_RECIRC = "Recirc"
        private const val LOCALYTICS_EVENT_SHARE = "Share"
        private const val LOCALYTICS_EVENT_GALLERY_SWIPE = "Gallery Swipe"
        private const val LOCALYTICS_EVENT_TOP_CAROUSEL_SWIPE = "Top Carousel Swipe"
        private const val LOCALYTICS_EVENT_CONTINUOUS_LOAD_MORE = "Continuous Load More"
        private const val LOCALYTICS_EVENT_IN_APP_BROWSER = "In-app Browser"
        private const val LOCALYTICS_EVENT_FRONT_OEMBED = "Front Oembed"
        private const val LOCALYTICS_EVENT_LOCAL_PROMO = "Local Publication Selection"
        private const val LOCALYTICS_EVENT_AD_FREE_MODAL = "Ad Free Modal"
        private const val LOCALYTICS_EVENT_SETTINGS_NIGHTMODE = "Settings | Nightmode"
        private const val LOCALYTICS_EVENT_LOGIN_MENU = "Login/Subscribe Menu Accessed"
        private const val LOCALYTICS_EVENT_LOCAL_PUBLICATION_REMOVE =
            "Local Publication Remove"
        private const val LOCALYTICS_EVENT_LOCAL_PUBLICATION_SELECTED =
            "Local Publication Selected"
        private const val LOCALYTICS_EVENT_OFFLINE = "Offline"
        private const val LOCALYTICS_EVENT_AD_FREE_DIALOG = "Ad Free Prepurchase Dialog"
        private const val LOCALYTICS_EVENT_BIG_STORY = "bigStory"
        private const val LOCALYTICS_EVENT_PUSH_ALERT = "pushalert"
        private const val LOCALYTICS_EVENT_PUSH_ALERT_ACTION = "notificationaction"
        private const val LOCALYTICS_EVENT_OFFLINE_ON_LAUNCH = "offline|updateonlaunch|download"
        private const val LOCALYTICS_EVENT_OFFLINE_ON_LAUNCH_OFF = "offline|updateonlaunch|off"
        private const val LOCALYTICS_EVENT_OFFLINE_ON_LAUNCH_ON = "offline|updateonlaunch|on"
        private const val LOCALYTICS_EVENT_USAT_FREE_TRIAL_MODAL = "usatfreetrialmodal"
        private const val LOCALYTICS_EVENT_LOCAL_FREE_TRIAL_MODAL = "localfreetrialmodal"
        private const val LOCALYTICS_EVENT_USAT_RETARGET_MODAL = "usatretargetmodal"
        private const val LOCALYTICS_EVENT_LOCAL_RETARGET_MODAL = "localretargetmodal"
        const val EVENT_TOPIC_NOTIFICATION = "topicnotification"
        const val LOCALYTICS_EVENT_ARTICLE_MORE_FROM_TAP = "article|newsnearyou|download"
        const val EVENT_SEARCH = "search"
        private const val LOCALYTICS_EVENT_SIGNIN = "signinlink"
        private const val LOCALYTICS_SIGNIN_FAIL = "signinfail"

        private const val LOCALYTICS_SUBSCRIBE_FAIL = "subscribefail"

        /**
         * Matches the 500-character limit that gaParamMaxLengthCheck writes as a literal. Changing
         * this constant does not change that limit, so the two values must be edited together.
         */
        const val GA_PARAMETER_MAX_LENGTH = 500
        private val LOG_TAG: String = AnalyticsUtility::class.java.simpleName
        /**
         * Turns the debug logs in both trackGenericEvent overloads on or off. With false those
         * logs never print.
         */
        private val enableLogging = false
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
        /**
         * Content id saved by setContent and sent by gaTransaction as the purchase content id,
         * under both its prefixed and plain key.
         */
        private var contentId: String? = null
        /**
         * Wall-clock milliseconds of the last successful registration sent to Adjust.
         * gaRegistration ignores every call made within 60000 ms after it, so a success at t
         * followed by a failure at t+30 s sends nothing for the failure. The starting value of 0
         * lets the first call through.
         */
        private var registrationTime: Long = 0
        /**
         * Created lazily by setOriginatingFrontCardContext and setIsGetFlow. It holds string flags
         * under keys such as gnt.FrontInfo and gnt.getFlow, and nothing in this object clears it.
         */
        private var wormhole: MutableMap<String, Any>? = null
        @JvmField
        var FROM_ADFREE_MODAL: String = "adFreeModal"
        @JvmField
        var FROM_FREE_TRIAL_MODAL: String = "freeTrialModal"
        val FROM_ADFREE_INLINE: String = "adFreeInline"
        @JvmField
        var FROM_ADFREE_DIALOG: String = "adFreeDialog"
        /**
         * Order id of the last purchase sent by gaTransaction. A purchase with the same order id
         * as the one just before it is dropped, so two back-to-back callbacks for one order report
         * only once.
         */
        private var lastTrasactionId: String? = ""

        // Previously sent screen view bundle
        private var previousScreenViewbundle = Bundle()

        // Previously sent custom event bundle
        private var previousCustomEventbundle = Bundle()

        // Previously sent bundle
        private var previousBundle = Bundle()

        //Keep track of the current screen name
        var screenName: String? = TOP_STORIES_SCREEN
            internal set

        // Manage roadblock screen name
        private var roadblockName = ""

        /**
         * Response codes for trackAppRatingPrompt. Its when block matches the same numbers as
         * literals, so these constants and that mapping must change together.
         */
        const val YES = 1
        const val NO = 0

        const val RATE = 2
        const val RATE_REMIND = 3
        const val FEEDBACK = 4
        const val FEEDBACK_REMIND = 5
        const val NOACTION = 6
        const val DISMISS = 7

        //Screen names by class topics
        const val MY_TOPICS = "mytopics"
        const val FEATURED_TOPICS_SCREEN = "featuredtopics"
        const val SUGGESTED_TOPICS_MODULE = "suggestedTopicsModule"

        // Localytics placeholder for empty values
        private const val LOCALYTICS_VALUE_EMPTY = "N/A"

        // Localytics screen tracking constants
        const val SECTION_FRONT_SCREEN = "sectionfront"
        const val ARTICLE_SCREEN = "article"
        const val GALLERY_LANDING_PAGE_SCREEN = "gallerylandingpage"
        const val GALLERY_SCREEN = "gallery"
        const val INLINE_GALLERY_SCREEN = "inlinegallery"
        const val VERTICAL_GALLERY_SCREEN = "verticalgallery"
        const val IMAGE_SCREEN = "image"
        const val VIDEO_LANDING_PAGE_SCREEN = "videolandingpage"
        const val VIDEO_SCREEN = "video"
        const val VR_VIDEO_LANDING_PAGE_SCREEN = "vrvideolandingpage"
        const val VR_VIDEO_SCREEN = "vrvideo"
        const val VIDEO_PLAYLIST_LANDING_PAGE_SCREEN = "videoplaylistlandingpage"
        const val VIDEO_PLAYLIST_SCREEN = "videoplaylist"
        const val CAUGHT_UP_SCREEN = "caughtup"
        const val ENEWSPAPER_SCREEN = "enewspaper"
        const val INTERSTITIAL_AD_SCREEN = "interstitialad"
        const val SINGLE_TOPIC_SCREEN = "topic"
        const val SUDOKU_SCREEN = "sudoku"
        const val CROSSWORDS_SCREEN = "crosswords"
        const val WEATHER_SCREEN = "weather"
        const val SEARCH_SCREEN = "search"
        const val SECTIONS_SCREEN = "sections"
        const val TOP_STORIES_SCREEN = "topstories"
        const val MY_TOPICS_SCREEN = "mytopics"
        const val FORYOU_SCREEN = "foryou"
        const val SUBSCRIBE_SCREEN = "subscribe_prompt"
        const val SUBSCRIBE_CREATE_SCREEN = "subscribe_create_prompt"
        const val SUBSCRIBE_TOAST = "subscribetoast"
        const val ONBOARDING_SCREEN = "onboarding"
        const val SETTINGS_SCREEN = "settings"
        const val SCORES_SCREEN = "scores"
        const val SAVED_SCREEN = "saved"
        const val POPULAR_SCREEN = "popular"
        const val CAUGHT_UP_MODULE = "caughtUpModule"

        // Content types
        const val CARDTYPE_GLOSSY = "glossy"
        const val CARDTYPE_PACKAGED_CONTENT = "packaged content"
        /**
         * Attribute key that setIsGetFlow and addDefaultGetFlowStatus spell as a literal. A rename
         * here must also be made in both places.
         */
        private const val GET_FLOW = "gnt.getFlow"

        // Newspaper
        const val ENEWSPAPER = "enewspaper"

        // Google Analytics specific parameters and contents
        const val SUBSCRIBER = "subscriber"
        const val ANONYMOUS = "anonymous"
        const val REGISTERED = "registered"
        private const val CONTENT_KEYWORDS_KEY = "d094_content_keywords"

        // Omniture tracking constants
        private const val OMNITURE_SUBSCRIBE_SUCCESS = "subscribesuccess"
        private const val OMNITURE_SIGNIN_SUCCESS = "signinsuccess"

        // Adjust events
        private const val ADJUST_CREATE_ACCOUNT = "createAccount"
        private const val ADJUST_REGISTER = "register"
        private const val ADJUST_SUBSCRIBED_15_DAYS = "subscribed15"
        private const val ADJUST_SUBSCRIBED_31_DAYS = "subscribed31"
        private const val ADJUST_SUBSCRIBED_46_DAYS = "subscribed46"
        private const val ADJUST_SUBSCRIBED_61_DAYS = "subscribed61"
        private const val ADJUST_SUBSCRIBED_95_DAYS = "subscribed95"
        private const val ADJUST_SUBSCRIBED_196_DAYS = "subscribed196"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_15_DAYS = "subscribedCrossword15"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_31_DAYS = "subscribedCrossword31"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_46_DAYS = "subscribedCrossword46"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_61_DAYS = "subscribedCrossword61"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_95_DAYS = "subscribedCrossword95"
        private const val ADJUST_CROSSWORD_SUBSCRIBED_196_DAYS = "subscribedCrossword196"

        // Localytics landing page prefix
        private const val LOCALYTICS_SCREEN_LANDING_PAGE_PREFIX = "landing|"

        // Localytics Explore
        const val DISCOVER = "discover"
        private const val EVENT_VIEW_LESS = "view less"
        private const val EVENT_VIEW_MORE = "view more"
        const val EVENT_SUBSCRIBE_PREMIUM = "subscribelink|premium"

        // Localytics nav trees default
        private const val NAV_CONFIG_HOME = "home"

        // Localytics event values
        const val CANCELED = "canceled"

        // Google Analytics mappings by activity class name
        val SCREEN_NAMES: Map<String, String> = mapOf("ActivityCrosswords" to "crosswords", "comics" to "comic", "puzzle" to "crossword")
        val CONTENT_TYPES: Map<String, String> = mapOf("ActivityCrosswords" to "games", "comics" to "comic", "puzzle" to "crossword")

        // Navigation events
        private const val TAB = "tab"
        private const val EVENT_TAB_SELECT = "tab select"
        private const val SECTION = "section"
        private const val SUBSECTION = "subsection"
        private const val EVENT_SUBSECTIONS_RIBBON_TAP = "subsections ribbon tap"
        private const val EVENT_RECENT_SECTIONS_RIBBON_TAP = "recent sections ribbon tap"
        private const val EVENT_NAV_SECTION_TAP = "nav section tap"

        private const val YYYY_MM_DD = "yyyy-MM-dd"

        /**
         * Name of the tab last passed to setCurrentTab or trackTabSelect. trackTabSelect stores it
         * lowercased, and it starts as top stories.
         */
        private var currentTab: String? = TOP_STORIES
        /**
         * Callback object given to the subscription layer. Each override turns an account,
         * sign-in, purchase or sign-out result into calls on this companion, so the order of steps
         * inside each override decides which state later events see.
         */
        val subscriptionTracker: SubscriptionTracker = object : SubscriptionTracker() {
            // gaRegistration reports the success and also fires the Adjust register or
            // createAccount event, unless another success was recorded in the last minute.
            override fun onAccountCreated(userId: String, context: Context, featureUaid: String?) {
                gaRegistration(context, "success", null)
            }

            override fun onCreateAccountFailed(applicationContext: Context, serverError: Boolean) {
                // A server error is reported as server_error; any other failure is reported as
                // unknown.
                val failureReason =
                    if (serverError) "server_error" else "unknown"
                gaRegistration(applicationContext, "fail", failureReason)
            }

            override fun onSignInSuccess(userId: String, context: Context, featureUaid: String?) {
                // trackSignInSuccess marks the user as logged in, sends the anonymous id and logs
                // login_result before the subscriber status is refreshed from SubscriptionManager.
                trackSignInSuccess(userId, context)
                setGaSubscriberStatus(context)
                // The mParticle login runs only when mParticle is enabled and its consent is not
                // denied. With no GUP user the identity request carries null email, customer id
                // and anonymous id.
                if (isMParticleAuthorized(context)) {
                    val gupUser: GupUser? = SubscriptionManager.getGupUser(context)
                    MParticle.getInstance()?.Identity()
                        ?.login(
                            createIdentityApiRequest(
                                gupUser
                            )
                        )
                }
                // Alert tags are refreshed last, after the sign-in has changed the subscriber
                // state that they depend on.
                AlertTagsManager.updateAlertTagsForSubscribers(
                    context
                )
            }

            override fun onSignInFailed(context: Context, networkError: Boolean, serverError: Boolean) {
                // A network error takes precedence, so a call with both flags set reports
                // network_error; with neither flag set the reason stays unknown.
                var reason = "unknown"
                if (networkError) {
                    reason = "network_error"
                } else if (serverError) {
                    reason = "server_error"
                }
                gaLogin(context, "fail", reason)
            }

            override fun onUserDataRetrieved(
                applicationContext: Context,
                gupUser: GupUser,
                featureName: String?
            ) {
                // Runs only for callbacks that carry no featureName; callbacks for a named feature
                // leave the ad segment and mParticle data alone.
                if (featureName == null) {
                    val adAdvisorySegment = gupUser.adAdvisorSegment
                    if (adAdvisorySegment != null) {
                        gaAdAdvisorySegment(applicationContext, adAdvisorySegment)
                    }
                    // Updates the mParticle identity with the user's email, customer id and
                    // anonymous id. It does nothing until mParticle has a current user.
                    updateMParticleUserData(gupUser)
                }
            }

            override fun onSubscribeFailed(context: Context) {
                trackSubscribeFailed(context)
            }

            override fun onSubscribe(
                context: Context,
                sku: String,
                orderId: String?,
                productDetails: EuclidProductDetails?
            ) {
                // The Adjust subscription start or paid-trial event is sent first, and the
                // subscriber status is set afterwards from the updated SubscriptionManager state.
                trackSubscribeSuccess(context, sku)
                setGaSubscriberStatus(context)
                // Sends the Firebase purchase event with the publication name as brand and
                // affiliation. A second callback with the same order id straight after this one is
                // dropped by gaTransaction.
                gaTransaction(
                    context, orderId, sku,
                    ApplicationConfiguration.getAppConfig(context).publicationName,
                    productDetails
                )
                // The purchase time saved here is what trackSubscriptionDuration measures days
                // from and what resetAdjustDurationTracking checks before it sends a cancel event.
                PreferencesManager.setPurchaseTimeMillis(context, System.currentTimeMillis())
                // Stash the deeplink partner.
                val deeplinkPartner: String? = ActivitySubscriptionSelection.deeplinkPartner
                if (deeplinkPartner != null) {
                    // Saves the partner of the deeplink that led to the purchase. Later Airship
                    // app_launch and content_view events send it as request_partner_offer.
                    PreferencesManager.setLastDeeplinkPartner(context, deeplinkPartner)
                }
                AlertTagsManager.updateAlertTagsForSubscribers(context)
            }

            // Feature purchase path. It reports the same events as the overload above, but it does
            // not save a purchase time, so Adjust duration tracking is not started from here.
            override fun onSubscribe(
                featureName: String,
                context: Context,
                sku: String,
                orderId: String?,
                productDetails: EuclidProductDetails?
            ) {
                trackSubscribeSuccess(context, sku)
                setGaSubscriberStatus(context)
                gaTransaction(
                    context, orderId, sku,
                    ApplicationConfiguration.getAppConfig(context).publicationName,
                    productDetails
                )
                AlertTagsManager.updateAlertTagsForSubscribers(context)
                // Stash the deeplink partner.
                val deeplinkPartner: String? = ActivitySubscriptionSelection.deeplinkPartner
                if (deeplinkPartner != null) {
                    PreferencesManager.setLastDeeplinkPartner(context, deeplinkPartner)
                }
            }

            override fun onSubscribeFailed(featureName: String, context: Context) {
                trackSubscribeFailed(context) // Analytics.
            }

            // Sets the Firebase logged-in property to false, logs out of mParticle only when it is
            // authorized, and then refreshes the alert tags.
            override fun onSignOut(context: Context) {
                trackSignOut(context)
                if (isMParticleAuthorized(context)) {
                    MParticle.getInstance()?.Identity()?.logout()
                }
                AlertTagsManager.updateAlertTagsForSubscribers(context)
            }
        }
        /**
         * Load-more positions saved by id through setLoadMorePosition. An entry is overwritten
         * when the same id is saved again, and the map gains one entry for each new id.
         */
        private val loadMorePositionMap: MutableMap<String, Int> = LinkedHashMap()


        /**
         * Fires an adjust event for the duration a user has had their subscription
         */
        @JvmStatic
        override fun trackSubscriptionDuration(context: Context) {
            // Runs only when Adjust is enabled. The regular subscription and the crossword
            // subscription are handled in two separate blocks, each measured from its own saved
            // purchase time.
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)) {
                val purchaseTimestamp: Long = PreferencesManager.getPurchaseTimeMillis(context)
                // A stored time of -1 counts as no recorded purchase. The whole regular block is
                // skipped once the 61-day flag has been set.
                if (purchaseTimestamp != -1L && !PreferencesManager.getAdjustEvent61DaysReported(context)) {
                    // Whole days since purchase, using integer division by the 86400000
                    // milliseconds in a day. A purchase made 40 days and 5 hours ago gives 40,
                    // which falls in the 31-day band.
                    val numDaysSubscribed = ((Calendar.getInstance().timeInMillis - purchaseTimestamp) / 86400000).toInt()
                    // Only the highest band reached is checked on each call. At 100 days only the
                    // 95-day event is considered, and the lower bands are not sent in that call.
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
                // The crossword block mirrors the one above, with its own purchase time and flags.
                // It stops once the crossword 61-day flag is set, and inside it every band checks
                // its own reported flag.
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
            // A null context sends nothing. Otherwise the resource string is used as the key into
            // the Adjust token map, and that key must be present or the cast throws.
            if (context != null) {
                val appConfig = ApplicationConfiguration.getAppConfig(context)
                Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens[context.getString(resId)] as String))
            }
        }

        /**
         * Sends an Adjust event for cancelling the subscription and resets Adjust subscription tracking preferences
         * @param context
         */
        override fun resetAdjustDurationTracking(context: Context) {
            // The cancel event is sent only when Adjust is enabled and a purchase time above -1 is
            // stored. The saved duration preferences are cleared in every case, so day counting
            // starts fresh at the next purchase.
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)) {
                val purchaseTimestamp: Long = PreferencesManager.getPurchaseTimeMillis(context)
                if (purchaseTimestamp > -1) { //only fire cancelSubscription if there was a previous subscription
                    Adjust.trackEvent(AdjustEvent(appConfig.adjustTokens["cancelSubscription"] as String))
                }
            }
            PreferencesManager.clearAdjustDurationPrefs(context)
        }

        /**
         * Sets the current tab, which is the latest module within the quick links
         *
         * @param tabName the analytics name of the current tab (e.g., "Top Stories")
         */
        @JvmStatic
        override fun setCurrentTab(tabName: String) {
            // Replaces the stored tab name. trackTabSelect passes a lowercased name, while other
            // callers pass it as given.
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
            // The page view is always written to RealmDb with an empty content id; the Firebase
            // screen view needs a context.
            RealmDb.trackPageView(pageName, null, null, "", null, null)
            if (context !=null) {
                // The exact, case-sensitive text "top stories" maps to home front; every other
                // page name, null included, maps to section front.
                val screenName =
                    if (pageName == "top stories") "home front" else "section front"
                // These eight arguments match the overload that takes the content first. The
                // string therefore arrives as contentType (sent as d134_content_type), and
                // screen_name still comes from screenName.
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
            // The section is the parent's tracking name when a parent exists, otherwise the
            // module's own name. For module nfl under sports, pageName is sports|nfl|index, and a
            // prefix of saved turns it into saved|sports|nfl|index.
            val sectionName =
                if (module.parent != null) module.parent.analyticsTrackingName else module.analyticsTrackingName
            val pageName = pipeDelimit(sectionName, module.analyticsTrackingName, "index")
            val originatingPageName =
                if (prefix != null) pipeDelimit(prefix, pageName) else pageName

            RealmDb.trackPageView(
                originatingPageName, null, null, "", null,
                sectionName
            )
            if (context !=null) {
                // A module named home is checked first. After that, a module with no parent is a
                // section front and a module with a parent is a sub-section front; the result goes
                // into contentType as in the overload above.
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
            // Passes a null status and the ARTICLE category's canonical name as the content type.
            // The full overload turns that name into story pages only if it equals article.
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
            // Shortest overload: it passes a null asset position and reaches the full overload
            // through the one above.
            trackArticle(
                article,
                prefix,
                publication,
                originatingSection,
                position, null, context
            )
        }


    @JvmStatic
    override fun trackArticle(article: Article, prefix: String?, publication: String?,
                              originatingSection: String?, position: Int, assetPosition: String?,
                              status: String?, contentType: String, context: Context) {
        // The RealmDb page name joins the prefix and title with no separator between them.
        RealmDb.trackPageView("${prefix}${article.title}", article.primaryTag, article.classification,
                article.id, article.contentType.canonicalName, originatingSection)

        // An article opened from the caught-up section switches the shared screen name before the
        // screen view reads it. equals on a nullable string returns false for null, so no check is
        // needed.
        if (originatingSection.equals("caughtup"))
            setScreenName("caughtup")

        // The content type article is reported as story pages; any other content type is passed on
        // as given.
        val omniContentType = if (contentType == "article") "story pages" else contentType

        var disclaimersAnalyticsIds = ""
        // Builds the page-components value from the topics that have tooltips. Topics a and b give
        // |disctt,a|disctt,b, with the leading pipe only when there is more than one; a single
        // topic a gives disctt,a; no topics leave it empty, and gaScreenView then leaves d167 out.
        if (article.topicsWithTooltip != null && article.topicsWithTooltip!!.isNotEmpty()) {
            disclaimersAnalyticsIds =
                    if (article.topicsWithTooltip!!.size > 1) "|" else ""
            disclaimersAnalyticsIds += article.topicsWithTooltip!!.joinToString("|") { "disctt," + it.analyticId }
        }

        // The article is passed as content, so gaScreenView also fills the content fields and
        // fires an Airship content_view event.
        gaScreenView(context, article, originatingSection, null,
                null, omniContentType, article.cst, null, disclaimersAnalyticsIds)
    }

    @JvmStatic
    override fun trackDevelopingBreakingNews(alertMessage: String?, context: Context?) {
        // Records only a RealmDb page view under the category landing|<canonical name>; no
        // Firebase event is sent.
        val omniCat = getLandingPageOmnitureCategory(OmnitureCategory.DEVELOPINGBREAKINGNEWS)
        RealmDb.trackPageView(alertMessage, null, null, "", omniCat, null)
    }

    @JvmStatic
    override fun trackPhoto(url: String?, context: Context, image: Image, prefix: String?, galleryTitle: String?) {
        // The category is the enlarge-photo name joined with the url, with the prefix placed in
        // front when one is given. The screen name image later maps to the gallery type enlarged
        // image, and gallery here arrives as the content type.
        var omniCat = pipeDelimit(OmnitureCategory.ENLARGEPHOTO.canonicalName, url)
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, image.primaryTag, image.classification, image.id,
                image.contentType.canonicalName, null)
        setScreenName("image")
        gaScreenView(context, null, null, null, null,
                "gallery", null, galleryTitle)
    }

    @JvmStatic
    fun trackVideo(video: Video, prefix: String?, originatingSection: String?, context: Context) {
        // The screen name is set to video before the screen view. In gaScreenView, a VIDEO item
        // counts as a content view only while screenName is video.
        var omniCat = pipeDelimit("video", video.title)
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, video.primaryTag, video.classification, video.id,
                video.contentType.canonicalName, originatingSection)
        setScreenName("video")
        gaScreenView(context, video, originatingSection, null, null,
                "video", video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPageVideo(video: Video, originatingSection: String?, context: Context) {
        // The landing page sets videolandingpage as the screen name and sends landing page as the
        // content type. Unlike trackVideo, a prefix is never added.
        RealmDb.trackPageView(pipeDelimit("video", video.title),
                video.primaryTag, video.classification, video.id, video.contentType.canonicalName,
                originatingSection)
        setScreenName("videolandingpage")
        gaScreenView(context, video, originatingSection, null, null,
                "landing page", video.cst, null)
    }

    @JvmStatic
    override fun track360Video(video: Video, frontPosition: Int, prefix: String?, originatingSection: String?,
                               publication: String?, context: Context) {
        // The 360 flow uses the vrvideo screen name and sends no content type, so d134 comes only
        // from the content's own type.
        var omniCat = pipeDelimit("360video", video.title)
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, video.primaryTag, video.classification, video.id,
                video.contentType.canonicalName, originatingSection)
        setScreenName("vrvideo")
        gaScreenView(context, video, originatingSection, null, null,
                null, video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPage360Video(video: Video, originatingSection: String?, context: Context) {
        RealmDb.trackPageView(pipeDelimit("360video", video.title),
                video.primaryTag, video.classification, video.id, video.contentType.canonicalName,
                originatingSection)
        setScreenName("vrvideolandingpage")
        gaScreenView(context, video, originatingSection, null, null,
                "landing page", video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPageContent(content: Content, originatingSection: String?, context: Context) {
        // Content with an augmented-reality id is not tracked here. The casts expect the content's
        // type to match its class, for example VIDEO content to be a Video.
        if (content.augmentedRealityId == null) {
            when (content.contentType) {
                Content.ContentType.VIDEO ->
                    trackLandingPageVideo(content as Video, originatingSection, context)
                Content.ContentType.VRVIDEO ->
                    trackLandingPage360Video(content as Video, originatingSection, context)
                Content.ContentType.VIDEO_PLAYLIST ->
                    trackLandingPageVideoPlaylist(content as VideoPlaylist, originatingSection, context)
                else -> Unit
            }
        }
    }

    @JvmStatic
    fun trackVideoPlaylist(context: Context, playlist: VideoPlaylist,
                           omniCat: String, originatingSection: String?) {
        // The playlist's first asset must exist and be a Video, because its cst is read from
        // there; an empty list throws.
        RealmDb.trackPageView(pipeDelimit(omniCat, playlist.title), playlist.primaryTag,
                playlist.classification, playlist.id, playlist.contentType.canonicalName,
                originatingSection)
        setScreenName("videoplaylist")
        gaScreenView(context, playlist, originatingSection, null, null,
                null, (playlist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackLandingPageVideoPlaylist(videoPlaylist: VideoPlaylist, originatingSection: String?,
                                               context: Context) {
        // The category is landing|<playlist landing name> joined with the playlist title.
        val omniCat = pipeDelimit(getLandingPageOmnitureCategory(OmnitureCategory.VIDEOPLAYLISTLANDINGPAGE),
                videoPlaylist.title)
        RealmDb.trackPageView(omniCat, videoPlaylist.primaryTag, videoPlaylist.classification,
                videoPlaylist.id, videoPlaylist.contentType.canonicalName, originatingSection)
        setScreenName("videoplaylistlandingpage")
        gaScreenView(context, videoPlaylist, originatingSection, null, null,
                "landing page", (videoPlaylist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackVideoFromPlaylist(context: Context, playlist: VideoPlaylist, video: Video) {
        // The RealmDb entry takes its tags and id from the playlist and its name from the video
        // title. Firebase receives the video as content, and with the screen name video a VIDEO
        // item counts as viewed.
        RealmDb.trackPageView(pipeDelimit(OmnitureCategory.PLAYLISTVIDEO.canonicalName, video.title),
                playlist.primaryTag, playlist.classification, playlist.id,
                playlist.contentType.canonicalName, null)
        setScreenName("video")
        gaScreenView(context, video, null, null, null,
                null, (playlist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackGallery(assetGallery: AssetGallery, isVerticalGallery: Boolean, isArticleGallery: Boolean,
                              isInlineFront: Boolean, originatingSection: String?, page: Int, frontPosition: Int,
                              prefix: String?, publication: String?, context: Context?,
                              personalizeModuleAssetPosition: String?, isInlineGallery: Boolean) {
        // A gallery inside an article is recorded under its title alone, and any other gallery
        // under title|index; a prefix goes in front of either.
        var omniCat = if (isArticleGallery) assetGallery.title else pipeDelimit(assetGallery.title, "index")
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        Log.d(LOG_TAG, omniCat)
        RealmDb.trackPageView(omniCat, assetGallery.primaryTag, assetGallery.classification,
                assetGallery.id, assetGallery.contentType.canonicalName, originatingSection)

        // A vertical gallery sets verticalgallery as the screen name. An inline gallery keeps the
        // current screen name and reports inlinegallery as the content type instead. Any other
        // gallery sets gallery.
        val omniContentType: String?
        if (isVerticalGallery) {
            setScreenName("verticalgallery")
            omniContentType = null
        } else {
            if (isInlineGallery) {
                omniContentType = "inlinegallery"
            } else {
                setScreenName("gallery")
                omniContentType = null
            }
        }

        context?.let {
            // The zero-based page becomes a 1-based gallery index. Page 0 sends index 1 with
            // page_is_initial_view true; page 1 sends index 2, which is the only index at which a
            // PHOTOS item counts as a content view.
            gaScreenView(it, assetGallery, originatingSection, omniContentType, page + 1,
                    "gallery", assetGallery.cst, null)
        }
    }

    @JvmStatic
    override fun trackLandingPageGallery(assetGallery: AssetGallery, originatingSection: String?,
                                         page: Int, context: Context?) {
        // The landing gallery is always recorded as title|index under the gallerylandingpage
        // screen, which maps to the gallery type inline.
        val omniCat = pipeDelimit(assetGallery.title, "index")
        Log.d(LOG_TAG, omniCat)
        RealmDb.trackPageView(omniCat, assetGallery.primaryTag, assetGallery.classification,
                assetGallery.id, assetGallery.contentType.canonicalName, originatingSection)
        setScreenName("gallerylandingpage")
        context?.let {
            gaScreenView(it, assetGallery, originatingSection, null,
                    page + 1, "landing page", assetGallery.cst, null)
        }
    }

    @JvmStatic
    override fun trackInlineGallery(assetGallery: AssetGallery, originatingSection: String?,
                                    page: Int, frontPosition: Int, context: Context?) {
        // Calls trackGallery as an article gallery shown inline: not vertical, not on a front,
        // with no prefix or publication, and with the inline flag set.
        trackGallery(assetGallery, false, true, false,
                originatingSection, page, frontPosition, null, null, context, null, true)
    }

    @JvmStatic
    override fun trackInlineGalleryFront(assetGallery: AssetGallery, originatingSection: String?,
                                         page: Int, frontPosition: Int, context: Context?) {
        // Same as trackInlineGallery except that the isInlineFront flag is true.
        trackGallery(assetGallery, false, true, true,
                originatingSection, page, frontPosition, null, null, context, null, true)
    }

    @JvmStatic
    override fun trackFrontGallery(gallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int,
                                   prefix: String?, context: Context?) {
        // The RealmDb entry has no tags and uses the PHOTOS type. Firebase receives section front
        // as the content type and the originating section in the cst position.
        var omniCat = pipeDelimit(gallery.title, "index")
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        Log.d(LOG_TAG, omniCat)
        RealmDb.trackPageView(omniCat, null, null, gallery.id,
                Content.ContentType.PHOTOS.canonicalName, originatingSection)
        setScreenName("gallery")
        context?.let {
            gaScreenView(it, gallery, originatingSection, null,
                    page + 1, "section front", originatingSection, null)
        }
    }

    @JvmStatic
    override fun trackMediaIndex(module: NavModule, context: Context, cst: String?) {
        // Records parent|module|index in RealmDb, or module|module|index when there is no parent,
        // with the parent's name as the originating section.
        val parentModuleName = if (module.parent != null) module.parent.analyticsTrackingName else module.analyticsTrackingName
        RealmDb.trackPageView(pipeDelimit(parentModuleName, module.analyticsTrackingName, "index"),
                null, null, "", null, parentModuleName)
        gaScreenView(context, null, null, null, null,
                "section front", cst, null)
    }

    @JvmStatic
    override fun trackTopicLandingPage(context: Context) {
        // Records a fixed page name with topstories as its section and switches the screen to
        // topic.
        RealmDb.trackPageView("topiclandingpage", null, null, "", null, "topstories")
        setScreenName("topic")
        gaScreenView(context, null, null, null, null,
                "landing page", null, null)
    }

    @JvmStatic
    override fun trackWeather(screen: String?, context: Context) {
        // Records the weather category joined with the screen argument and sends weather as the
        // content type.
        RealmDb.trackPageView(pipeDelimit(OmnitureCategory.WEATHER.canonicalName, screen),
                null, null, "", null, null)
        setScreenName("weather")
        gaScreenView(context, null, null, null, null,
                "weather", null, null)
    }

    @JvmStatic
    override fun trackScores(league: String?, context: Context) {
        // Records scores|<league> and sends section front as the content type under the scores
        // screen name.
        RealmDb.trackPageView(pipeDelimit("scores", league),
                null, null, "", null, null)
        setScreenName("scores")
        gaScreenView(context, null, null, null, null,
                "section front", null, null)
    }

    @JvmStatic
    override fun trackSettings(screen: String?, context: Context) {
        // Records the settings category and a screen view whose fields all come from shared state,
        // because every optional argument is null.
        RealmDb.trackPageView(OmnitureCategory.SETTINGS.canonicalName, null, null, "", null, null)
        setScreenName("settings")
        gaScreenView(context, null, null, null, null,
                null, null, null)
    }

    @JvmStatic
    override fun trackSearchScreen(context: Context, searchQuery: String?, contentResults: Int, sectionResults: Int) {
        // Records a fixed searchresults page and sends the content result count as the search
        // label text.
        RealmDb.trackPageView("searchresults", null, null, "", null, null)
        setScreenName("search")
        gaSearch(context, searchQuery, contentResults.toLong().toString())
    }

    /**
     * Stores the kind of front card that was tapped under gnt.FrontInfo in the wormhole data.
     *
     * @param isMedia - Switches between two different values for the same prop based on the given boolean.
     * @param isLarge - Switches between two different values for the same prop based on the given boolean.
     * @param isBoosted - A param used in the set of possible values for gnt.FrontInfo.
     */
    @JvmStatic
    override fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean) {
        // The large format wins over the media format, and media applies only when the card is not
        // large. For example, a media card that is not large and is boosted stores
        // mediacell|boosted.
        if (wormhole == null) wormhole = HashMap()
        val fmtStr = if (isLarge) "largecell|%s" else if (!isLarge && isMedia) "mediacell|%s" else "cell|%s"
        wormhole!!["gnt.FrontInfo"] =
                String.format(fmtStr, if (isBoosted) "boosted" else "standard")
    }

    /**
     * Sets the "gnt.getFlow" attribute in the wormhole data to true.
     */
    @JvmStatic
    override fun setIsGetFlow() {
        // Creates the wormhole map if needed and sets the flag to the text true.
        if(wormhole == null) wormhole = HashMap()
        wormhole!!["gnt.getFlow"] = "true"
    }

    /**
     * Adds "gnt.getFlow" with the value "false" unless the data already holds it.
     *
     * @param data - The data to which you want to add the default value.
     * @return the provided data with the additional boolean
     */
    private fun addDefaultGetFlowStatus(data: MutableMap<String, Any>): MutableMap<String, Any> {
        // Changes the map passed in and returns that same map, so callers must not expect a copy.
        if (!(data.containsKey("gnt.getFlow")))
            data["gnt.getFlow"] = "false"
        return data
    }

    @JvmStatic
    override fun bucketVideoDuration(givenDuration: String): String {
        // Treats the text before the first colon as whole minutes. 3:45 gives 3, which buckets to
        // 2-4 min; 12:00 gives 4+ min; 1:30 gives < 2 min. Text that does not parse gives an empty
        // string.
        return if (GeneralUtilities.isNull(givenDuration)) ""
        else {
            val segment = givenDuration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            var time = -1
            try {
                time = Integer.parseInt(segment)
            } catch (nfe: NumberFormatException) {
                // eat this, the default time=-1 indicates an exception happened.
            }

            if (time != -1) {
                if (time < 2) {
                    "< 2 min"
                } else if (time < 4) {
                    "2-4 min"
                } else {
                    "4+ min"
                }
            } else {
                ""
            }
        }
    }

    @JvmStatic
    override fun trackAction(action: String, context: Context, contextData: HashMap<String, String>?) {
        // Records the action string as a RealmDb page view with an empty content id. This is where
        // both trackAction overloads end.
        RealmDb.trackPageView(action, null, null, "", null, null)
    }

    @JvmStatic
    override fun trackAction(action: String, context: Context) {
        trackAction(action, context, null)
    }

    @JvmStatic
    override fun trackGenericEvent(tag: String, context: Context?) {
        // Removes all whitespace and lowercases the tag, so "Login/Subscribe Menu Accessed" is
        // recorded as login/subscribemenuaccessed.
        val omniTag = localyticsToOmnitureTag(tag)
        context?.let { trackAction(omniTag, it) }
        if (enableLogging)
            Log.d(LOG_TAG, "Localytics Event $tag")
    }

    @JvmStatic
    override fun trackGenericEvent(tag: String, attr: LinkedHashMap<String, String>,
                                   useVarsForOmniture: Boolean, context: Context?) {
        val omniTag = localyticsToOmnitureTag(tag)
        // With the vars flag set, the original tag and a copy of the map are passed on. Without
        // it, the normalized tag and the map values are joined with pipes. For example, Gallery
        // Swipe with direction left becomes galleryswipe|left.
        if (useVarsForOmniture) trackGenericOmnitureEventVars(tag, attr, context)
        else trackGenericOmnitureEventPiped(omniTag, attr, context)
        if (enableLogging)
            Log.d(LOG_TAG, "Localytics Event $tag")
    }

        /**
         * Joins the map values in insertion order after the tag and lowercases the result, so
         * callers pass a LinkedHashMap to keep the order of the pieces stable.
         */
        private fun trackGenericOmnitureEventPiped(tag: String, attr: Map<String, String>, context: Context?) {
            // Just smash the values together with a pipe
            val action = pipeDelimit(tag, pipeDelimit(*attr.values.toTypedArray())).lowercase(Locale.US)
            if (context != null) {
                trackAction(action, context)
            }
        }

        /**
         * Copies the attributes into a HashMap and records them under the tag. The !! holds
         * because each key comes from the same map and its values are non-null.
         */
        private fun trackGenericOmnitureEventVars(tag: String, attr: Map<String, String>, context: Context?) {
            // Pass actual context vars instead of using pipes
            val prop: HashMap<String, String> = HashMap()
            for (key: String in attr.keys) {
                prop[key] = attr[key]!!
            }

            if (context != null) {
                trackAction(tag, context, prop)
            }
        }

        private fun localyticsToOmnitureTag(localyticsTag: String): String {
            return localyticsTag.replace("\\s".toRegex(), "").lowercase(Locale.US)
        }

        @JvmStatic
        override fun trackTabSelect(tab: String, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The attribute uses Locale.US and the stored tab uses Locale.ROOT, so Top Stories is
            // stored as top stories. Both locales lowercase ASCII letters the same way.
            attr["tab"] = tab.lowercase(Locale.US)
            trackGenericEvent("tab select", attr, true, context)
            setCurrentTab(tab.lowercase(Locale.ROOT))
            if (context != null) {
                gaNavigationTab(context, tab.lowercase(Locale.ROOT))
            }
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesArticle(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The attribute map is empty, so the vars path records only the event name, and
            // Firebase then receives a newsnearyou module download.
            trackGenericEvent("article|newsnearyou|download", attr, true, context)
            if (context != null) {
                gaModuleDownload(context, "newsnearyou")
            }
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesDownload(context: Context) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            trackGenericEvent("module|newsnearyou|download", attr, true, context)
        }

        @JvmStatic
        override fun trackNearbyNewsMoreStoriesOpen(context: Context) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            trackGenericEvent("module|newsnearyou|open", attr, true, context)
        }

        @JvmStatic
        override fun trackSubsectionsRibbonTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // Each of section and subsection is added only when present and lowercased, so a null
            // subsection simply leaves its key out.
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("subsections ribbon tap", attr, true, context)
        }

        @JvmStatic
        override fun trackRecentSectionsRibbonTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("recent sections ribbon tap", attr, true, context)
        }

        @JvmStatic
        override fun trackNavSectionTap(section: String?, subsection: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            subsection?.let { attr["subsection"] = subsection.lowercase(Locale.US) }
            trackGenericEvent("nav section tap", attr, true, context)
        }

        /**
         * Tag Event: View More;
         * Verbose: An event should be tracked when a user selects View More.
         * Arguments: section
         * @param section of the article
         * @param context Activity context
         */
        @JvmStatic
        override fun trackViewMore(section: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            trackGenericEvent("view more", attr, true, context)
        }

        /**
         * Tag Event: View Less;
         * Verbose: An event should be tracked when a user selects View Less.
         * Arguments: section
         * @param section of the article
         * @param context Activity context
         */
        @JvmStatic
        override fun trackViewLess(section: String?, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            section?.let { attr["section"] = section.lowercase(Locale.US) }
            trackGenericEvent("view less", attr, true, context)
        }

        /**
         * Tag Event: push alert tap
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackPushAlertTap(alertContentId: String?,
                                       assetContentId: String?,
                                       title: String?,
                                       isTopicNotification: Boolean?,
                                       context: Context?,
                                       category: String?
        ) {
            // The alert is dropped when the asset id, the topic flag or the category is missing. A
            // missing alert id or title is replaced with N/A instead.
            if (assetContentId == null || isTopicNotification == null || category == null) {
                // bad alert input
                return
            }

            trackGenericEvent("pushalert",
                getPushAlertAttributes(alertContentId ?: "N/A",
                                    assetContentId,
                                        title ?: "N/A",
                                        isTopicNotification,
                                        context, category),
                true,
                context)
        }

        /**
         * Track Action: push alert action
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackPushAlertAction(alertContentId: String,
                                          assetContentId: String,
                                          title: String,
                                          isTopicNotification: Boolean,
                                          actionName: String,
                                          context: Context?,
                                          category: String

        ) {
            // Starts from the same attribute set as a push tap and adds the name of the action the
            // user chose.
            val attr: LinkedHashMap<String, String> = getPushAlertAttributes(alertContentId, assetContentId, title, isTopicNotification, context, category)
            attr["gnt.actionname"] = actionName
            trackGenericEvent("notificationaction", attr, true, context)
        }


        private fun getPushAlertAttributes(alertContentId: String,
                                        assetContentId: String,
                                        title: String,
                                        isTopicNotification: Boolean,
                                        context: Context?,
                                        category: String): LinkedHashMap<String, String> {

            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The category is stored under the content-protection key; the notification type is
            // topic for topic alerts and editorial otherwise.
            attr["gnt.prestopushid"] = alertContentId
            attr["gnt.associatedpushid"] = assetContentId
            attr["gnt.pushtitle"] = title
            attr["gnt.pushcontentprotectionstate"] = category
            // The user's alert segments come from AlertsHelper for the given context, which may be
            // null.
            attr["gnt.prefs.PushSegments"] = AlertsHelper.getAlertsString(context)
            attr["gnt.notificationtype"] = if (isTopicNotification) "topic" else "editorial"
            return attr
        }

        /**
         * Track Event: video completion
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackVideoCompletion(completionPercent: Int,
                                          title: String,
                                          id: Long,
                                          context: Context?
        ) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // Appending an empty string does not change the text, so the value is the plain
            // percent, for example 75.
            attr["gnt.videocompletion"] = completionPercent.toString() +""
            attr["gnt.videotitle"] = title
            attr["gnt.videocontentid"] = id.toString() +""
            trackGenericEvent("videocompletion", attr, true, context)
        }

        @JvmStatic
        override fun trackLoginMenu(context: Context?) {
            trackGenericEvent("Login/Subscribe Menu Accessed", context)
        }

        /**
         * Track Event: logging in Inapp Browser
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackInAppBrowserEvent(section: String?, context: Context?) {
            // The section is optional. The piped path turns the event into
            // in-appbrowser|<section>, or just in-appbrowser when no section is given.
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            section?.let{ attr["section"] = section }
            trackGenericEvent("In-app Browser", attr, false, context)
        }

        /**
         * Track Event: Tag Event; Ad free modal with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeModalAction(context: Context?, status: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["status"] = status
            trackGenericEvent("Ad Free Modal", attr, true, context)
        }

        /**
         * Track Event: Ad free toast with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeToastAction(context: Context?, status: String, contentType: String, count: Int) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(3)
            attr["status"] = status
            attr["contenttype"] = contentType
            attr["count"] = count.toString() +""
            trackGenericEvent("Ad Free Toast", attr, true, context)
        }

        /**
         * Track Event: Tag Event; Ad free dialog with button action
         *
         * @param status the user's action
         */
        @JvmStatic
        override fun trackAdFreeDialogAction(context: Context?, status: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["status"] = status
            trackGenericEvent("Ad Free Prepurchase Dialog", attr, true, context)
        }

        /**
         * Track Event: Action; Action name: Free Trial Modal
         *
         * @param status the user's action
         * @param isEligibleForRetarget give the status of user eligibility for retarget
         * @param isLocal give the status of modal is Local or U.S.
         * @param context instance of Activity
         */
        @JvmStatic
        override fun trackFreeTrialModalAction(context: Context?, status: String, isEligibleForRetarget: Boolean,isLocal:Boolean) {
            // The attribute map stays empty, so only the composed event name is recorded.
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            var event:String
            // A non-retarget event starts as usatfreetrialmodal and a retarget event as
            // usatretargetmodal, and the local flag swaps in the local name. A local retarget with
            // status close records localretargetmodal|close.
            if (!isEligibleForRetarget) {
                event = "usatfreetrialmodal"
                if (isLocal) {
                    event = "localfreetrialmodal"
                }
            } else {
                event = "usatretargetmodal"
                if (isLocal) {
                    event = "localretargetmodal"
                }
            }
            event = event + "|" + status
            trackGenericEvent(event, attr, true, context)
        }

        /**
         * Tag Event: Share
         * Verbose: An event should be tracked when a user shares to another application.
         * Arguments: share origin, destination package, type
         * @param shareFrom where the share was started
         * @param type kind of shared content
         * @param packageName contains the name of final destination.
         * @param context Activity context
         */
        @JvmStatic
        fun trackShare(shareFrom: ActivityShare.ShareFrom, type: kotlin.String, packageName: kotlin.String, assetId: kotlin.String, context: android.content.Context?) {

            // The when covers every ShareFrom value, so adding a value to that enum makes this
            // fail to compile until it is mapped here.
            var shareFromString = when (shareFrom) {
                ActivityShare.ShareFrom.FRONT -> "sectionFront"
                ActivityShare.ShareFrom.ARTICLE_TOP -> "article"
                ActivityShare.ShareFrom.ARTICLE_BOTTOM -> "article|Bottom"
                ActivityShare.ShareFrom.PUSH_ALERT -> "notification"
            }

            // Builds share|<origin>|<package>|<type> and lowercases all of it, so an
            // article-bottom share to package x of type video records
            // share|article|bottom|x|video.
            var share = pipeDelimit(localyticsToOmnitureTag("Share"), shareFromString, packageName, type)

            share = share.lowercase(Locale.US)

            if (context != null) {
                trackAction(share, context)
            }
        }

        @JvmStatic
        override fun trackGallerySwipe(direction: String, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["direction"] = direction
            trackGenericEvent("Gallery Swipe", attr, false, context)
            // Besides the event, RealmDb keeps its own count of gallery swipes.
            RealmDb.updateGallerySwipeCount()
        }

        @JvmStatic
        override fun trackTopCarouselSwipe(slot: Int, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["slot"] = slot.toString() +""
            trackGenericEvent("Top Carousel Swipe", attr, false, context)
        }

        @JvmStatic
        override fun trackLocalPublicationSelected(context: Context?, vararg publicationNames: String) {
            val attr = LinkedHashMap<String, String>(1)
            // Names become publication1, publication2 and so on in order. The Firebase event uses
            // the last name, so with a non-null context at least one name must be passed or the
            // index is out of range.
            publicationNames.forEachIndexed { index, name ->
                attr["publication" + (index+1)] = name
            }
            trackGenericEvent("Local Publication Selected", attr, false, context)
            context?.let { ctx -> gaPublicationInteraction(ctx, "add", publicationNames[publicationNames.size-1]) }
        }

        @JvmStatic
        override fun trackLocalPublicationRemoved(context: Context?, publicationName: String) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["publication"] = publicationName
            trackGenericEvent("Local Publication Remove", attr, false, context)
            context?.let { ctx -> gaPublicationInteraction(ctx, "remove", publicationName) }
        }

        @JvmStatic
        override fun trackLocalPromoSelected(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["promo"] = "select"
            trackGenericEvent("Local Publication Selection", attr, false, context)
        }

        @JvmStatic
        override fun trackLocalPromoClosed(context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap(1)
            attr["promo"] = "close"
            trackGenericEvent("Local Publication Selection", attr, false, context)
        }

        /**
         * Track Event: Tag Event;
         * Verbose: An event should be tracked when a user responds to the app rating prompt.
         * Arguments: user action
         *
         * @param type user response value
         * @param context Activity context
         */
        @JvmStatic
        fun trackAppRatingPrompt(type: Int, context: Context?
        ) {
            // Codes 0 to 7 map in order to no, yes, rate, rate|remind, feedback, feedback|remind,
            // noaction and dismiss. The piped path then records, for example,
            // ratingprompt|rate|remind.
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // Unknown response values are tracked without an action
            when(type) {
                0 -> attr["action"] = "no"
                1 -> attr["action"] = "yes"

                2 -> attr["action"] = "rate"
                3 -> attr["action"] = "rate|remind"

                4 -> attr["action"] = "feedback"
                5 -> attr["action"] = "feedback|remind"

                6 -> attr["action"] = "noaction"

                7 -> attr["action"] = "dismiss"
            }

            trackGenericEvent("Ratingprompt", attr, false, context)
        }

        /**
         * Track Event: big story article, with the tile position when it is at least 1
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackBigStoryArticle(context: Context,
                                          position: Int) {
            val eventName = StringBuilder("bigStory")
            // Position 3 gives bigStory|tile3, which trackGenericEvent records as bigstory|tile3.
            // A position of 0 or less records bigstory alone.
            if (position >= 1) {
                eventName.append("|tile")
                eventName.append(position)
            }
            trackGenericEvent(eventName.toString(), context)
        }

        /**
         * Track Event: Load More
         *
         * @param size is the current size of the list
         */
        @JvmStatic
        override fun trackLoadMore(context: Context, size: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The count is recorded through the piped path, so size 40 records loadmore|40.
            attr["count"] = size.toString() + ""
            trackGenericEvent("Load More",attr,false,context)
        }

        /**
         * Track Event: Continuous Load More
         *
         * @param size is the current size of the list
         */
        @JvmStatic
        override fun trackContinuousLoadMore(context: Context, size: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["count"] = size.toString() + ""
            trackGenericEvent("Continuous Load More",attr,false,context)
        }

        /**
         * Track Event: fires when user switches night mode on or off
         *
         * @param on true if night mode was switched on
         */
        @JvmStatic
        override fun trackSettingsNightmode(on: Boolean, context: Context?) {
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // The piped path records settings|nightmode|on or settings|nightmode|off, because all
            // whitespace is removed from the tag. The same on or off text then goes to the
            // Firebase night_mode event.
            attr["action"] = if (on) "on" else "off"
            trackGenericEvent("Settings | Nightmode", attr, false, context)
            attr["action"]?.let { status ->
                context?.let { ctx -> gaNightModeInteraction(ctx, status)}
            }
        }

        /**
         * Track Event: fires when offline reading of all sections starts
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStart(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update all sections"
            // Start and cancel share the tag Offline and differ only in the action text, which is
            // why the piped values are joined in insertion order.
            trackGenericEvent("Offline",attr,false,context)
        }

        /**
         * Track Event: fires when offline reading on launch downloads
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunch(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|download"
            trackGenericEvent("offline|updateonlaunch|download",attr,false,context)
        }

        /**
         * Track Event: fired if user turns on "offline reading on launch"
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunchTurnedOn(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|on"
            trackGenericEvent("offline|updateonlaunch|on",attr,false,context)
            context?.let { ctx -> gaOfflineReadingInteraction(ctx, "on")}
        }

        /**
         * Track Event: fired if user turns off "offline reading on launch"
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingStartOnLaunchTurnedOff(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update on launch|off"
            trackGenericEvent("offline|updateonlaunch|off",attr,false,context)
            context?.let { ctx -> gaOfflineReadingInteraction(ctx, "off")}
        }

        /**
         * Track Event: fired if user cancels "offline reading" preload
         *
         * @param context Activity context
         */
        @JvmStatic
        override fun trackOfflineReadingCancel(context: Context?){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            attr["action"] = "update all sections|cancel"
            trackGenericEvent("Offline",attr,false,context)
        }

        @JvmStatic
        override fun trackArticleRecircClicked(context: Context?, assetId:String, position: Int){
            val attr: LinkedHashMap<String, String> = LinkedHashMap()
            // Recorded through the piped path as recirc|<asset id>|<position>.
            attr["Asset ID"] = assetId
            attr["Position"] = position.toString()
            trackGenericEvent("Recirc", attr,false, context)
        }


        @JvmStatic override fun uaCustomEvent(context: Context,
                                     content: Content?,
                                     contentId: String?,
                                     eventName: String,
                                     alertMessage: String?,
                                     alertId: String?,
                                     eventPublicationName: String?) {
            // Each value is written twice: once as an Airship property and once into a Bundle
            // under its own key. The Bundle is later sent to Firebase and mParticle.
            val customEventBuilder = CustomEvent.Builder(eventName)
            val adobeParameters = Bundle()
            // Airship properties can be added only once Airship is starting or running. Otherwise
            // the else branch queues the same call for the main thread.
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
                    // Related topic ids are wrapped as a JSON list, and null ids are kept as
                    // entries.
                    val tagIds = arrayListOf<String?>()
                    content.relatedTopics.forEach { tagIds.add(it.id) }
                    customEventBuilder.addProperty("presto_tags", JsonValue.wrap(tagIds))

                    // Only content_view events carry the experiment segments, deeplink partner,
                    // intro-offer eligibility and feature-access flags.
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

                // Metered views left are the maximum for the current login state minus the views
                // used: a maximum of 10 with 3 used gives 7, and the value goes negative if use
                // passes the maximum.
                if (ApplicationConfiguration.getAppConfig(context).isFireflyConfigured) {
                    val isRegistered = SubscriptionManager.isLoggedIn(context)
                    val maxMeteredViews = LocalStoragePreferences.getMaxMeteredContentViews(context, isRegistered)
                    val usedMeteredViews = LocalStoragePreferences.getUsedMeteredContentViews(context)
                    val paywallStatus = maxMeteredViews - usedMeteredViews
                    customEventBuilder.addProperty("paywall_status", paywallStatus)
                    adobeParameters.putInt("d164_event_paywall_state", paywallStatus)
                }

                val user = SubscriptionManager.getGupUser(context)
                if (user != null) {
                    // Days from now until the first day of the card's expiry month. The user's
                    // 1-based month becomes Calendar's 0-based month by subtracting one, so month
                    // 3 sets index 2. The division truncates toward zero, and a past expiry gives
                    // a negative number.
                    val month =user.creditCardExpirationMonth?.toIntOrNull()
                    val year = user.creditCardExpirationYear?.toIntOrNull()
                    if (month != null && year != null) {
                        val currentDate = Calendar.getInstance()
                        val endDate =  Calendar.getInstance()
                        endDate.set(year, month - 1, 1)
                        val daysDiff = (endDate.time.time - currentDate.time.time) / (1000 * 60 * 60 * 24)
                        customEventBuilder.addProperty("credit_status", daysDiff)
                        adobeParameters.putLong("credit_status", daysDiff)
                        adobeParameters.putLong("d200_general_data", daysDiff)
                    }
                }
                // getUserStatus supplies one of subscriber, canceled, registered or anonymous.
                val subscriptionStatus = this.getUserStatus(context)
                customEventBuilder.addProperty("subscription_status", subscriptionStatus)
                customEventBuilder.addProperty("has_gup_subscription", SubscriptionManager.hasGupAccess(context))
                customEventBuilder.addProperty("has_app_subscription", SubscriptionManager.hasSubscriptionAccess(context))
                customEventBuilder.addProperty("app_launches", LocalStoragePreferences.getAppLaunchCount(context))

                adobeParameters.putString("d077_subscription_status", subscriptionStatus)
                adobeParameters.putBoolean("d075_has_gup_subscription", SubscriptionManager.hasGupAccess(context))
                adobeParameters.putBoolean("d074_has_app_subscription", SubscriptionManager.hasSubscriptionAccess(context))
                adobeParameters.putInt("d032_app_launches", LocalStoragePreferences.getAppLaunchCount(context))

                // The install referrer is split like a query string. The pair a=b adds key a with
                // value b; a pair with no equals sign is skipped; a value holding more equals
                // signs keeps them, because only the first one splits.
                val installReferrer = LocalStoragePreferences.getInstallReferrer(context)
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
                // Each alert tag's on/off state becomes its own property, while the names of
                // enabled tags are joined with pipes for the segments value; if no tag is on, the
                // value is noalertselected.
                for (tag in AlertTagsManager.getAllAlertTags(context).values) {
                    customEventBuilder.addProperty(tag.analyticsName, PreferencesSynchKeeper.getBooleanPreference(context, tag.prefKey))

                    if (PreferencesSynchKeeper.getBooleanPreference(context, tag.prefKey)) {
                        if (notificationSettings.isEmpty()) notificationSettings = tag.analyticsName
                        else notificationSettings += "|${tag.analyticsName}"
                    }
                }

                if (notificationSettings.isEmpty()) {
                    notificationSettings = "noalertselected"
                }
                adobeParameters.putString("d019_notification_push_segments", notificationSettings)
                // Besides the event values, these two Firebase user properties are refreshed on
                // every call that reaches this point.
                getFirebaseAnalyticsAdapter(context).setUserProperty("d019_notification_push_segments", notificationSettings)
                getFirebaseAnalyticsAdapter(context).setUserProperty("d057_user_agent", "Euclid Android")

                try {
                    // If the package cannot be found, app_version is left out and the event is
                    // still sent.
                    val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    val version: String = pInfo.versionName ?: ""
                    customEventBuilder.addProperty("app_version", version)
                    adobeParameters.putString("app_version", version)
                } catch (e: PackageManager.NameNotFoundException) {
                }

                // Only app_launch carries the partner, the publication name and the store
                // campaign.
                if (eventName == "app_launch") {
                    customEventBuilder.addProperty("request_partner_offer", PreferencesManager.getLastDeeplinkPartner(context))
                            adobeParameters.putString("d014_publication_name", eventPublicationName)
                            adobeParameters.putString("d161_store_campaign", LocalStoragePreferences.getStoreCampaign(context))
                }

                // The Airship event is sent before the Firebase checks, so the early returns below
                // never stop it.
                customEventBuilder.build().track()

                if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                    // content_view is not forwarded to Firebase from here.
                    if (eventName == "content_view") return
                    adobeParameters.putString("screen_name", screenName)
                    // The comparison uses toString on both bundles. The stored bundle is the same
                    // object that gaParamMaxLengthCheck then trims in place, so later comparisons
                    // see the trimmed values.
                    previousCustomEventbundle.remove("d051_client_time_of_day")
                    // Skip sending an event identical to the previous one
                    if (previousCustomEventbundle.toString() == adobeParameters.toString())
                        return
                    previousCustomEventbundle = adobeParameters
                    gaEventWithMParticle(context,eventName, gaParamMaxLengthCheck(adobeParameters))
                }

            } else {
                // Airship is not started yet; send the event once the main thread tasks run
                addMainThreadTask {
                    // The queued task calls this method again with the same arguments and runs the
                    // Airship check once more at that time.
                    Log.d("Startup", "uaStartupSafeCustomEvent task invoked")
                    uaCustomEvent(context, content, contentId, eventName, alertMessage, alertId, eventPublicationName)
                }
            }
        }

        /**
         * Checks run in order: ad-free feature access, then any subscription access, then an
         * expired subscription, then login. An expired account that is still logged in therefore
         * reports canceled rather than registered.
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
                    return "anonymous"
                }
            }
        }

        /**
         * Skipped on Amazon builds. Most Firebase paths call this before using the adapter, so the
         * default parameters are set again each time.
         */
        fun initFirebaseAnalyticsSingleton(context: Context) {
            if (!Utils.isAmazonBuild()) {
                initFirebaseAnalytics(context)
            }
        }

        /**
         * An empty or null purchase history counts as eligible for the intro offer.
         */
        private fun isIntroOfferEligible() : Boolean {
            val purchaseHistory = SubscriptionManager.getPurchaseHistory()
            return purchaseHistory.isNullOrEmpty()
        }
        private fun trackLogin(context: Context?) {
            context?.let {
                setGaLoggedIn(it, "true")
            }
        }

        @JvmStatic
        override fun trackFrontOembed(context: Context?, frontName: String, position: Int, oembedId: String) {
            // Recorded through the piped path as frontoembed|<front>|<position>|<oembed id>.
            val trackingMap = LinkedHashMap<String, String>(1)
            trackingMap["front"] = frontName
            trackingMap["position"] = position.toString()
            trackingMap["oembedId"] = oembedId
            trackGenericEvent("Front Oembed", trackingMap, false, context)
        }

        /**
         * Produces landing|<canonical name>, the same form as the landing-page prefix constant.
         */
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
            // Sets logged-in through trackLogin, then sends signinsuccess to RealmDb, sets the
            // anonymous id as the GUP id and sends login_result with validation success.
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
            // If the purchased sku is the first access sku, the paid-trial flag is saved and the
            // paid-trial start token is used; otherwise the regular start token is used. The token
            // is looked up by the text of the chosen string resource.
            context?.let {
                if(ApplicationConfiguration.getAppConfig(it).isAdjustEnabled(it)) {
                    var adjustTokenId = R.string.adjustSubscriptionStartKey
                    if (AtomsConfiguration.accessSkus.isNotEmpty() &&
                        AtomsConfiguration.accessSkus.first().sku == sku
                    ) {
                        PreferencesManager.setPaidTrialPeriodEnable(it, true)
                        adjustTokenId = R.string.adjustPaidTrialSubscriptionStartKey
                    }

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
            // Sends the paid-trial conversion event and clears the paid-trial flag that
            // trackSubscribeSuccess set, but only when Adjust is enabled.
            context?.let {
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
            // Starts Adjust in the production environment. The attribution listener stores the
            // campaign id that gaAdjustCampaignId later reports.
            val appToken = context.resources.getString(R.string.adjustAppTokenKey)
            val environment = AdjustConfig.ENVIRONMENT_PRODUCTION
            val config = AdjustConfig(context, appToken, environment)
            config.setOnAttributionChangedListener {
                LocalStoragePreferences.setAdjustCampaignId(context, it.campaign)
                Log.d("ADJUST_ATTRIBUTION", it.toString())
            }
            // The app secret is applied only when the first info resource is set. All four info
            // resources must then parse as Long, or toLong throws and Adjust is not started.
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
            // Returns -1 for an id that has never been saved.
            return loadMorePositionMap[id] ?: -1
        }

        override fun setLoadMorePosition(id: String, position: Int) {
            loadMorePositionMap[id] = position
        }


        @JvmStatic
        override fun initFirebaseAnalytics(context: Context) {
            // These values become default parameters on every later Firebase event. Running this
            // again replaces them, which is how changed license types reach later events.
            val userProps = Bundle()
            userProps.putString("d031_website_id", ApplicationConfiguration.getAppConfig(context).siteCode)

            val userLicenseTypes = SubscriptionManager.getGupUserLicenseTypesAndTmobileProduct(context)
            // License types are joined with commas, so a and b give a,b; an empty list gives none.
            if (userLicenseTypes.size > 0){
                userProps.putString("d071_user_insights", userLicenseTypes.joinToString(separator = ","))
            }else{
                userProps.putString("d071_user_insights", "none")
            }
            userProps.putString("d005_platform", "native app")
            getFirebaseAnalyticsAdapter(context).setDefaultEventParameters(userProps)
        }


    /**
     * Need to send user hours from UTC to Firebase Analytics
     */
    @JvmStatic
    override fun setGaOffsetHours(context: Context) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        // Whole hours from UTC, truncated: an offset of +5:30 is 19800000 ms and gives 5, and
        // -3:30 gives -3.
        val offsetMilliSec = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val hours = String.format(Locale.getDefault(), "%d", offsetMilliSec / (1000 * 60 * 60))
        initFirebaseAnalyticsSingleton(context)
        getFirebaseAnalyticsAdapter(context).setUserProperty("client_time_zone_offset", hours)
    }

    @JvmStatic
    override fun setGaGupId(context: Context, gupId: String?) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        initFirebaseAnalyticsSingleton(context)
        // The same id is sent under both the plain and the prefixed user property name.
        getFirebaseAnalyticsAdapter(context).setUserProperty("user_anonymous_id", gupId)
        getFirebaseAnalyticsAdapter(context).setUserProperty("d050_user_anonymous_id", gupId)
    }

    @JvmStatic
    override fun setGaSubscriberStatus(context: Context) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return
        initFirebaseAnalyticsSingleton(context)

        val userStatus = getUserStatus(context)

        // The status is written under both property names so both stay the same.
        getFirebaseAnalyticsAdapter(context).setUserProperty("user_status", userStatus)
        getFirebaseAnalyticsAdapter(context).setUserProperty("d053_user_status", userStatus)
    }

    private fun screenViewToPhotoGalleryType(screen :String?) :String?
    {
        // Maps gallery screen names to the gallery type that gaScreenView sends; any other screen
        // gives null and the key is left out.
        return when (screen) {
            "image" -> "enlarged image"
            "gallerylandingpage","inlinegallery" -> "inline"
            "verticalgallery" -> "vertical"
            "gallery"->"standalone"
            else -> null
        }
    }

    @JvmStatic
    override fun gaScreenView(
        context: Context,
        originatingSection      : String?,
        singleUseScreenName     : String?,
        galleryIndex            : Int?, //gallery
        contentType             : String?,
        cst                     : String?,
        galleryTitle            : String?)
    {
        // Delegates with content set to null and without page components, so no content fields and
        // no Airship content_view are sent.
        gaScreenView(
            context,
            content = null,
            originatingSection = originatingSection,
            singleUseScreenName = singleUseScreenName,
            galleryIndex = galleryIndex,
            contentType = contentType,
            cst = cst,
            galleryTitle = galleryTitle)
    }

    @OptIn(ExperimentalStdlibApi::class)
    @JvmStatic
    override fun gaScreenView(
        context: Context,
        content: Content?,
        originatingSection: String?,
        singleUseScreenName: String?,
        galleryIndex: Int?, //gallery
        contentType: String?,
        cst: String?,
        galleryTitle: String?,
        disclaimersAnalyticsIds: String?
    ) {
        // Builds one screen_view_g event, skips it when it matches the previous one, and for
        // content also sends an Airship content_view. Screens with content, gallery state and
        // paywall state all feed into it.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return
        var currentPhotoGalleryType :String? = null

        val params = Bundle()

        // A blank single-use name falls back to the shared screenName, and the gallery type is
        // derived from whichever name is used.
        if (!singleUseScreenName.isNullOrBlank()) {
            params.putString("screen_name", singleUseScreenName)
            currentPhotoGalleryType = screenViewToPhotoGalleryType(singleUseScreenName)
        } else {
            params.putString("screen_name", screenName)
            currentPhotoGalleryType = screenViewToPhotoGalleryType(screenName)
        }

        currentPhotoGalleryType?.let{ params.putString("d110_content_photo_gallery_type",it) } //Photo gallery type (vertical, standalone, enlarged image, inline)

        originatingSection?.run { params.putString("d016_content_originating_section", this) }

        content?.let {
            setContentParams(context, it, params)
        }
        // Put after setContentParams, so an explicit contentType overrides the content's own d134
        // value.
        contentType?.run { params.putString("d134_content_type", this) }
        // Only gallery positions up to 1 count as the initial view
        var set_page_is_initial_view = "true"
        // Any index above 1 replaces the initial-view flag with the text null, so index 2 sends
        // null and index 1 keeps true.
        galleryIndex?.also {
            params.putInt("d109_content_photo_gallery_index", it)
            if(it > 1)
            {
                set_page_is_initial_view = "null"
            }
        }
        set_page_is_initial_view.let{params.putString("d146_page_is_initial_view", it)}
        galleryTitle?.run { params.putString("d111_content_photo_gallery_name", this) }
        // Keywords come from the content's tag names and are left out when there are none.
        content?.getPrestoTagNames()?.also { params.putString("d094_content_keywords", it) }
        if(!(disclaimersAnalyticsIds.isNullOrEmpty())) params.putString("d167_page_components", disclaimersAnalyticsIds)
        params.putString("d136_application", context.getString(R.string.page_experience_version))

        val offsetMilliSec      = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val hours               = String.format(Locale.getDefault(), "%d", offsetMilliSec / (1000 * 60 * 60))
        params.putString("client_time_zone_offset", hours)

        // A section front screen with no content gets its section and subsection from the current
        // navigation. Spaces are removed from the subsection, so Local News becomes localnews.
        if ((content == null) && (screenName == "section front")) {
            val currentSectionName = ActivityNavigation.getCurrentSection()?.analyticsTrackingName?.lowercase(Locale.ROOT)
            currentSectionName?.run { params.putString("d095_content_ssts_section", this) }

            val currentSubsectionName = ActivityNavigation.getCurrentModule()?.displayName?.lowercase(
                Locale.ROOT)
            currentSubsectionName?.run {
                params.putString("d096_content_ssts_subsection", this.replace(" ", ""))
            }
        }
        SubscriptionManager.getAnonymousId(context)?.also { params.putString("d049_user_anonymous_id", it) }
        params.putString("d052_user_status", getUserStatus(context))

        val fireFlyConfig: FireflyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig
        // A disabled paywall or paywall type NONE gives nothitpaywall, and known access gives
        // authorized. Otherwise the remaining view count is sent as text: 3 gives 3, and 0 or less
        // gives nofreearticlesremaining.
        val paywallstatus = if (
            fireFlyConfig.isFireflyDisabled ||
            fireFlyConfig.paywallType == FireflyConfig.PayWallType.NONE
        ) {
            "nothitpaywall"
        } else if (SubscriptionManager.hasKnownAccess(context)) {
            "authorized"
        } else {
            val views = LocalStoragePreferences.getRemainingMeteredContentViews(
                context,
                SubscriptionManager.isLoggedIn(context)
            )
            if (views <= 0) {
                "nofreearticlesremaining"
            } else {
                views.toString()
            }
        }
        params.putString("d055_user_meter_state", paywallstatus)

        cst?.let {
            // Slashes in the cst become colons, so news/politics is sent as news:politics.
            it.replace('/',':').also { params.putString("d099_content_cst", it) }
        }

        // TEXT always counts as a view. PHOTOS counts only at gallery index 2, and VIDEO only
        // while screenName is video; everything else, and no content, gives 0.
        val articleShown: Int = content?.let {
            when {
                it.contentType == Content.ContentType.TEXT -> 1
                it.contentType == Content.ContentType.PHOTOS && galleryIndex != null && galleryIndex == 2 -> 1
                it.contentType == Content.ContentType.VIDEO && screenName == "video" -> 1
                else -> 0
            }
        } ?: 0

        // The Airship content_view is sent for every screen view that has content, before the
        // repeat check, so repeated screen views still reach Airship.
        content?.let {
            uaCustomEvent(context, it, it.id, "content_view", null, null)
        }
        params.putInt("d108_content_view", articleShown) // True/False

        // Skip repeated screen views; the time of day is left out of the comparison
        previousScreenViewbundle.remove("d051_client_time_of_day")
        if(previousScreenViewbundle.toString() != params.toString())
        {
            previousScreenViewbundle = params
            // Set date and timestamp last so that it is not part of the duplicate check
            params.putString(
                "d051_client_time_of_day",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ (zzz)", Locale.getDefault()).format(Date())
            )

            // gaParamMaxLengthCheck trims the stored bundle in place, so the next comparison is
            // against the trimmed values.
            val gaparams = gaParamMaxLengthCheck(params)
            gaEventWithMParticle(context, "screen_view_g", gaparams)
        }
    }

    /*
        Set content params
     */
    @JvmStatic
    override fun setContentParams(context: Context, content: Content, params: Bundle): Bundle {
        // Writes into the bundle it is given and returns that same bundle; values already under
        // these keys are replaced.
        params.putString("d104_content_headline", content.headline)
        params.putString("d092_content_byline", content.author)
        params.putString("d134_content_type", content.contentType.getCanonicalName())
        params.putString("d089_content_id", content.id)
        val canonicalUrl: String? = content.canonicalUrl
        canonicalUrl?.also { params.putString("d009_page_canonical_url", it) }

        // Set article published = article day + timestamp
        val pointInTime = content.dateCreated
        // Both formats use the device locale, and hh is a 12-hour clock, so a mid-afternoon
        // publish time reads as 03:00 PM in an English locale.
        pointInTime?.run {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val time = SimpleDateFormat("hh:mm a", Locale.getDefault())
            params.putString("d090_content_date_published", date.format(pointInTime.time))
            params.putString("d091_content_time_published", time.format(pointInTime.time))
        }

        // The topic name is added only when the user follows the primary topic.
        content.primaryTag?.also { topic ->
            if (FollowedTopicUtil.isTopicFollowed(context, topic.id)) {
                params.putString("topic_name", topic.name)
            }
        }

        // Blank classification parts are left out, so an empty subsection does not overwrite a
        // value already in the bundle.
        content.classification.section?.also {
            if (!it.isNullOrBlank()) params.putString("d095_content_ssts_section", it)
        }
        content.classification.subsection?.also {
            if (!it.isNullOrBlank()) params.putString("d096_content_ssts_subsection", it)
        }
        content.classification.topic?.also {
            if (!it.isNullOrBlank()) params.putString("d097_content_ssts_topic", it)
        }
        content.classification.subtopic?.also {
            if (!it.isNullOrBlank()) params.putString("d098_content_ssts_subtopic", it)
        }

        // Always written, even when the state is null.
        params.putString("d093_content_protection_state", content.contentProtectionState)

        // Photo gallery
        if (content.contentType == Content.ContentType.PHOTOS) {
            // Only photo galleries carry a gallery name; gaScreenView may later overwrite it with
            // an explicit gallery title.
            params.putString("d111_content_photo_gallery_name", content.getTitle())
        }
        return params
    }

    @JvmStatic
    override fun gaRegistration(context: Context, validation: String, failureReason: String?) {
        // Within 60 s of the last recorded success everything returns early, Firebase included.
        // The time is recorded only for a success with Adjust enabled, so without Adjust no calls
        // are held back.
        if(registrationTime > System.currentTimeMillis() - 60000) return // ignore if registered in the last minute

        if (ApplicationConfiguration.getAppConfig(context).isAdjustEnabled(context) && validation == "success"){
            registrationTime = System.currentTimeMillis()
            // A user who already has subscription access sends createAccount; any other user sends
            // register.
            val key = if(SubscriptionManager.hasSubscriptionAccess(context)) "createAccount" else "register"
            val adjustEvent = AdjustEvent(ApplicationConfiguration.getAppConfig(context).adjustTokens[key] as String)
            Adjust.trackEvent(adjustEvent)
        }

        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)

        bundle.putString("validation", validation)
        bundle.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        if (null != failureReason) {
            bundle.putString("failure_reason", failureReason)
        }
        // Sends the validation, the site code and the failure reason when one is given, with
        // screen_name taken from the shared screen state.
        gaEventWithMParticle(context, "registration_result", gaParamMaxLengthCheck(bundle))
    }

    @JvmStatic
    override fun gaLogin(context: Context, validation: String, failureReason: String?) {
        // Login results carry the same fields as registration results but are never held back by
        // time.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("validation", validation)
        bundle.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        if (null != failureReason) {
            bundle.putString("failure_reason", failureReason)
        }
        gaEventWithMParticle(context, "login_result", gaParamMaxLengthCheck(bundle))
    }

    @JvmStatic
    override fun gaSearch(context: Context, searchTerm: String?, label: String) {
        // The search term and the result label are each sent under two key names.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        params.putString("screen_name", screenName)
        params.putString("d133_page_on_site_search", searchTerm)
        params.putString("page_num_search_results", label)
        params.putString("m002_num_search_results", label)
        params.putString("page_on_site_search", searchTerm)
        gaEventWithMParticle(context, "app_search", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaArticleSave(context: Context, content: Content) {
        // Uses setContentParams, so a saved article carries the same content fields as its screen
        // view.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        setContentParams(context, content, params)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        gaEventWithMParticle(context, "article_save", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaTopicInteraction(
        context: Context,
        topicButtonLocation: String,
        topicFollowOrUnfollow: String,
        topicName: String,
        moduleName: String?
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        // Only the exact text follow sends topic_follow; anything else sends topic_unfollow.
        var eventName = "topic_unfollow"
        if(topicFollowOrUnfollow == "follow") eventName = "topic_follow"

        params.putString("screen_name", screenName)
        params.putString("topic_button_location", topicButtonLocation)
        params.putString("topic_follow_or_unfollow", topicFollowOrUnfollow)
        params.putString("d017_content_primary_tag_follow", topicName)
        params.putString("content_primary_tag_follow", topicName)
        // The module name is optional, and both of its keys are left out when it is null.
        moduleName?.run {
            params.putString("d020_event_module_name", moduleName)
            params.putString("event_module_name", moduleName)
        }
        gaEventWithMParticle(context, eventName, gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaSuggestedTopics(
        context: Context,
        moduleName: String?
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        params.putString("screen_name", screenName)
        moduleName?.also {
            params.putString("d020_event_module_name", it)
            params.putString("event_module_name", it)
        }
        gaEventWithMParticle(context, "suggested_topics", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNewsletterSignup(
        context: Context,
        moduleName: String,
        newsletterName: String,
        validation: String?,
        failureReason: String?
    ) {
        // The Adjust sign-up event is sent on success even when Firebase is disabled, because the
        // Firebase check comes after it.
        if (validation.equals("success")) {
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if (appConfig.isAdjustEnabled(context)){
                val adjustEvent = AdjustEvent(appConfig.adjustTokens["newsletterSignUp"] as String)
                Adjust.trackEvent(adjustEvent)
            }
        }

        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        // The module and newsletter names are each sent under two keys; validation and failure
        // reason are added only when given.
        params.putString("modulename", moduleName)
        params.putString("d020_event_module_name", moduleName)
        params.putString("newslettername", newsletterName)
        params.putString("d200_general_data", newsletterName)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)
        validation?.also { params.putString("validation", it) }
        failureReason?.also { params.putString("failure_reason", it) }

        gaEventWithMParticle(context, "newsletter_signup_result", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNewsletterSeeMore(
        context: Context,
        clickUrl: String
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("click_url", clickUrl)
        params.putString("d200_general_data", clickUrl)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "newsletter_see_more", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNotificationTopic(
        context: Context,
        status: String,
        category: String
    ) {
        // Topic and editorial notification events carry the same fields and differ only in the
        // event name.
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("notifications_topic_interaction", status)
        params.putString("topic_category", category)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "notifications_topic", gaParamMaxLengthCheck(params))
    }

    @JvmStatic
    override fun gaNotificationEditorial(
        context: Context,
        status: String,
        category: String
    ) {
        if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) return

        val params = Bundle()
        params.putString("screen_name", screenName)
        params.putString("notifications_topic_interaction", status)
        params.putString("topic_category", category)
        params.putString("page_site_code",
            ApplicationConfiguration.getAppConfig(context).siteCode)

        gaEventWithMParticle(context, "notifications_editorial", gaParamMaxLengthCheck(params))
    }

        @JvmStatic
        override fun getActivityContentType(activity: String): String? {
            // Returns null for an activity that is not in CONTENT_TYPES.
            return CONTENT_TYPES.get(activity)
        }

        @JvmStatic
        override fun getActivityScreenName(activity: String): String? {
            return SCREEN_NAMES.get(activity)
        }

        @JvmStatic
        override fun setContent(contentId: String?, contentProtectionState: String?) {
            // Both values are replaced together, so passing null clears the previous purchase
            // context for gaTransaction.
            this.contentId = contentId
            this.contentProtectionState = contentProtectionState
        }

        @JvmStatic
        override fun setScreenName(screenName: String) {
            // This is the only place the shared screen name is assigned.
            this.screenName = screenName
        }

        @JvmStatic
        override fun setRoadblockName(roadblockName: String) {
            this.roadblockName = roadblockName
        }

        @JvmStatic
        override fun gaInAppMessage(context: Context, messageText: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "notifications_message", gaParamMaxLengthCheck(eventParams))

        }

        @JvmStatic
        override fun gaNotificationRecomendationImpression(context: Context, channel: String, messageText: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            // Only this notification event sets up the Firebase defaults before building its
            // bundle; gaEventWithMParticle repeats the setup anyway.
            initFirebaseAnalyticsSingleton(context)

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("category", "notification")
            eventParams.putString("action", "in-app message")
            eventParams.putString("label", channel)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "channel_recommendation_impression", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNotificationRecomendationOptIn(context: Context, channel: String, messageText: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("notifications_message_text", messageText)
            eventParams.putString("category", "notification")
            eventParams.putString("action", "in-app message")
            eventParams.putString("label", channel)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "channel_recommendation_enabled", gaParamMaxLengthCheck(eventParams))
        }

        override fun gaWebViewCardEvent(moduleName: String?, event: String, context: Context, position: String, contentType: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            // Unlike most events, this one carries the time of day, user status, anonymous id and
            // navigation section itself.
            val dateformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ (zzz)", Locale.getDefault())
            val currentTime = dateformat.format(Date())

            val eventParams = Bundle()
            eventParams.putString("d200_general_data", position)
            eventParams.putString("d020_event_module_name", moduleName)
            eventParams.putString("module", moduleName)

            eventParams.putString("d051_client_time_of_day", currentTime)
            eventParams.putString("d052_user_status", getUserStatus(context))
            eventParams.putString("d049_user_anonymous_id", SubscriptionManager.getAnonymousId(context))
            // Reads the current section without a null check, so a current section must exist when
            // this runs.
            eventParams.putString("d145_navigation_section", ActivityNavigation.getCurrentSection().getName())
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("d134_content_type", contentType)

            gaEventWithMParticle(context, event, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun trackModuleImpression(eventData: String, module: String, context: Context) {
            // The first argument goes to d200 as the module type and the second to d020 as the
            // module name.
            trackGeneralEvent(context, eventData, module, "module_impression")
        }

        @JvmStatic
        override fun trackArticleTap(eventData: String, module: String, context: Context) {
            trackGeneralEvent(context, eventData, module, "module_article_tap")
        }

        /**
         * Sends only the two module fields, with no screen name or site code.
         */
        private fun trackGeneralEvent(context: Context, moduleType: String, moduleId: String, eventToRegister: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("d200_general_data", moduleType)
            eventParams.putString("d020_event_module_name", moduleId)

            gaEventWithMParticle(context, eventToRegister, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleImpression(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_impression", gaParamMaxLengthCheck(eventParams))
        }

        /**
         * Reports an impression only for content items that have an augmented-reality id, under
         * the module name ar_experienceID=<id>.
         */
        @JvmStatic
        fun gaARModuleImpression(context: Context, data: NewsListViewModel.NewsListItem) {
            (data as? NewsListViewModel.NewsListContentItem)?.content?.let {
                it.augmentedRealityId?.let {
                    gaModuleImpression(context, "ar_experienceID=" + it)
                }
            }
        }

        @JvmStatic
        override fun gaScreenAction(context: Context, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, action, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleAction(context: Context, module: String, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, action, gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleDismiss(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_dismiss", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleSectionManage(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_sectionmanagetap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleMoreFrom(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_morefromtap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleOptionToggle(context: Context, module: String, action: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("section", action)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_sectionenable", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleDownload(context: Context, module: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            eventParams.putString("event_module_name", module)
            gaEventWithMParticle(context, "module_download", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaModuleArticleTap(context: Context, module: String, content: Content?, index: Int?) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            var eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d020_event_module_name", module)
            content?.let { eventParams = setContentParams(context, it, eventParams) }
            index?.let { eventParams.putInt("d200_general_data", it) }
            gaEventWithMParticle(context, "module_article_tap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaCatchUpModule(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            // This uses a fixed screen name instead of screenName, so catch-up events are
            // reported the same way whatever screen was last set.
            eventParams.putString("screen_name", "caughtup")
            eventParams.putString("d134_content_type", "caughtup")
            eventParams.putString("content_type", "caughtup")
            gaEventWithMParticle(context, "module_catch_up", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaWeatherLocationModule(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "weather_location_tap", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaScoreOptions(context: Context) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "score_options", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaPublicationInteraction(context: Context, publicationAddOrRemove: String, publicationName: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("publication_add_or_remove", publicationAddOrRemove)
            eventParams.putString("publication_name", publicationName)
            eventParams.putString("d014_publication_name", publicationName)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "publication_interaction", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNavigateToSection(context: Context, section: String, subsection: String?) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("section", section)
            subsection?.let { eventParams.putString("subsection", it) }
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "navigation_section", gaParamMaxLengthCheck(eventParams))
        }

        override fun gaNavigateToSectionFromRibbon(context: Context, name: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d200_general_data", "ribbon")
            eventParams.putString("d145_navigation_section", name)
            gaEventWithMParticle(context, "navigation_section", gaParamMaxLengthCheck(eventParams))
        }

        @JvmStatic
        override fun gaNavigationTab(context: Context, tabSection: String) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            val eventParams = Bundle()
            eventParams.putString("screen_name", screenName)
            eventParams.putString("d200_general_data", tabSection)
            eventParams.putString("tab_section", tabSection)
            eventParams.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            gaEventWithMParticle(context, "navigation_tab", gaParamMaxLengthCheck(eventParams))
        }

        /**
         * Delegates to gaVideoNoAd with the same arguments.
         */
        override fun videoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?,
                               videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?) {
            gaVideoNoAd(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String,
                                 videoSize: String, videoPlaylist: VideoPlaylist?) {

            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }

            // setVideoParams writes into the same bundle, so the player fields below are added to
            // the video fields already there.
            var eventParams = Bundle()
            eventParams.putString("screen_name", screenName)

            video?.let { eventParams = setVideoParams(it, eventParams, videoPlaylist) }
            eventParams.putString("d173_content_video_play_status", playerStatus)
            eventParams.putString("d174_content_video_ad_name", adName)
            eventParams.putString("d177_content_video_type", videoType)
            eventParams.putString("d178_content_video_size", videoSize)

            gaEventWithMParticle(context, "video_no_ad", gaParamMaxLengthCheck(eventParams))
        }

        override fun videoPlay(context: Context, video: Video?, playerStatus: String, adName: String?,
                               videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?) {
            gaVideoPlay(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

        /**
         * Key name shared by the night mode, offline reading, debug and roadblock ad pass events.
         */
        private const val ANALYTICS_PAGE_SITE_CODE = "page_site_code"

        @JvmStatic
        override fun gaVideoPlay(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            // Every video event follows this pattern: the screen name, the video and playlist
            // fields when a video is given, then the four player fields, then the event name.
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_play", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        /**
         * Writes into the bundle it is given and returns it. dateCreated is read without a null
         * check here, so every video passed in must have one.
         */
        @JvmStatic
        override fun setVideoParams(video: Video, params: Bundle, videoPlaylist: VideoPlaylist?): Bundle
        {
            //video playlist tracking
            var bundle = params
            if(videoPlaylist != null) {
                bundle.putString("d182_content_playlist_name", videoPlaylist.videoPlaylistName)
                // The third video in a playlist is sent as 3. A video that is not found by equals
                // is sent as 0.
                val positionInPlaylist = videoPlaylist.assetVideos.indexOf(video)
                // indexOf returns -1 if no match, so add 1 to standardize the index that represents the video's position in the playlist.
                bundle.putInt("d183_content_playlist_number", positionInPlaylist + 1)
            }
            bundle.putString("d107_content_video_name", video.title)
            bundle.putLong("d171_content_video_duration", video.lengthInMs)
            bundle.putString("d104_content_headline", video.headline)
            bundle.putString("d089_content_id", video.id)
            bundle.putString("d175_content_video_publication_name", video.publicationName)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            bundle.putString("d090_content_date_published", dateFormat.format(video.dateCreated.time))
            bundle.putString("d091_content_time_published", timeFormat.format(video.dateCreated.time))
            bundle.putString("d176_content_video_provider", video.source)
            // The player type is the content type's canonical name in lowercase.
            bundle.putString("d172_content_video_player_type", video.contentType.canonicalName.lowercase())
            return bundle
        }

        @JvmStatic
        override fun videoAdStart(context: Context, video: Video?, playerStatus: String, adName: String?,
                                  videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoAdStart(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoAdStart(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                    videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_ad_start", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoPause(context: Context, video: Video?, playerStatus: String, adName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoPause(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoPause(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                  videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_pause", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoResume(
            context: Context,
            video: Video?,
            playerStatus: String,
            adName: String?,
            videoType: String,
            videoSize: String,
            videoPlaylist: VideoPlaylist?
        ) {
            gaVideoResume(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoResume(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_resume", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoComplete(
            context: Context,
            video: Video?,
            playerStatus: String,
            adName: String?,
            videoType: String,
            videoSize: String,
            completionPercent: String,
            videoPlaylist: VideoPlaylist?
        ) {
            gaVideoComplete(context, video, playerStatus, adName,
                    videoType, videoSize, completionPercent, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoComplete(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                     videoType: String, videoSize: String, videoMilestone: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                // Only the completion event adds the milestone text.
                videoDataBundle.putString("video_milestone", videoMilestone)
                gaEventWithMParticle(context, "video_complete", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoSeek(context: Context, video: Video?, playerStatus: String, adName: String?,
                                videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoSeek(context, video, playerStatus, adName,
                    videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoSeek(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_seek", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaVideoResize(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_resize", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoMute(context: Context, video: Video?, playerStatus: String, adName: String?,
                                videoType: String, videoSize: String, unmute: String, videoPlaylist: VideoPlaylist?
        ) {
            gaVideoMute(context, video, playerStatus, adName,
                    videoType, videoSize, unmute, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoMute(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                 videoType: String, videoSize: String, muteAction: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                videoDataBundle.putString("video_mute_action", muteAction)
                gaEventWithMParticle(context, "video_mute", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaVideoTerminate(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                      videoType: String, videoSize: String, completionPercent: String, secondsWatched: Long, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                // Only the terminate event adds the seconds watched, as a long.
                videoDataBundle.putLong("m007_video_seconds_watched", secondsWatched)
                gaEventWithMParticle(context, "video_terminate", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        override fun videoAdSkip(context: Context, video: Video?, playerStatus: String, adName: String?,
                                 videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            gaVideoAdSkip(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)
        }

        @JvmStatic
        override fun gaVideoAdSkip(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?,
                                   videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                val videoDataBundle: Bundle = if (video != null) {
                    setVideoParams(video, bundle, videoPlaylist)
                } else {
                    bundle
                }
                videoDataBundle.putString("d173_content_video_play_status", videoPlayStatus)
                videoDataBundle.putString("d174_content_video_ad_name", videoAdName)
                videoDataBundle.putString("d177_content_video_type", videoType)
                videoDataBundle.putString("d178_content_video_size", videoSize)
                gaEventWithMParticle(context, "video_ad_skip", gaParamMaxLengthCheck(videoDataBundle))
            }
        }

        @JvmStatic
        override fun gaNightModeInteraction(context: Context, nightModeInteraction: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("night_mode_interaction", nightModeInteraction)
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "night_mode", gaParamMaxLengthCheck(bundle))
            }
        }

        @JvmStatic
        override fun gaOfflineReadingInteraction(context: Context, interaction: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("offline_reading_interaction", interaction)
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "offline_reading", gaParamMaxLengthCheck(bundle))
            }
        }

        /**
         * Delegates to gaDebug, which sends the message as a Firebase debug event.
         */
        override fun debug(context: Context, debugMessage: String)
        {
            gaDebug(context, debugMessage)
        }

        override fun adjustTrackVideoView(context: Context)
        {
            // Uses the video-view string resource as the Adjust token key.
            trackAdjustEvent(context, R.string.adjustVideoView)
        }

        @JvmStatic
        override fun gaDebug(context: Context, debug: String)
        {
            if (ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString("screen_name", screenName)
                bundle.putString("debug", debug)
                bundle.putString(ANALYTICS_PAGE_SITE_CODE, ApplicationConfiguration.getAppConfig(context).siteCode)
                gaEventWithMParticle(context, "debug", gaParamMaxLengthCheck(bundle))
            }
        }

        @JvmStatic
        override fun gaRoadblockAdPass(context: Context, eventDetail: String) {
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val bundle = Bundle()
                bundle.putString(ANALYTICS_PAGE_SITE_CODE,
                        ApplicationConfiguration.getAppConfig(context).siteCode)
                bundle.putString("screen_name", screenName)
                bundle.putString("d200_general_data", eventDetail)
                gaEventWithMParticle(context, "subscribe_roadblock_pass", gaParamMaxLengthCheck(bundle))
            }
        }



        /**
         * Same text as AD_PASS_PURCHASE; gaTransaction compares roadblockName with it.
         */
        private const val ROADBLOCK_DAY_PASS = "roadblock_day_pass"

        @JvmStatic
        override fun gaRoadblockPremium(context: Context, contentProtectionState : String) {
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
                // The item name is added only when product details exist for the sku.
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
                // The item's price converts micros to currency units: 4990000 micros gives 4.99.
                val productDetails = SubscriptionManager.getProductDetails(sku)
                val item = Bundle().apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, sku)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "digital")
                        putString(FirebaseAnalytics.Param.ITEM_VARIANT, productDetails.subscriptionPeriod)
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
                // The same bundle is sent twice. Because trimming changes it in place, the
                // select_content event carries the add_to_cart values plus the two payment keys
                // added after it.
                gaEventWithMParticle(context, FirebaseAnalytics.Event.ADD_TO_CART, gaParamMaxLengthCheck(params))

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
                        putDouble(FirebaseAnalytics.Param.PRICE, (productDetails.priceAmountMicros.toDouble())/1000000)
                        putString(FirebaseAnalytics.Param.CURRENCY, productDetails.priceCurrencyCode)
                    }
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, brand)
                    putLong(FirebaseAnalytics.Param.QUANTITY, 1)
                }

                val parameterBundles = ArrayList<Bundle>().apply {
                    add(gaParamMaxLengthCheck(item))
                }

                val params = Bundle().apply {
                    putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
                    putParcelableArrayList("items", parameterBundles)
                    putString("screen_name", screenName)
                    putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
                    putString(FirebaseAnalytics.Param.AFFILIATION, brand)
                    if (productDetails != null) {
                        putString(FirebaseAnalytics.Param.ITEM_NAME, productDetails.title)

                        putDouble(FirebaseAnalytics.Param.VALUE, (productDetails.priceAmountMicros.toDouble())/1000000)
                        putString(FirebaseAnalytics.Param.CURRENCY, productDetails.priceCurrencyCode)
                    }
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

                // A purchase made while the roadblock is the day pass also sends
                // subscribe_roadblock_pass.
                if(roadblockName == ROADBLOCK_DAY_PASS) {
                    gaRoadblockAdPass(context, ROADBLOCK_DAY_PASS)
                }
            }
        }

        @JvmStatic
        override fun setGaLoggedIn(context: Context, loggedIn : String) {
            // Sets up the Firebase defaults before writing the logged-in property.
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
            // Only String values are checked. A 620-character value is cut to its first 500
            // characters, and shorter values and other types are left as they are.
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
            // The crossword cancel event is sent whenever Adjust is enabled, and the crossword
            // duration preferences are cleared in every case.
            val appConfig = ApplicationConfiguration.getAppConfig(context)
            if(appConfig.isAdjustEnabled(context)) {
                val adjustEvent = AdjustEvent(appConfig.adjustTokens["cancelCrosswordSubscription"] as String)
                Adjust.trackEvent(adjustEvent)
            }
            PreferencesManager.clearAdjustCrosswordDurationPrefs(context)
        }

        //region overridden
        override fun gaModuleManageTap(context: Context) {
            // The manage-tap and logo-tap events share fixed module names and the personalized
            // mode.
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val params = Bundle().apply {
                    putString("screen_name", screenName)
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
            // The mini player type is fixed here; the length is the duration passed in.
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {

                val params = Bundle().apply {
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
                    // Percent reached, for example 30000 of 120000 gives 25.0.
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
            // Fields are sent under both their prefixed and plain names; the publish date and time
            // appear only when the content has a creation date.
            if(ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                val params = Bundle().apply {
                    putString("screen_name", screenName)
                    putString("d089_content_id", content.id)
                    content.dateCreated?.let {
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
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


        @JvmStatic
        public fun gaReportSplit(context: Context, variantsAssigned: String) {
            // Assignments of 100 characters or fewer go into experiment and d195_experiment as
            // they are; longer ones are split into pipe-joined chunks.
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            Log.d("RemoteConfig", variantsAssigned)
            val bundle = Bundle()
            if (variantsAssigned.length > 100) {
                // Long assignments are spread over several pipe-joined parameters that each fit the length limit
                var list = variantsAssigned.split('|')
                var i = 0
                while (list.isNotEmpty()) {
                    // Chunk i uses experiment plus i and d plus (195 + i) plus _experiment plus (i
                    // + 1). So chunk 0 is experiment and d195_experiment, chunk 1 is experiment1
                    // and d196_experiment2, and chunk 2 is experiment2 and d197_experiment3.
                    val dimensionIndex = i + 195
                    val experimentKey = if (i > 0) "experiment$i" else "experiment"
                    var dimensionKey = "d" + dimensionIndex + "_experiment"
                    if (i > 0) {
                        dimensionKey = dimensionKey + (i + 1)
                    }
                    i++
                    var chunk = ""
                    // Items are added while the current length plus the next item stays under 100,
                    // with the pipe not counted. Thirty four-letter items fill a first chunk of 20
                    // items, 99 characters, and a second of 10 items, 49 characters.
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
            // The full assignment text is also set as a user property without being split.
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
            // The segment is sent under two event keys and also stored as a user property.
            bundle.putString("d024_user_neustar_e1_seg", adAdvisorySegment)
            bundle.putString("page_site_code", ApplicationConfiguration.getAppConfig(context).siteCode)
            getFirebaseAnalyticsAdapter(context).setUserProperty("d025_user_neustar_e1_segment", adAdvisorySegment)
            gaEventWithMParticle(context, "neustar_segment", gaParamMaxLengthCheck(bundle))
        }

        /**
         * Sends to the local logger first, then to Firebase. It saves the mParticle flags to local
         * preferences on every call and sends to mParticle only when it is authorized.
         */
        public fun gaEventWithMParticle(context: Context, eventName: String, params: Bundle) {
            // Errors from the logger are caught inside logAnalyticLogger, so they do not stop the
            // Firebase and mParticle sends.
            logAnalyticLogger(context, eventName, params)
            initFirebaseAnalyticsSingleton(context)
            getFirebaseAnalyticsAdapter(context).logEvent(eventName, params)
            com.alravik.android.news.features.local_storage.PreferencesManager.setMParticleEnabled(
                context,
                ApplicationConfiguration.getAppConfig(context).isMParticleenabled
            )
            com.alravik.android.news.features.local_storage.PreferencesManager.setMparticleInProduction(
                context,
                ApplicationConfiguration.getAppConfig(context).mparticleInProduction
            )
            if (!isMParticleAuthorized(context)) {
                return
            }
            // mParticle attributes take only simple values; a list contributes its first item and a bundle its simple entries
            val map = HashMap<String, String>()
            for (key in params.keySet()) {
                var value = params.get(key)
                // Simple values are copied as text. For a list only its first element is looked
                // at, and only a Bundle there contributes; any other value is skipped.
                if (value !is String && value !is Int && value !is Boolean && value !is Double && value !is Long) {
                    if (value is ArrayList<*>) {
                        if (value.size > 0) {
                            value = value[0]
                        }
                    }
                    // A nested bundle's simple values are merged under their own keys and may
                    // replace top-level keys with the same name. A promotion's items list
                    // therefore contributes its item_id and item_name.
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
            // Screen views are sent as Navigation events and every other event as Other.
            val eventType = if (eventName == "screen_view_g") MParticle.EventType.Navigation else MParticle.EventType.Other
            val event = MPEvent.Builder(eventName, eventType).customAttributes(map).build()
            MParticle.getInstance()?.logEvent(event)
        }

        /**
         * Catches every exception from the logger and prints its stack trace.
         */
        private fun logAnalyticLogger(context: Context, eventName: String, bundle: Bundle) {
            try {
                getGaAnalyticsEventsLogger(context).logEvent(eventName, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Needs mParticle to be enabled in config and its consent status to be anything other than
         * DENIED.
         */
        private fun isMParticleAuthorized(context: Context): Boolean {
            return ApplicationConfiguration.getAppConfig(context).isMParticleenabled &&
                ConsentService.authorizationStatus(context, ConsentService.MPARTICLE) != ConsentService.DENIED
        }

        /**
         * Logs straight to the Firebase adapter, so this event skips the local logger and
         * mParticle.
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

        /**
         * Like gaDefaultHomeFront, this goes straight to Firebase with the article's content
         * fields added.
         */
        @JvmStatic
        public fun gaReviewedButtonClick(context: Context, buttonText: String, article: Article) {
            if (!ApplicationConfiguration.getAppConfig(context).isGoogleAnalyticsEnabled) {
                return
            }
            val bundle = Bundle()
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
         * Null user fields are passed straight through to the request builder.
         */
        public fun createIdentityApiRequest(gupUser: GupUser?): IdentityApiRequest {
            return IdentityApiRequest.withEmptyUser()
                .email(gupUser?.email)
                .customerId(gupUser?.fireflyUserIdString)
                .userIdentity(MParticle.IdentityType.Other2, gupUser?.anonymousId)
                .build()
        }

        public fun updateMParticleUserData(gupUser: GupUser?) {
            // modify() throws until mParticle has identified a user (no current user while its MPID is 0).
            MParticle.getInstance()?.Identity()?.takeIf { it.currentUser != null }?.modify(createIdentityApiRequest(gupUser))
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
            // Reads the stored application context once; nothing is sent while it is null.
            val appContext = this.appContext
            if (appContext != null) {
                if (!ApplicationConfiguration.getAppConfig(appContext).isGoogleAnalyticsEnabled) {
                    return
                }
                getFirebaseAnalyticsAdapter(appContext).setUserProperty("store_campaign", campaign)
                getFirebaseAnalyticsAdapter(appContext).setUserProperty("d162_store_campaign", campaign)
            }
        }

        override fun gaUserLoggedIn(params: Bundle) {
            val appContext = this.appContext
            if (appContext != null) {
                if (!ApplicationConfiguration.getAppConfig(appContext).isGoogleAnalyticsEnabled) {
                    return
                }
                // Trims the caller's bundle in place and logs it straight to Firebase, skipping
                // the local logger and mParticle.
                getFirebaseAnalyticsAdapter(appContext).logEvent("user_logged_in", gaParamMaxLengthCheck(params))
            }
        }

        public fun getFirebaseAnalyticsAdapter(context: Context): AnalyticsGateway {
            // Resolves the entry point from the application context, so any Context passed in
            // reaches the same singleton.
            return EntryPoints.get(context.applicationContext, AnalyticsEntryPoint::class.java).analytics
        }

        public fun getGaAnalyticsEventsLogger(context: Context): GaAnalyticsEventLogger {
            return EntryPoints.get(context.applicationContext, AnalyticsEntryPoint::class.java).analyticsLogger
        }

        @JvmStatic
        public fun trackAppLaunchEvent(applicationContext: Context, publicationName: String) {
            // Sends an Airship app_launch with no content, carrying the publication name for the
            // Firebase copy.
            uaCustomEvent(applicationContext, null, null, "app_launch", null, null, publicationName)
        }

        @JvmStatic
        public fun pipeDelimit(vararg strings: String?): String {
            // Joins the given strings with pipes through GeneralUtilities.delimitWithEmpty, which
            // builds the page names and piped action strings above.
            return GeneralUtilities.delimitWithEmpty("|", *strings)
        }

        /**
         * Source-only marker annotations; with SOURCE retention they are not kept in the compiled
         * classes.
         */
        @Retention(AnnotationRetention.SOURCE)
        public annotation class AppratingPromptType

        @Retention(AnnotationRetention.SOURCE)
        public annotation class Tabs

    }
}
