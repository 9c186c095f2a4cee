package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.news.features.base.utils.AlertTagsManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionTracker
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import com.mparticle.MParticle

/**
 * app event analytics utility
 */
class AnalyticsUtility private constructor() {
    /**
     * Because the companion implements the service, every piece of state below is one process-wide
     * copy shared by all callers. The private constructor means there are never instances of
     * AnalyticsUtility itself.
     */
    companion object : IAnalyticsService {
        const val UA_PUSH_ALERT_LAUNCH = "notifications_push_launch"
        const val UA_APP_LAUNCH = "app_launch"
        const val UA_CONTENT_VIEW = "content_view"
        private const val SECOND_GALLERY_IMAGE = 2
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
        /**
         * Several constants share the value "search": SEARCH, GA_SEARCH, EVENT_SEARCH and
         * SEARCH_SCREEN. They cannot be told apart by value.
         */
        const val SEARCH = "search"
        const val SECTIONS = "sections"
        const val FORYOU = "foryou"
        const val OBITUARIES = "obituaries"
        const val PUZZLES = "puzzles"
        /**
         * The pipe separates the parts of the name; "mytopics|newcontenticon" reads as screen,
         * then element.
         */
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

        const val GA_PARAMETER_MAX_LENGTH = 500
        private val LOG_TAG: String = AnalyticsUtility::class.java.simpleName
        private val enableLogging = false
        /**
         * Held in the companion, so it lives for the whole process.
         */
        private var appContext: Context? = null
        /**
         * Nullable and null until set. Readers must handle the unset case.
         */
        private var contentId: String? = null
        private var registrationTime: Long = 0
        private var wormhole: Map<String, Any>? = null
        @JvmField
        var FROM_ADFREE_MODAL: String = "adFreeModal"
        @JvmField
        var FROM_FREE_TRIAL_MODAL: String = "freeTrialModal"
        private val FROM_ADFREE_INLINE: String = "adFreeInline"
        @JvmField
        var FROM_ADFREE_DIALOG: String = "adFreeDialog"
        /**
         * Starts as an empty string, not null, so the property is always non-null.
         */
        private var lastTrasactionId: String = ""

        // Previously sent screen view bundle
        private var previousScreenViewbundle = Bundle()

        // Previously sent custom event bundle
        private var previousCustomEventbundle = Bundle()

        // Previously sent bundle
        private var previousBundle = Bundle()

        //Keep track of the current screen name
        private var screenName = TOP_STORIES_SCREEN

        // Manage roadblock screen name
        private var roadblockName = ""

        const val YES = 1
        const val NO = 0

        /**
         * Values 2–7 follow YES and NO (1 and 0), so no two of these eight constants are equal.
         */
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
        /**
         * Same value as GA_CAUGHT_UP, but this constant is public.
         */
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
        private val SCREEN_NAMES: Map<String, String> = mapOf("ActivityCrosswords" to "crosswords")
        private val CONTENT_TYPES: Map<String, String> = mapOf("ActivityCrosswords" to "games")

        // Navigation events
        private const val TAB = "tab"
        private const val EVENT_TAB_SELECT = "tab select"
        private const val SECTION = "section"
        private const val SUBSECTION = "subsection"
        private const val EVENT_SUBSECTIONS_RIBBON_TAP = "subsections ribbon tap"
        private const val EVENT_RECENT_SECTIONS_RIBBON_TAP = "recent sections ribbon tap"
        private const val EVENT_NAV_SECTION_TAP = "nav section tap"

        /**
         * "MM" is the month and "mm" would be minutes, so the case matters when the pattern is
         * passed to a date formatter.
         */
        private const val YYYY_MM_DD = "yyyy-MM-dd"

        /**
         * This starts at "top stories" (TOP_STORIES), not at "topstories" (TOP_STORIES_SCREEN).
         * The two values are different strings.
         */
        private var currentTab = TOP_STORIES
        /**
         * One tracker object for the whole process. It turns subscription callbacks into GA,
         * mParticle and alert-tag updates.
         */
        private val subscriptionTracker: SubscriptionTracker = object : SubscriptionTracker {
            override fun onAccountCreated(userId: String, context: Context, featureUaid: String?) {
                gaRegistration(context, "success", null)
            }

            override fun onCreateAccountFailed(applicationContext: Context, serverError: Boolean) {
                val failureReason =
                    if (serverError) "server_error" else "unknown"
                gaRegistration(applicationContext, "fail", failureReason)
            }

            override fun onSignInSuccess(userId: String, context: Context, featureUaid: String?) {
                trackSignInSuccess(userId, context)
                setGaSubscriberStatus(context)
                // The same authorization check guards logout in onSignOut, so login and logout
                // calls stay paired. The safe calls skip the identity call when
                // MParticle.getInstance() returns null.
                if (isMParticleAuthorized(context)) {
                    val gupUser: GupUser = SubscriptionManager.getGupUser(context)
                    MParticle.getInstance()?.Identity()
                        ?.login(
                            createIdentityApiRequest(
                                gupUser
                            )
                        )
                }
                AlertTagsManager.updateAlertTagsForSubscribers(
                    context
                )
            }

            override fun onSignInFailed(context: Context, networkError: Boolean, serverError: Boolean) {
                var reason = "unknown"
                // Network error wins when both flags are set, so the reason is never
                // "server_error" if networkError is true.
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
                // Only lookups made without a feature name update the ad-advisory segment and
                // mParticle attributes. Feature-scoped lookups are ignored here.
                if (featureName == null) {
                    val adAdvisorySegment = gupUser.adAdvisorSegment
                    if (adAdvisorySegment != null) {
                        gaAdAdvisorySegment(applicationContext, adAdvisorySegment)
                    }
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
                trackSubscribeSuccess(context, sku)
                setGaSubscriberStatus(context)
                gaTransaction(
                    context, orderId, sku,
                    ApplicationConfiguration.getAppConfig(context).publicationName,
                    productDetails
                )
                // Only this overload stores the purchase time, as wall-clock millis taken when the
                // callback runs rather than when the store completed the order. The feature-scoped
                // overload below leaves the stored time unchanged.
                PreferencesManager.setPurchaseTimeMillis(context, System.currentTimeMillis())
                // Stash the deeplink partner.
                val deeplinkPartner: String? = ActivitySubscriptionSelection.getDeeplinkPartner()
                // A null partner skips the write, so a partner stored by an earlier purchase stays
                // in preferences instead of being cleared.
                if (deeplinkPartner != null) {
                    PreferencesManager.setLastDeeplinkPartner(context, deeplinkPartner)
                }
                AlertTagsManager.updateAlertTagsForSubscribers(context)
            }

            override fun onSubscribe(
                featureName: String,
                context: Context,
                sku: String,
                orderId: String?,
                productDetails: EuclidProductDetails?
            ) {
                // Same steps as the overload above, except that alert tags are refreshed before
                // the deeplink partner is stashed and no purchase time is recorded.
                trackSubscribeSuccess(context, sku)
                setGaSubscriberStatus(context)
                gaTransaction(
                    context, orderId, sku,
                    ApplicationConfiguration.getAppConfig(context).publicationName,
                    productDetails
                )
                AlertTagsManager.updateAlertTagsForSubscribers(context)
                // Stash the deeplink partner.
                val deeplinkPartner: String? = ActivitySubscriptionSelection.getDeeplinkPartner()
                if (deeplinkPartner != null) {
                    PreferencesManager.setLastDeeplinkPartner(context, deeplinkPartner)
                }
            }

            override fun onSubscribeFailed(featureName: String, context: Context) {
                trackSubscribeFailed(context) // Analytics.
            }

            override fun onSignOut(context: Context) {
                trackSignOut(context)
                // Logout runs after trackSignOut, so the sign-out event is recorded before the
                // mParticle identity is cleared.
                if (isMParticleAuthorized(context)) {
                    MParticle.getInstance()?.Identity()?.logout()
                }
                AlertTagsManager.updateAlertTagsForSubscribers(context)
            }
        }
        /**
         * LinkedHashMap keeps keys in insertion order. The map is shared and mutable, and it is
         * not synchronized here.
         */
        private val loadMorePositionMap: MutableMap<String, Int> = LinkedHashMap()
    }
}
