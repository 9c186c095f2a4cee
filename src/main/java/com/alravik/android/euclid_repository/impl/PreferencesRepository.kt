/*
 * Stores app settings, counters, flags and small lists as key-value entries through a
 * PreferencesSynchKeeper, with one getter and setter pair per key behind IPreferencesRepository.
 * Every method picks or builds a key string and calls the keeper's typed get, set, contains or
 * remove. No value is cached in the object, so each read reflects what is stored at that moment.
 * Lists are flattened into one string each: comma-joined ids, pipe-joined recent sections,
 * prompted topics and weather locations (whose fields are colon-joined), a JSON array for recent
 * searches, and FollowedTopic's own format for followed topics. Counter and list updates read the
 * current value with the matching getter, change it, and write the whole value back.
 */
package com.alravik.android.euclid_repository.impl

import android.text.TextUtils
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.Weather.TempPreference
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.commaSeparatedStringToList
import com.alravik.android.euclid_repository.toCommaSeparatedString
import com.alravik.android.local_storage.PreferencesSynchKeeper
import org.json.JSONArray
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Implements IPreferencesRepository on top of the injected PreferencesSynchKeeper, which is the
 * only storage it touches. The object itself holds only key names and the two quiet-time values
 * computed once in init.
 */
internal class PreferencesRepository(private val preferencesSynchKeeper: PreferencesSynchKeeper) :
    IPreferencesRepository {
    /**
     * Tag passed to Timber; only setUaChannelId logs with it.
     */
    private val LOG_TAG = "PreferencesRepository"

    /**
     * Each constant below is the literal key under which the keeper stores one value. The prefixes
     * vary from key to key, and each string must stay exactly as written, because data already
     * stored under the old text becomes unreachable if it changes.
     */
    private val AD_SERVER_INSTANCE_SELECTION = "Preferences.AD_SERVER_INSTANCE"
    private val A9_DEV_MODE_STATE = "Preferences.A9_DEV_MODE_STATE"
    /**
     * BC_TILE holds the boolean read by getBcTileEnabled. BC_TILE_STATUS holds the matching
     * "On"/"Off" text and is written only by the Boolean overload of setBcTileEnabled.
     */
    private val BC_TILE = "Preferences.BC_TILE_ENABLED"
    private val BC_TILE_STATUS = "Preferences.BC_TILE"

    private val ADJUST_15_DAYS = "Preferences.ADJUST_15_DAYS"
    private val ADJUST_31_DAYS = "Preferences.ADJUST_31_DAYS"
    private val ADJUST_46_DAYS = "Preferences.ADJUST_46_DAYS"
    private val ADJUST_61_DAYS = "Preferences.ADJUST_61_DAYS"
    private val ADJUST_95_DAYS = "Preferences.ADJUST_95_DAYS"
    private val ADJUST_196_DAYS = "Preferences.ADJUST_196_DAYS"

    private val ADJUST_SUBSCRIPTION_BEGIN = "Preferences.ADJUST_SUBSCRIPTION_BEGIN"
    private val ADJUST_PAID_TRIAL_ENABLE = "Preferences.ADJUST_PAID_TRIAL_ENABLE"

    private val ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN =
        "Preferences.ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN"

    private val ADJUST_CROSSWORD_15_DAYS = "Preferences.ADJUST_CROSSWORD_15_DAYS"
    private val ADJUST_CROSSWORD_31_DAYS = "Preferences.ADJUST_CROSSWORD_31_DAYS"
    private val ADJUST_CROSSWORD_46_DAYS = "Preferences.ADJUST_CROSSWORD_46_DAYS"
    private val ADJUST_CROSSWORD_61_DAYS = "Preferences.ADJUST_CROSSWORD_61_DAYS"
    private val ADJUST_CROSSWORD_95_DAYS = "Preferences.ADJUST_CROSSWORD_95_DAYS"
    private val ADJUST_CROSSWORD_196_DAYS = "Preferences.ADJUST_CROSSWORD_196_DAYS"

    private val SAVED_ARTICLE_IDS = "Preferences.SAVED_ARTICLE_IDS"
    private val USER_LAST_ACTIVE = "Preferences.USER_LAST_ACTIVE"
    private val TABOOLA_SESSION = "Preferences.TABOOLA_SESSION"
    private val TABOOLA_SESSION_START = "Preferences.TABOOLA_SESSION_START"
    /**
     * Holds the same string as ONETRUST_OPTED_OUT, so both constants address one stored key; the
     * getter and setter below use ONETRUST_OPTED_OUT.
     */
    private val ONE_TRUST_OPTED_OUT = "Preferences.ONETRUST_OPTED_OUT"

    private val SECTION_ENGAGEMENT_PROFILE = "Preferences.SECTION_ENGAGEMENT_PROFILE"
    private val SUGGESTED_SECTION_CHANNELS = "Preferences.SUGGESTED_SECTION_CHANNELS"
    private val PERSONALIZATION_GUID = "Preferences.PERSONALIZATION_GUID"

    /**
     * The upper-cased feature name replaces %s. For example, "local" gives
     * "Preferences.LOCAL_USER_SUBSCRIPTION" and "ad_free" gives
     * "Preferences.AD_FREE_USER_SUBSCRIPTION", which is the same key as AD_FREE_USER_SUBSCRIPTION.
     */
    private val FEATURE_SUBSCRIPTION_TEMPLATE = "Preferences.%s_USER_SUBSCRIPTION"
    /**
     * "local" gives "Preferences.RE_TARGET_LOCAL_SUBSCRIPTION", the same key as
     * RE_TARGET_LOCAL_SUBSCRIPTION. "ad_free" gives "Preferences.RE_TARGET_AD_FREE_SUBSCRIPTION",
     * which is a different key from RE_TARGET_AD_FREE_USER_SUBSCRIPTION.
     */
    private val RE_TARGET_FEATURE_SUBSCRIPTION_TEMPLATE = "Preferences.RE_TARGET_%s_SUBSCRIPTION"
    private val LOCAL_SUBSCRIPTION = "Preferences.LOCAL_SUBSCRIPTION"
    private val RE_TARGET_LOCAL_SUBSCRIPTION = "Preferences.RE_TARGET_LOCAL_SUBSCRIPTION"
    private val GOOGLE_SUBSCRIPTION_TOKEN = "Preferences.GOOGLE_SUBSCRIPTION_TOKEN"

    /**
     * "On" and "Off" are the only texts written to BC_TILE_STATUS. The String overload of
     * setBcTileEnabled compares its argument with bcTileStatusOn exactly and case-sensitively.
     */
    private val bcTileStatusOn = "On"
    private val bcTileStatusOff = "Off"

    private val FILE_STORAGE_CACHE_PREF_KEY = "fileStorageCachePrefKey"

    private val SCORE_LEAGUE_CURRENTLY_SELECTED = "StringTags.SCORE_LEAGUE_CURRENTLY_SELECTED"
    private val SCORE_CONFERENCE_CURRENTLY_SELECTED =
        "StringTags.SCORE_CONFERENCE_CURRENTLY_SELECTED"
    private val SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED =
        "StringTags.SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED"

    private val THEME_RESOURCE_TAG = "StringTags.THEME_RESOURCE_TAG"

    private val CURRENT_APP_CODE_VERSION_TAG = "StringTags.CURRENT_APP_CODE_VERSION_TAG"

    /**
     * Stored as entries joined by "|", where each entry is id:city:adminArea:country as built by
     * semiserializeWeatherLoc.
     */
    private val WEATHER_LOCATIONS = "Preference.WEATHER_LOCATIONS"
    private val SELECTED_WEATHER_LOCATION = "Preference.SELECTED_WEATHER_LOCATION"
    /**
     * Stored as "latitude|longitude" text, written by setLastKnownLatLong and parsed by
     * getLastKnownLatLongDecoded.
     */
    private val LAST_KNOWN_LATLONG = "Preference.LAST_KNOWN_LATLONG"
    private val LAST_KNOWN_ZIP = "Preference.LAST_KNOWN_ZIP"
    private val LAST_LIVE_WEATHER_LOCATION = "Preference.LAST_LIVE_WEATHER_LOCATION"
    protected val WEATHER_TEMP_PREF = "Preference.WEATHER_TEMP_PREF"
    private val LAUNCH_COUNTER_ALL_TIME = "Preference.LAUNCH_COUNTER_ALL_TIME"
    private val LAUNCH_COUNTER_SINCE_UPGRADE = "Preference.LAUNCH_COUNTER_SINCE_UPGRADE"
    private val SCREEN_SIZE = "Preference.SCREEN_SIZE"

    /**
     * Holds the install day as MM/dd/yyyy text formatted with Locale.US. setInstallDate writes it
     * and getInstallDate parses it with the same pattern.
     */
    private val INSTALL_DATE = "Preference.INSTALL_DATE"
    private val LAST_USE_DATE = "Preferences.LAST_USE_DATE"

    private val LAST_DOWNLOAD_ALL_TIME_TAG = "Preferences.LAST_DOWNLOAD_ALL_TIME_TAG"
    private val HAS_EVER_STARTED = "Preference.HAS_EVER_STARTED"
    private val ON_BOARDING_ACKNOWLEDGED = "Preferences.ON_BOARDING_ACKNOWLEDGED_SINCE_4"
    private val ON_BOARDING_WEAR_ACKNOWLEDGED =
        "Preferences.ON_BOARDING_WEAR_ACKNOWLEDGED_NEW_SINCE_4"
    private val ON_BOARDING_WEAR_INTERACTED =
        "Preferences.ON_BOARDING_WEAR_INTERACTED_NEW_SINCE_4"
    private val ON_BOARDING_LOCATION_PERMISSION_REQUESTED =
        "Preferences.ON_BOARDING_LOCATION_PERMISSION_REQUESTED"
    /**
     * The trailing colon separates this prefix from the permission name appended in
     * setPermissionBlocked and getPermissionBlocked, which gives one key per permission.
     */
    private val LOCATION_PERMISSION_BLOCKED = "Preferences.LOCATION_PERMISSION_BLOCKED:"

    private val PUBLICATIONS_SELECTED_SITE_CODE = "Preferences.PUBLICATIONS_SELECTED_SITE_CODE"

    private val CLOSED_BREAKING_NEWS_IDS = "Preferences.CLOSED_BREAKING_NEWS_IDS"

    private val NEWSLETTER_SIGNUP_STATE = "Preferences.NEWSLETTER_SIGNUP_STATE"
    private val PUBLICATIONS_SELECTED_LIST = "Preferences.PUBLICATIONS_SELECTED_LIST"
    private val NEWSLETTER_EMAIL = "Preferences.NEWSLETTER_EMAIL"

    private val APP_RATING_SELECTION = "Preferences.APP_RATING_SELECTION"
    /**
     * Despite its name, this key holds an Int: the snackbar dismissal count written by
     * setSnackbarDismissalCount.
     */
    private val HAS_SHOWN_SNACKBAR = "Preferences.HAS_SHOWN_SNACKBAR"
    private val HAS_RATED_OR_LEFT_FEEDBACK = "Preferences.HAS_RATED_OR_LEFT_FEEDBACK"
    private val HAS_SENT_REFERRER_INFO = "Preferences.HAS_SENT_REFERRER_INFO"
    private val URBAN_AIRSHIP_CHANNEL_ID = "Preferences.UA_CHANNEL_ID"
    private val ADOBE_CLIENT_ID = "Preferences.ADOBE_CLIENT_ID"
    private val NIGHT_MODE_ENABLED: String = "Preferences.NIGHT_MODE_ENABLED"

    private val PROMPTED_TOPICS = "Preferences.PROMPTED_TOPICS"

    private val COMPLETED_FEEDBACK_SURVEY_PREF = "Preferences.COMPLETED_FEEDBACK_SURVEY"
    private val FEEDBACK_RATING_OFFSET = "Preferences.FEEDBACK_RATING_OFFSET"
    private val FEEDBACK_CONTENT_OFFSET = "Preferences.FEEDBACK_CONTENT_OFFSET"

    private val TARGETING_CONFIG_URLS_QA = "Preferences.TARGETING_CONFIG_URLS_QA"
    private val TARGETING_CONFIG_URL_SELECTED = "Preferences.TARGETING_CONFIG_URL_SELECTED"

    private val CAUGHT_UP_FROZEN_TIMESTAMP = "Preferences.CAUGHT_UP_FROZEN_TIMESTAMP"
    private val CAUGHT_UP_FROZEN_ASSETS = "Preferences.CAUGHT_UP_FROZEN_ASSETS"

    private val URBAN_AIRSHIP_IN_PRODUCTION = "Preferences.URBAN_AIRSHIP_IN_PRODUCTION"

    private val REMOTE_CONFIG_URL_SELECTED = "Preferences.REMOTE_CONFIG_URL_SELECTED"
    private val REMOTE_CONFIG_URLS_QA = "Preferences.REMOTE_CONFIG_URLS_QA"

    private val NOTIFICATIONS_MODAL_SEEN = "Preferences.NOTIFICATIONS_MODAL_SEEN"

    private val NIGHT_MODE_DIALOG_SEEN = "Preferences.NIGHT_MODE_DIALOG_SEEN"
    private val APP_DAY_MODE_ONLY = "Preferences.APP_DAY_MODE_ONLY"

    private val CURRENT_TOPIC_NOTIFICATION = "Preferences.CURRENT_TOPIC_NOTIFICATION"
    private val CURRENT_ONETRUST_AUTH_STATUS = "Preferences.CURRENT_ONETRUST_AUTH_STATUS"
    private val ONETRUST_OPTED_OUT = "Preferences.ONETRUST_OPTED_OUT"
    private val INSTALL_REFERRER = "Preferences.INSTALL_REFERRER"
    private val APP_LAUNCH_COUNT = "Preferences.APP_LAUNCH_COUNT"
    private val NEWSLETTER_SUBSCRIPTIONS = "Preferences.NEWSLETTER_SUBSCRIPTIONS"
    private val PUBLICATIONS_SELECTED_ID = "Preferences.PUBLICATION_SELECTED_ID"

    private val SECTIONS_SELECTED_ID = "Preferences.SECTIONS_SELECTED_ID"
    private val YOUR_SECTIONS_PROMO = "Preferences.YOUR_SECTIONS_PROMO"
    private val CURRENTLY_SELECTED_YOUR_SECTION = "Preferences.CURRENTLY_SELECTED_YOUR_SECTION"

    private val SESSION_PREMIUM_ACQUIRED = "Preferences.SESSION_PREMIUM_ACQUIRED"

    private val HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP =
        "Preferences.HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP"
    private val HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP =
        "Preferences.HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP"
    private val OFFLINE_READING_ON_LAUNCH = "offlineReadingOnLaunch"

    private val TREND_PREF = "Preferences.TREND_PREF"
    private val MORNING_TREND_TIME = "Preferences.MORNING_TREND_TIME"
    private val AFTERNOON_TREND_TIME = "Preferences.AFTERNOON_TREND_TIME"

    private val RECENT_SECTIONS = "Preferences.RECENT_SECTIONS"

    private val API_ENVIRONMENT_TAG = "Preferences.API_ENVIRONMENT_TAG"
    private val GUP_ENVIRONMENT_TAG = "Preferences.GUP_ENVIRONMENT_TAG"
    private val REC_AI_ENVIRONMENT_TAG = "Preferences.REC_AI_ENVIRONMENT_TAG"
    private val USE_DEV_CDN_APP_CONFIG = "Preferences.USE_DEV_CDN_APP_CONFIG"
    private val CONTENT_ACCESS_NAMESPACE_TAG = "Preferences.CONTENT_ACCESS_NAMESPACE_TAG"

    private val TEMPLATE_VARIATION = "Preferences.TEMPLATE_VARIATION"
    /**
     * Same text as bcTileStatusOn; callers get it through getOnValue.
     */
    private val ON_VALUE = "On"

    private val ENABLE_5_DOT_0_FEATURES = "Preferences.ENABLE_5_DOT_0_FEATURES"
    private val ENABLE_5_DOT_0_DEMO_MODE = "Preferences.ENABLE_5_DOT_0_DEMO_MODE"
    private val USED_METERED_CONTENT_VIEWS = "Preferences.USED_METERED_CONTENT_VIEWS"
    private val METERED_CONTENT_IDS = "Preferences.METERED_CONTENT_IDS"
    /**
     * Holds the next reset day as "MM dd yyyy" text with spaces. This pattern differs from
     * INSTALL_DATE's, so neither value parses with the other's format.
     */
    private val PAYWALL_METER_RESET_DATE = "Preferences.PAYWALL_METER_RESET_DATE"
    private val STICKY_PAYWALL_MESSAGE_DISMISSED = "Prefrence.STICKY_PAYWALL_MESSAGE_DISMISSED"

    private val AD_FREE_MODAL = "Preferences.AD_FREE_MODAL"
    private val AD_FREE_TOAST = "Preferences.AD_FREE_TOAST"
    private val AD_FREE_TOAST_COUNT = "Preferences.AD_FREE_TOAST_COUNT"
    private val AD_FREE_TOAST_COUNT_SECONDARY = "Preferences.AD_FREE_TOAST_COUNT_SECONDARY"
    private val AD_FREE_TOAST_DISMISSALS = "Preferences.AD_FREE_TOAST.DISMISSALS"
    private val AD_FREE_TOAST_DISMISSALS_SECONDARY =
        "Preferences.AD_FREE_TOAST.DISMISSALS_SECONDARY"
    private val AD_FREE_TOAST_PRIMARY_COMPLETE = "Preferences.AD_FREE_TOAST_PRIMARY_COMPLETE"
    private val AD_FREE_MODAL_SEEN = "Preferences.AD_FREE_MODAL.SEEN"
    private val LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE =
        "Preference.LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE"

    /**
     * Holds a JSON array of query strings, oldest first, capped at 10 by setRecentSearch.
     */
    private val RECENT_SEARCHES = "Preferences.RECENT_SEARCHES"

    private val LOCAL_TRIAL_MODAL_SEEN = "Preferences.LOCAL_TRIAL_MODAL_SEEN"
    private val LOCAL_TRIAL_MODAL_RETARGETED = "Preferences.LOCAL_TRIAL_MODAL_RETARGETED"
    private val USAT_TRIAL_MODAL_RETARGETED = "Preferences.USAT_TRIAL_MODAL_RETARGETED"
    private val CAUGHT_UP_MODAL_SEEN = "Preferences.CAUGHT_UP_MODAL_SEEN"

    /**
     * Both values are computed once in init below, at construction, so later calls see the day the
     * repository was built, not the current day.
     */
    private var QUIET_TIME_FROM_DEFAULT: Long
    private var QUIET_TIME_TO_DEFAULT: Long

    init {
        // Default quiet hours: from 22:00 to 07:00 on the current day
        val quietTimeCalendar = Calendar.getInstance()
        // Only HOUR_OF_DAY is replaced, so the minutes, seconds and milliseconds of the
        // construction moment carry over. Built at 14:35:10, FROM is today 22:35:10 and TO is
        // today 07:35:10, which falls earlier on the same day than FROM.
        quietTimeCalendar.set(Calendar.HOUR_OF_DAY, 22)
        QUIET_TIME_FROM_DEFAULT = quietTimeCalendar.timeInMillis
        quietTimeCalendar.set(Calendar.HOUR_OF_DAY, 7)
        QUIET_TIME_TO_DEFAULT = quietTimeCalendar.timeInMillis
    }

    private val USER_TRAITS_TESTSETTING_ENABLED = "Preferences.GAM_CUSTOM_KEY_VALUE"
    private val PERSONALIZE_TEXT = "Preferences.PERSONALIZE_TEXT"
    private val PERSONALIZE_VIDEO = "Preferences.PERSONALIZE_VIDEO"
    private val PERSONALIZE_PHOTO = "Preferences.PERSONALIZE_PHOTO"
    private val PERSONALIZE_LOCAL = "Preferences.PERSONALIZE_LOCAL"
    private val CONTENT_DEBUG_INFO = "Preferences.CONTENT_DEBUG_INFO"

    private val FOLLOWED_TOPICS = "Preferences.FOLLOWED_TOPICS"
    private val FOLLOWED_TOPICS_DIGEST_TIME = "Preferences.FOLLOWED_TOPICS_DIGEST_TIME"
    /**
     * Minute of the day used when FOLLOWED_TOPICS_DIGEST_TIME has never been set; 1110 is 18 × 60
     * + 30, that is 18:30.
     */
    private val TOPICS_DIGEST_TIME_DEFAULT = 1110

    private val SHOW_TIMER = "Preferenes.SHOW_TIMER"
    private val JUMP_TO_NEXT = "Preferences.JUMP_TO_NEXT"
    private val SHOW_MISTAKE = "Preferences.SHOW_MISTAKE"
    private val SKIP_SQUARE = "Preferences.SKIP_SQUARE"

    private val COACHMARK_HOME_SEEN = "Preferences.COACHMARK_HOME_SEEN"
    private val COACHMARK_ARTICLE_SEEN = "Preferences.COACHMARK_ARTICLE_SEEN"
    private val LATEST_TOPICS_ARTICLE_TIME = "Preferences.LATEST_TOPICS_ARTICLE_TIME"
    private val COACHMARK_MANAGE_SEEN = "Preferences.COACHMARK_MANAGE_SEEN"
    private val TIMER_RETRIEVAL = "Preferences.TIMER_RETRIEVAL"
    /**
     * USER_INPUT, CHEATED_USER_INPUT and TIMER_RETRIEVAL are prefixes. Each puzzle gets its own
     * key of the form prefix.title, for example "Preferences.USER_INPUT.Mini" for a puzzle titled
     * Mini.
     */
    private val USER_INPUT = "Preferences.USER_INPUT"
    private val CHEATED_USER_INPUT = "Preferences.CHEATED_USER_INPUT"
    /**
     * Holds the comma-joined titles managed by getInProgressPuzzles and setInProgressPuzzles.
     */
    private val IN_PROGRESS_PUZZLES = "Preferences.IN_PROGRESS_PUZZLES"
    private val RECENT_CROSSWORD_PUZZLE = "Preferences.RECENT_CROSSWORD_PUZZLE"

    private val DEBUG_SETTINGS_ENABLED = "Preferences.DEBUG_SETTINGS_ENABLED"

    private val CAUGHT_UP_USER_ED_FRONT_CARD_SEEN = "Preferences.CAUGHT_UP_USER_ED_FRONT_CARD_SEEN"
    /**
     * Same string that setFeatureSubscription produces for the feature name "ad_free", so both
     * paths read and write one value.
     */
    private val AD_FREE_USER_SUBSCRIPTION = "Preferences.AD_FREE_USER_SUBSCRIPTION"
    private val RE_TARGET_AD_FREE_USER_SUBSCRIPTION =
        "Preferences.RE_TARGET_AD_FREE_USER_SUBSCRIPTION"

    private val ADJUST_CAMPAIGN = "Preferences.ADJUST_CAMPAIGN"
    private val LAST_ACTIVITY_TIMESTAMP = "Preferences.LAST_ACTIVITY_TIMESTAMP"
    private val HOME_DEFAULT_SELECTION = "Preferences.HOME_DEFAULT_SELECTION"
    private val FOR_YOU_LAUNCH_COUNT = "Preferences.FOR_YOU_LAUNCH_COUNT"
    private val ATTRIBUTION_TOKEN_KEY = "Preferences.ATTRIBUTION_TOKEN_KEY"
    private val GUP_BUCKETS_SYNCED = "Preferences.GUP_BUCKETS_SYNCED"

    override fun getLastKnownZip(): String? {
        return preferencesSynchKeeper.getStringPreference(LAST_KNOWN_ZIP)
    }

    override fun setLastKnownZip(zip: String?) {
        preferencesSynchKeeper.setStringPreference(LAST_KNOWN_ZIP, zip)
    }

    /**
     * Only arrays with at least two elements are stored. Null or shorter input leaves the previous
     * value in place, and elements past index 1 are ignored. For example, [40.7, -74.0] is stored
     * as "40.7|-74.0".
     */
    override fun setLastKnownLatLong(latLong: DoubleArray?) {
        if (latLong != null && latLong.size >= 2) {
            preferencesSynchKeeper.setStringPreference(
                LAST_KNOWN_LATLONG,
                latLong[0].toString() + "|" + latLong[1]
            )
        }
    }

    /**
     * Looks first under the "flutter."-prefixed key in the Flutter preference store; when that is
     * non-null, it reads the value a second time and returns it. Otherwise it falls back to the
     * plain key. setAdServerInstance writes only the plain key, so a value under the Flutter key
     * always takes precedence over one set through this class.
     */
    override fun getAdServerInstance(): String? =
        if (preferencesSynchKeeper.getStringPreference(
                "flutter.${AD_SERVER_INSTANCE_SELECTION}", null, PreferencesSynchKeeper.PrefType.Flutter
            ) != null)
            preferencesSynchKeeper.getStringPreference(
                "flutter.${AD_SERVER_INSTANCE_SELECTION}", null, PreferencesSynchKeeper.PrefType.Flutter
            )
        else
            preferencesSynchKeeper.getStringPreference(AD_SERVER_INSTANCE_SELECTION)

    override fun setAdServerInstance(adServerInstance: String?) {
        preferencesSynchKeeper.setStringPreference(AD_SERVER_INSTANCE_SELECTION, adServerInstance)
    }

    override fun getIsA9devModeOn(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(A9_DEV_MODE_STATE, false)

    override fun setIsA9devModeOn(isDevModeOn: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(A9_DEV_MODE_STATE, isDevModeOn)
    }

    override fun setPersonalizationGuid(guid: String?) {
        preferencesSynchKeeper.setStringPreference(PERSONALIZATION_GUID, guid)
    }

    override fun getPersonalizationGuid(): String? =
        preferencesSynchKeeper.getStringPreference(PERSONALIZATION_GUID)

    /**
     * Any text other than exactly "On" stores false, including "on". This overload writes BC_TILE
     * only and leaves BC_TILE_STATUS unchanged, unlike the Boolean overload below.
     */
    override fun setBcTileEnabled(value: String) {
        preferencesSynchKeeper.setBooleanPreference(BC_TILE, value == bcTileStatusOn)
    }

    /**
     * Writes both keys so the boolean and its "On"/"Off" text stay in step.
     */
    override fun setBcTileEnabled(on: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(BC_TILE, on)
        preferencesSynchKeeper.setStringPreference(
            BC_TILE_STATUS,
            if (on) bcTileStatusOn else bcTileStatusOff
        )
    }

    override fun getBcTileEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(BC_TILE)

    /**
     * Removes the 15, 31, 46 and 61 day flags and the purchase time. The 95 and 196 day flags and
     * ADJUST_PAID_TRIAL_ENABLE are not touched and survive the clear.
     */
    override fun clearAdjustDurationPrefs() {
        preferencesSynchKeeper.removeSharedPreference(ADJUST_15_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_31_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_46_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_61_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_SUBSCRIPTION_BEGIN)
    }

    /**
     * The set…Reported methods only ever write true. For the 15 to 61 day flags, the only way back
     * to unset is clearAdjustDurationPrefs.
     */
    override fun setAdjust15DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_15_DAYS, true)
    }

    override fun getAdjustEvent15DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_15_DAYS)

    override fun setAdjust31DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_31_DAYS, true)
    }

    override fun getAdjustEvent31DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_31_DAYS)

    override fun setAdjust46DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_46_DAYS, true)
    }

    override fun getAdjustEvent46DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_46_DAYS)

    override fun setAdjust61DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_61_DAYS, true)
    }

    override fun setAdjust95DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_95_DAYS, true)
    }

    override fun setAdjust196DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_196_DAYS, true)
    }

    override fun getAdjustEvent61DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_61_DAYS)

    /**
     * Crossword counterpart of clearAdjustDurationPrefs with the same scope: the crossword 95 and
     * 196 day flags are kept.
     */
    override fun clearAdjustCrosswordDurationPrefs() {
        preferencesSynchKeeper.removeSharedPreference(ADJUST_CROSSWORD_15_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_CROSSWORD_31_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_CROSSWORD_46_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_CROSSWORD_61_DAYS)
        preferencesSynchKeeper.removeSharedPreference(ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN)
    }

    override fun setAdjustCrossword15DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_15_DAYS, true)
    }

    override fun getAdjustCrosswordEvent15DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_15_DAYS)

    override fun setAdjustCrossword31DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_31_DAYS, true)
    }

    override fun getAdjustCrosswordEvent31DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_31_DAYS)

    override fun setAdjustCrossword46DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_46_DAYS, true)
    }

    override fun getAdjustCrosswordEvent46DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_46_DAYS)

    override fun setAdjustCrossword61DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_61_DAYS, true)
    }

    override fun setAdjustCrossword95DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_95_DAYS, true)
    }

    /**
     * The 95 and 196 day crossword getters pass an explicit false default. The other getters rely
     * on the keeper's own default for a missing boolean.
     */
    override fun getAdjustCrossword196DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_196_DAYS, false)

    override fun getAdjustCrossword95DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_95_DAYS, false)

    override fun setAdjustCrossword196DaysReported() {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_CROSSWORD_196_DAYS, true)
    }

    override fun getAdjustCrosswordEvent61DaysReported(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_CROSSWORD_61_DAYS)

    override fun setPaidTrialPeriodEnable(enable: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ADJUST_PAID_TRIAL_ENABLE, enable)
    }

    override fun getPaidTrialEnable(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(ADJUST_PAID_TRIAL_ENABLE)

    /**
     * Stored under ADJUST_SUBSCRIPTION_BEGIN, which clearAdjustDurationPrefs removes. After a
     * clear, getPurchaseTimeMillis returns whatever the keeper yields for a missing long.
     */
    override fun setPurchaseTimeMillis(currentTimeMillis: Long) {
        preferencesSynchKeeper.setLongPreference(ADJUST_SUBSCRIPTION_BEGIN, currentTimeMillis)
    }

    override fun getPurchaseTimeMillis(): Long =
        preferencesSynchKeeper.getLongPreference(ADJUST_SUBSCRIPTION_BEGIN)

    override fun getCrosswordPurchaseTimeMillis(): Long =
        preferencesSynchKeeper.getLongPreference(ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN)

    /**
     * Upper-casing uses Locale.ROOT so the key does not depend on the device language; in a
     * Turkish locale, "i" would otherwise become a dotted capital. Names that differ only in case
     * share one key: "Local" and "local" both map to Preferences.LOCAL_USER_SUBSCRIPTION.
     */
    override fun setFeatureSubscription(featureName: String, value: Boolean) {
        val key: String = String.format(
            FEATURE_SUBSCRIPTION_TEMPLATE,
            featureName.uppercase(Locale.ROOT))
        preferencesSynchKeeper.setBooleanPreference(key, value)
    }

    /**
     * Builds the same key as setFeatureSubscription; a feature never set reads as false.
     */
    override fun getFeatureSubscription(featureName: String): Boolean {
        val key = String.format(
            FEATURE_SUBSCRIPTION_TEMPLATE,
            featureName.uppercase(Locale.ROOT)
        )
        return preferencesSynchKeeper.getBooleanPreference(key, false)
    }
    /**
     * Same key scheme as setFeatureSubscription, using the re-target template.
     */
    override fun setReTargetFeatureSubscription(featureName: String, value: Boolean) {
        val key = String.format(
            RE_TARGET_FEATURE_SUBSCRIPTION_TEMPLATE,
            featureName.uppercase(Locale.ROOT)
        )
        preferencesSynchKeeper.setBooleanPreference(key, value)
    }

    override fun getReTargetFeatureSubscription(featureName: String): Boolean {
        val key = String.format(
            RE_TARGET_FEATURE_SUBSCRIPTION_TEMPLATE,
            featureName.uppercase(Locale.ROOT)
        )
        return preferencesSynchKeeper.getBooleanPreference(key, false)
    }

    /**
     * LOCAL_SUBSCRIPTION is a different key from the one setFeatureSubscription("local", …)
     * writes, so neither sees the other's value.
     */
    override fun setLocalSubscription(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(LOCAL_SUBSCRIPTION, value)
    }

    override fun getLocalSubscription(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(LOCAL_SUBSCRIPTION, false)
    }

    /**
     * Shares its key with setReTargetFeatureSubscription("local", …), so either path changes the
     * value read here.
     */
    override fun setReTargetLocalSubscription(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(RE_TARGET_LOCAL_SUBSCRIPTION, value)
    }

    override fun getReTargetLocalSubscription(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(RE_TARGET_LOCAL_SUBSCRIPTION, false)
    }

    override fun setGoogleSubscriptionToken(channelId: String?) {
        preferencesSynchKeeper.setStringPreference(GOOGLE_SUBSCRIPTION_TOKEN, channelId)
    }

    /**
     * Stored as one string built by toCommaSeparatedString; getSavedArticleIds reverses it with
     * commaSeparatedStringToList.
     */
    override fun setSavedArticleIds(assetIds: List<String>) {
        preferencesSynchKeeper.setStringPreference(SAVED_ARTICLE_IDS, assetIds.toCommaSeparatedString())
    }

    /**
     * orEmpty turns a missing value into "" before conversion, so the extension never receives
     * null.
     */
    override fun getSavedArticleIds(): List<String> {
        val savedArticles: String? = preferencesSynchKeeper.getStringPreference(SAVED_ARTICLE_IDS)
        return savedArticles.orEmpty().commaSeparatedStringToList()
    }

    override fun setUserLastActivePair(lastActivePair: String?) {
        preferencesSynchKeeper.setStringPreference(USER_LAST_ACTIVE, lastActivePair)
    }

    override fun getUserLastActivePair(): String? =
        preferencesSynchKeeper.getStringPreference(USER_LAST_ACTIVE)

    override fun getTaboolaSession(): String? =
        preferencesSynchKeeper.getStringPreference(TABOOLA_SESSION)

    override fun setTaboolaSession(newSession: String?) {
        preferencesSynchKeeper.setStringPreference(TABOOLA_SESSION, newSession)
    }

    override fun getLastTaboolaSessionStartTime(): Long =
        preferencesSynchKeeper.getLongPreference(TABOOLA_SESSION_START)

    override fun setLastTaboolaSessionStartTime(currentTimeMillis: Long) {
        preferencesSynchKeeper.setLongPreference(TABOOLA_SESSION_START, currentTimeMillis)
    }

    /**
     * Defaults to "" when nothing is stored, whereas getSuggestedSectionChannels below defaults to
     * null.
     */
    override fun getSectionEngagementProfile(): String? =
        preferencesSynchKeeper.getStringPreference(SECTION_ENGAGEMENT_PROFILE,"")

    override fun setSectionEngagementProfile(json: String?) {
        preferencesSynchKeeper.setStringPreference(SECTION_ENGAGEMENT_PROFILE, json)
    }

    override fun getSuggestedSectionChannels(): String? =
        preferencesSynchKeeper.getStringPreference(SUGGESTED_SECTION_CHANNELS, null)

    override fun setSuggestedSectionChannels(json: String?) {
        preferencesSynchKeeper.setStringPreference(SUGGESTED_SECTION_CHANNELS, json)
    }

    override fun setCrosswordPurchaseTimeMillis(currentTimeMillis: Long) {
        preferencesSynchKeeper.setLongPreference(ADJUST_CROSSWORD_SUBSCRIPTION_BEGIN, currentTimeMillis)
    }

    /**
     * Returns the constant text "On" without touching storage.
     */
    override fun getOnValue(): String = ON_VALUE

    /**
     * Defaults to "Off" when nothing is stored under the key.
     */
    override fun getUseDevCdnAppConfig(): String? = preferencesSynchKeeper.getStringPreference(USE_DEV_CDN_APP_CONFIG, "Off")

    override fun setUseDevCdnAppConfig(state: String?) {
        preferencesSynchKeeper.setStringPreference(USE_DEV_CDN_APP_CONFIG, state)
    }

    override fun getApiEnvironmentTag(): String? {
        return preferencesSynchKeeper.getStringPreference(API_ENVIRONMENT_TAG)
    }

    override fun getGupEnvironmentTag(): String? {
        return preferencesSynchKeeper.getStringPreference(GUP_ENVIRONMENT_TAG)
    }

    override fun getRecAiEnvironmentTag(): String? {
        return preferencesSynchKeeper.getStringPreference(REC_AI_ENVIRONMENT_TAG)
    }

    override fun getContentAccessNamespace(): String? {
        return preferencesSynchKeeper.getStringPreference(CONTENT_ACCESS_NAMESPACE_TAG)
    }

    override fun setApiEnvironmentTag(apiEnvironmentTag: String?) {
        preferencesSynchKeeper.setStringPreference(API_ENVIRONMENT_TAG, apiEnvironmentTag)
    }

    override fun setRecAiEnvironmentTag(recAiEnvironmentTag: String?) {
        preferencesSynchKeeper.setStringPreference(REC_AI_ENVIRONMENT_TAG, recAiEnvironmentTag)
    }

    override fun getFileCacheSize(): Long =
        preferencesSynchKeeper.getLongPreference(FILE_STORAGE_CACHE_PREF_KEY)

    override fun setFileCacheSize(value: Long) {
        preferencesSynchKeeper.setLongPreference(FILE_STORAGE_CACHE_PREF_KEY, value)
    }

    override fun setCurrentAppCodeVersion(currentAppCodeVersion: Int) {
        preferencesSynchKeeper.setIntPreference(CURRENT_APP_CODE_VERSION_TAG, currentAppCodeVersion)
    }

    override fun getCurrentAppCodeVersion(): Int {
        return preferencesSynchKeeper.getIntPreference(CURRENT_APP_CODE_VERSION_TAG)
    }

    override fun getScoreLeagueCurrentlySelected(): String? {
        return preferencesSynchKeeper.getStringPreference(SCORE_LEAGUE_CURRENTLY_SELECTED)
    }

    override fun setScoreLeagueCurrentlySelected(scoreLeagueCurrentlySelected: String?) {
        preferencesSynchKeeper.setStringPreference(
            SCORE_LEAGUE_CURRENTLY_SELECTED,
            scoreLeagueCurrentlySelected
        )
    }

    override fun getScoreConferenceCurrentlySelected(): String? {
        return preferencesSynchKeeper.getStringPreference(SCORE_CONFERENCE_CURRENTLY_SELECTED)
    }

    override fun setScoreConferenceCurrentlySelected(scoreConferenceCurrentlySelected: String?) {
        preferencesSynchKeeper.setStringPreference(
            SCORE_CONFERENCE_CURRENTLY_SELECTED,
            scoreConferenceCurrentlySelected
        )
    }

    override fun getScoreFrontModuleLeagueCurrentlySelected(): String? {
        return preferencesSynchKeeper.getStringPreference(SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED)
    }

    override fun setScoreFrontModuleLeagueCurrentlySelected(scoreFrontModuleLeagueCurrentlySelected: String?) {
        preferencesSynchKeeper.setStringPreference(
            SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED,
            scoreFrontModuleLeagueCurrentlySelected
        )
    }

    override fun getThemeString(): String? {
        return preferencesSynchKeeper.getStringPreference(THEME_RESOURCE_TAG)
    }

    override fun setThemeString(themeString: String?) {
        preferencesSynchKeeper.setStringPreference(THEME_RESOURCE_TAG, themeString)
    }

    /**
     * This is not a pure query. The first call ever stores HAS_EVER_STARTED = true and sets
     * APP_LAUNCH_COUNT to 1; every later call adds one to APP_LAUNCH_COUNT. It returns the flag as
     * it was before the call, so a fresh install sees false and then true, while the count goes 1,
     * 2, 3 across calls. Calling it twice in one launch counts two launches.
     */
    fun hasEverStarted(): Boolean {
        val hasEverStarted: Boolean =
            preferencesSynchKeeper.getBooleanPreference(HAS_EVER_STARTED)
        if (!hasEverStarted) {
            preferencesSynchKeeper.setBooleanPreference(HAS_EVER_STARTED, true)
            setAppLaunchCount(1)
        } else {
            setAppLaunchCount(getAppLaunchCount() + 1)
        }
        return hasEverStarted
    }

    /**
     * Read back through commaSeparatedStringToList, with a missing value turned into "" first;
     * setClosedBreakingNewsIds writes the matching toCommaSeparatedString form.
     */
    override fun getClosedBreakingNewsIds(): List<String> {
        val presentClosedBreakingNewsIds = preferencesSynchKeeper
            .getStringPreference(CLOSED_BREAKING_NEWS_IDS)
        return presentClosedBreakingNewsIds.orEmpty().commaSeparatedStringToList()
    }

    override fun setClosedBreakingNewsIds(closedBreakingNewsIds: List<String>) {
        preferencesSynchKeeper.setStringPreference(
            CLOSED_BREAKING_NEWS_IDS,
            closedBreakingNewsIds.toCommaSeparatedString()
        )
    }

    override fun getCaughtUpFrozenAssetIds(): List<String> {
        val presentCaughtUpFrozenAssetIds = preferencesSynchKeeper
                .getStringPreference(CAUGHT_UP_FROZEN_ASSETS)
        return presentCaughtUpFrozenAssetIds.orEmpty().commaSeparatedStringToList()
    }

    override fun setCaughtUpFrozenAssetIds(assetIds: List<String>) {
        preferencesSynchKeeper.setStringPreference(
            CAUGHT_UP_FROZEN_ASSETS,
            assetIds.toCommaSeparatedString()
        )
    }

    /**
     * Defaults to 0 when no freeze time has been recorded.
     */
    override fun getCaughtUpFrozenTime(): Long {
        return preferencesSynchKeeper.getLongPreference(CAUGHT_UP_FROZEN_TIMESTAMP, 0)
    }

    /**
     * Stamps the current wall-clock time in milliseconds by delegating to the Long overload.
     */
    override fun setCaughtUpFrozenTime() {
        setCaughtUpFrozenTime(GregorianCalendar().timeInMillis)
    }

    override fun setCaughtUpFrozenTime(millis: Long) {
        preferencesSynchKeeper.setLongPreference(CAUGHT_UP_FROZEN_TIMESTAMP, millis)
    }

    /**
     * After the wrong-typed value is removed, this call returns -1 and later reads go through
     * getIntPreference normally.
     */
    override fun getNewsLetterSignUpState(): Int {
        return try {
            preferencesSynchKeeper.getIntPreference(NEWSLETTER_SIGNUP_STATE)
        } catch (e: ClassCastException) {
            // A value of another type is stored under this key; drop it
            preferencesSynchKeeper.removeSharedPreference(NEWSLETTER_SIGNUP_STATE)
            -1
        }
    }

    override fun setNewsLetterSignUpState(newsletterSignUpState: Int) {
        preferencesSynchKeeper.setIntPreference(NEWSLETTER_SIGNUP_STATE, newsletterSignUpState)
    }

    override fun setNewsletterEmail(email: String?) {
        preferencesSynchKeeper.setStringPreference(NEWSLETTER_EMAIL, email)
    }

    override fun getNewsletterEmail(): String? {
        return preferencesSynchKeeper.getStringPreference(NEWSLETTER_EMAIL)
    }

    /**
     * Logs the id at verbose level under LOG_TAG before storing it.
     */
    override fun setUaChannelId(channelId: String?) {
        Timber.tag(LOG_TAG).v("setUaChannelId: %s", channelId)
        preferencesSynchKeeper.setStringPreference(URBAN_AIRSHIP_CHANNEL_ID, channelId)
    }

    override fun getUaChannelId(): String? {
        return preferencesSynchKeeper.getStringPreference(URBAN_AIRSHIP_CHANNEL_ID)
    }

    override fun setAdobeClientId(clientId: String?) {
        preferencesSynchKeeper.setStringPreference(ADOBE_CLIENT_ID, clientId)
    }

    override fun getAppRatingSelection(): String? {
        return preferencesSynchKeeper.getStringPreference(APP_RATING_SELECTION)
    }

    override fun setAppRatingSelection(snackBarType: String?) {
        preferencesSynchKeeper.setStringPreference(APP_RATING_SELECTION, snackBarType)
    }

    /**
     * Writes the count to HAS_SHOWN_SNACKBAR; getSnackbarDismissmalCount reads the same key.
     */
    override fun setSnackbarDismissalCount(dismissalCount: Int) {
        preferencesSynchKeeper.setIntPreference(HAS_SHOWN_SNACKBAR, dismissalCount)
    }

    override fun getSnackbarDismissmalCount(): Int {
        return preferencesSynchKeeper.getIntPreference(HAS_SHOWN_SNACKBAR)
    }

    override fun rateOrLeaveFeedback(hasRatedOrLeftFeedback: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(HAS_RATED_OR_LEFT_FEEDBACK, hasRatedOrLeftFeedback)
    }

    override fun hasRatedOrLeftFeedback(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(HAS_RATED_OR_LEFT_FEEDBACK, false)

    override fun referrerInfoSent(hasSentReferrerInfo: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(HAS_SENT_REFERRER_INFO, hasSentReferrerInfo)
    }

    override fun hasSentReferrerInfo(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(HAS_SENT_REFERRER_INFO, false)

    /**
     * Checks only that the key exists. An empty string written by setWeatherLocations(emptyList())
     * still counts as present, while getWeatherLocations then returns an empty list.
     */
    override fun containsWeatherLocations(): Boolean =
        preferencesSynchKeeper.sharedPreferencesContains(WEATHER_LOCATIONS)

    /**
     * Splits the stored text on "|" and decodes each part with isLive = false. Any part without
     * exactly four colon-separated fields is silently dropped, so "12:Town:Area:Land|broken"
     * yields one Location. A null or empty value yields an empty list.
     */
    override fun getWeatherLocations(): ArrayList<Location> {
        val locations: ArrayList<Location> = ArrayList<Location>()
        val persistedWeatherLocations = preferencesSynchKeeper.getStringPreference(WEATHER_LOCATIONS)
        if (persistedWeatherLocations != null && persistedWeatherLocations.isNotEmpty()) {
            val semiserializedWeatherLocs: List<String> = persistedWeatherLocations.split("|")

            for (semiserializedWeatherLoc: String in semiserializedWeatherLocs) {
                val thisLoc = desemiserializeWeatherLoc(semiserializedWeatherLoc)
                if (thisLoc != null) {
                    locations.add(thisLoc)
                }
            }
        }
        return locations
    }

    /**
     * Decodes a non-live location. Despite the parameter name, the input is the colon-separated
     * form produced by semiserializeWeatherLoc.
     */
    override fun desemiserializeWeatherLoc(json: String): Location? {
        return desemiserializeWeatherLoc(json, false)
    }

    /**
     * Splits on ":" and requires exactly four parts: id, city, adminArea and country.
     * createLocation takes them in the order city, adminArea, country, id, then the live flag, so
     * "12:Town:Area:Land" becomes createLocation("Town", "Area", "Land", "12", isLive). A colon
     * inside any field produces more than four parts, and the entry is rejected with null.
     */
    fun desemiserializeWeatherLoc(serialized: String, isLive: Boolean): Location? {
        val parts: List<String> = serialized.split(":")
        if (parts.size == 4) {
            return Location.createLocation(
                parts[1], parts[2], parts[3],
                parts[0], isLive
            )
        } else {
            return null
        }
    }

    /**
     * Joins the encoded locations with "|" between entries and none at the end; the StringBuilder
     * argument is only an initial capacity. An empty list stores "". A "|" inside any field splits
     * that location in two when read back.
     */
    override fun setWeatherLocations(value: List<Location>) {
        val joinedLocationString = StringBuilder(value.size)
        for (i in value.indices) {
            joinedLocationString.append(semiserializeWeatherLoc(value[i]))
            if (i < value.size - 1) {
                joinedLocationString.append("|")
            }
        }
        preferencesSynchKeeper.setStringPreference(WEATHER_LOCATIONS, joinedLocationString.toString())
    }

    /**
     * Inverse of desemiserializeWeatherLoc: the four fields are joined with ":" in the order id,
     * city, adminArea, country, with no escaping.
     */
    override fun semiserializeWeatherLoc(loc: Location): String {
        val locationBuilder = StringBuilder()
        locationBuilder.append(loc.accuWeatherLocationId)
        locationBuilder.append(":")
        locationBuilder.append(loc.city)
        locationBuilder.append(":")
        locationBuilder.append(loc.adminArea)
        locationBuilder.append(":")
        locationBuilder.append(loc.country)
        return locationBuilder.toString()
    }

    /**
     * Negative stored values are clamped to 0. The index is not checked against the size of
     * getWeatherLocations here.
     */
    override fun getSelectedWeatherLocation(): Int {
        val indexValue: Int = preferencesSynchKeeper.getIntPreference(SELECTED_WEATHER_LOCATION)
        return if (indexValue < 0) 0 else indexValue
    }

    override fun setSelectedWeatherLocation(index: Int) {
        preferencesSynchKeeper.setIntPreference(SELECTED_WEATHER_LOCATION, index)
    }

    override fun containsSelectedWeatherLocation(): Boolean {
        return preferencesSynchKeeper.sharedPreferencesContains(SELECTED_WEATHER_LOCATION)
    }

    /**
     * valueOf needs the exact enum name. A missing value becomes "", and both that and any
     * unrecognised name throw IllegalArgumentException, which is caught and turned into
     * FAHRENHEIT. The declared return type is nullable, but every path returns a value.
     */
    override fun getTempPreference(): TempPreference? {
        val selectedTempPreference: TempPreference? = try {
            TempPreference.valueOf(preferencesSynchKeeper.getStringPreference(WEATHER_TEMP_PREF) ?: "")
        } catch (e: Exception) {
            TempPreference.FAHRENHEIT
        }
        return selectedTempPreference
    }

    /**
     * Stores the enum name, which is exactly what getTempPreference parses back.
     */
    override fun setTempPreference(pref: TempPreference) {
        preferencesSynchKeeper.setStringPreference(WEATHER_TEMP_PREF, pref.name)
    }

    override fun getLastDownloadAllTime(): String? {
        return preferencesSynchKeeper.getStringPreference(LAST_DOWNLOAD_ALL_TIME_TAG)
    }

    override fun setLastDownloadAllTime(date: String?) {
        preferencesSynchKeeper.setStringPreference(LAST_DOWNLOAD_ALL_TIME_TAG, date)
    }

    /**
     * Decoded with isLive = true, unlike entries in the saved list. Returns null when nothing is
     * stored or the text does not have exactly four fields.
     */
    override fun getLastLiveWeatherLocation(): Location? {
        val lastLiveWeatherLoc = preferencesSynchKeeper.getStringPreference(LAST_LIVE_WEATHER_LOCATION)
        return if (lastLiveWeatherLoc != null)
            desemiserializeWeatherLoc(lastLiveWeatherLoc, true)
        else null
    }

    override fun setLastLiveWeatherLocation(location: Location) {
        preferencesSynchKeeper.setStringPreference(LAST_LIVE_WEATHER_LOCATION, semiserializeWeatherLoc(location))
    }

    override fun getLastKnownLatLongDecoded(): DoubleArray? {
        var latLongString: String? = null
        latLongString = preferencesSynchKeeper.getStringPreference(LAST_KNOWN_LATLONG)
        if (latLongString == null) {
            return null
        }
        val latLongParts: Array<String?> = latLongString.split("\\|".toRegex()).toTypedArray()
        if (latLongParts.size != 2) {
            return null
        }
        val latLong = DoubleArray(2)
        try {
            latLong[0] = latLongParts[0]?.toDouble()!!
            latLong[1] = latLongParts[1]?.toDouble()!!
        } catch (e: NumberFormatException) {
            return null
        }
        return latLong
    }

    /**
     * Returns the raw stored text, or "-1.0|-1.0" when no position has been stored.
     */
    override fun getLastKnownLatLongString(): String {
        val latLongString = preferencesSynchKeeper.getStringPreference(LAST_KNOWN_LATLONG)
        return latLongString ?: "-1.0|-1.0"
    }

    override fun getLaunchCounterAllTime(): Int {
        return preferencesSynchKeeper.getIntPreference(LAUNCH_COUNTER_ALL_TIME)
    }

    /**
     * A stored -1 is treated as the first launch: the install date is stamped with today and
     * counting starts from 0. The first call therefore stores 1, and each later call adds one.
     */
    override fun incrementLaunchCounterAllTime() {
        var launchCounterAllTime = getLaunchCounterAllTime()
        if (launchCounterAllTime == -1) {
            setInstallDate()
            launchCounterAllTime = 0
        }
        launchCounterAllTime += 1
        preferencesSynchKeeper.setIntPreference(LAUNCH_COUNTER_ALL_TIME, launchCounterAllTime)
    }

    override fun getLaunchCounterSinceUpgrade(): Int {
        return preferencesSynchKeeper.getIntPreference(LAUNCH_COUNTER_SINCE_UPGRADE)
    }

    /**
     * Same -1 handling as incrementLaunchCounterAllTime, including the setInstallDate call, so
     * this also rewrites INSTALL_DATE when the stored value is -1. resetLaunchCounterSinceUpgrade
     * writes 0, not -1, so increments after a reset do not touch the install date.
     */
    override fun incrementLaunchCounterSinceUpgrade() {
        var launchCounterSinceUpgrade = getLaunchCounterSinceUpgrade()
        if (launchCounterSinceUpgrade == -1) {
            setInstallDate()
            launchCounterSinceUpgrade = 0
        }
        launchCounterSinceUpgrade += 1
        preferencesSynchKeeper.setIntPreference(LAUNCH_COUNTER_SINCE_UPGRADE, launchCounterSinceUpgrade)
    }

    override fun resetLaunchCounterSinceUpgrade() {
        preferencesSynchKeeper.setIntPreference(LAUNCH_COUNTER_SINCE_UPGRADE, 0)
    }

    override fun getLaunchCounterSinceAdFreeMessage(): Int {
        return preferencesSynchKeeper.getIntPreference(LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE)
    }

    /**
     * Adds one to whatever getLaunchCounterSinceAdFreeMessage returns, with no special case for
     * -1. The reset below writes 0.
     */
    override fun incrementLaunchCounterSinceAdFreeMessage() {
        val counter = getLaunchCounterSinceAdFreeMessage()
        preferencesSynchKeeper.setIntPreference(LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE, counter + 1)
    }

    override fun resetLaunchCountSinceAdFreeMessage() {
        preferencesSynchKeeper.setIntPreference(LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE, 0)
    }

    /**
     * Returns "" when no size has been stored; setScreenSize writes text such as "1080x2340".
     */
    override fun getScreenSize(): String {
        val screenSize = preferencesSynchKeeper.getStringPreference(SCREEN_SIZE)
        return screenSize ?: ""
    }

    override fun setCaughtUpModalSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(CAUGHT_UP_MODAL_SEEN, seen)
    }

    override fun hasCaughtUpModalBeenSeen(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(CAUGHT_UP_MODAL_SEEN, false)
    }

    override fun setAdFreeModalToDisplay(visible: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(AD_FREE_MODAL, visible)
    }

    override fun shouldDisplayAdFreeModal(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(AD_FREE_MODAL, false)
    }

    override fun setAdFreeModalSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(AD_FREE_MODAL_SEEN, seen)
    }

    override fun hasAdFreeModalBeenSeen(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(AD_FREE_MODAL_SEEN, false)
    }

    override fun setLocalTrialModalSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(LOCAL_TRIAL_MODAL_SEEN, seen)
    }

    override fun hasLocalTrialModalBeenSeen(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(LOCAL_TRIAL_MODAL_SEEN, false)
    }

    override fun setLocalTrialModalRetargeted(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(LOCAL_TRIAL_MODAL_RETARGETED, seen)
    }

    override fun hasLocalTrialModalBeenReTargeted(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(LOCAL_TRIAL_MODAL_RETARGETED, false)
    }

    override fun setUsatTrialModalRetargeted(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(USAT_TRIAL_MODAL_RETARGETED, seen)
    }

    override fun hasUsatTrialModalBeenReTargeted(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(USAT_TRIAL_MODAL_RETARGETED, false)
    }

    override fun setAdFreeToastToDisplay(visible: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(AD_FREE_TOAST, visible)
    }

    override fun shouldDisplayAdFreeToast(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(AD_FREE_TOAST, false)
    }

    /**
     * The dismissal and count getters pass 0 as the default, so the first increment on a missing
     * key stores 1.
     */
    override fun incrementPrimaryAdFreeToastDismissals() {
        val dismissalCount = getPrimaryAdFreeToastDismissalCount()
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_DISMISSALS, dismissalCount + 1)
    }

    override fun incrementSecondaryAdFreeToastDismissals() {
        val dismissalCount = getSecondaryAdFreeToastDismissalCount()
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_DISMISSALS_SECONDARY, dismissalCount + 1)
    }

    /**
     * Writes 0 to both keys rather than removing them; clearAdFreeToastCount below does the same.
     */
    override fun clearAdFreeToastDismissals() {
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_DISMISSALS, 0)
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_DISMISSALS_SECONDARY, 0)
    }

    override fun getPrimaryAdFreeToastDismissalCount(): Int {
        return preferencesSynchKeeper.getIntPreference(AD_FREE_TOAST_DISMISSALS, 0)
    }

    override fun getSecondaryAdFreeToastDismissalCount(): Int {
        return preferencesSynchKeeper.getIntPreference(AD_FREE_TOAST_DISMISSALS_SECONDARY, 0)
    }

    override fun incrementPrimaryAdFreeToastCount() {
        val count = getPrimaryAdFreeToastCount()
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_COUNT, count + 1)
    }

    override fun incrementSecondaryAdFreeToastCount() {
        val count = getSecondaryAdFreeToastCount()
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_COUNT_SECONDARY, count + 1)
    }

    override fun clearAdFreeToastCount() {
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_COUNT, 0)
        preferencesSynchKeeper.setIntPreference(AD_FREE_TOAST_COUNT_SECONDARY, 0)
    }

    override fun getPrimaryAdFreeToastCount(): Int {
        return preferencesSynchKeeper.getIntPreference(AD_FREE_TOAST_COUNT, 0)
    }

    override fun getSecondaryAdFreeToastCount(): Int {
        return preferencesSynchKeeper.getIntPreference(AD_FREE_TOAST_COUNT_SECONDARY, 0)
    }

    override fun setPrimaryAdFreeToastComplete(complete: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(AD_FREE_TOAST_PRIMARY_COMPLETE, complete)
    }

    override fun isPrimaryAdFreeToastComplete(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(AD_FREE_TOAST_PRIMARY_COMPLETE, false)
    }

    override fun hasCoachMarkInHomeSeen(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(COACHMARK_HOME_SEEN, false)

    override fun hasCoachMarkInArticleSeen(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(COACHMARK_ARTICLE_SEEN, false)

    override fun setCoachMarkHomeSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(COACHMARK_HOME_SEEN, seen)
    }

    override fun setCoachmarkArticleSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(COACHMARK_ARTICLE_SEEN, seen)
    }

    override fun hasCoachMarkManageSeen(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(COACHMARK_MANAGE_SEEN, false)

    override fun setCoachMarkManageSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(COACHMARK_MANAGE_SEEN, seen)
    }

    override fun hasCaughtUpFrontCardSeen(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(CAUGHT_UP_USER_ED_FRONT_CARD_SEEN, false)

    override fun setCaughtUpUserEdFrontCardSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(CAUGHT_UP_USER_ED_FRONT_CARD_SEEN, seen)
    }

    /**
     * Writes width, a lowercase x, then height; for example, 1080 and 2340 give "1080x2340".
     */
    override fun setScreenSize(width: Int, height: Int) {
        preferencesSynchKeeper.setStringPreference(SCREEN_SIZE, "${width}x$height")
    }

    /**
     * If no date is stored, setInstallDate stamps today first and its return value is parsed, so
     * callers never see a missing date. A parsed date yields a Calendar at midnight local time of
     * that day. SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
     * of failing. Only text that cannot be parsed at all reaches the catch, which overwrites the
     * stored value with today and returns the current instant, time of day included.
     */
    override fun getInstallDate(): Calendar {
        var installDateString = preferencesSynchKeeper.getStringPreference(INSTALL_DATE)
        if (installDateString == null) {
            installDateString = setInstallDate()
        }
        val installDate = Calendar.getInstance()
        try {
            SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(
                installDateString
            )?.let { installDate.time = it }
        } catch (e: ParseException) {
            e.printStackTrace()
            // Overwrite the unparseable value with the current date
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(installDate.time)
            preferencesSynchKeeper.setStringPreference(INSTALL_DATE, dateFormat)
        }
        return installDate
    }

    /**
     * Returns the string it stored so getInstallDate can parse it without reading storage again.
     * Any existing install date is overwritten.
     */
    private fun setInstallDate(): String {
        val installDateCalendar = Calendar.getInstance()
        val installDate = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            .format(installDateCalendar.time)
        preferencesSynchKeeper.setStringPreference(INSTALL_DATE, installDate)
        return installDate
    }

    /**
     * Any stored value above -1 becomes a Date, including 0; -1 and other negative values give
     * null.
     */
    override fun getLastAccessDate(): Date? {
        val milliseconds: Long = preferencesSynchKeeper.getLongPreference(LAST_USE_DATE)
        return if (milliseconds > -1) Date(milliseconds) else null
    }

    override fun setLastAccessDate(date: Date) {
        val milliseconds: Long = date.time
        preferencesSynchKeeper.setLongPreference(LAST_USE_DATE, milliseconds)
    }

    /**
     * Uses the caller's key as given, with no prefix; setAlertPref writes the same raw key.
     */
    override fun containsAlertPref(prefKey: String?): Boolean? {
        return preferencesSynchKeeper.sharedPreferencesContains(prefKey)
    }

    override fun setAlertPref(prefKey: String?, alertsEnabled: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(prefKey, alertsEnabled)
    }

    override fun setOfflineReadingOnLaunch(on: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(OFFLINE_READING_ON_LAUNCH, on)
    }

    override fun getOfflineReadingOnLaunch(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(OFFLINE_READING_ON_LAUNCH)
    }

    override fun setOnBoardingAcknowledged(isAcknowledged: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ON_BOARDING_ACKNOWLEDGED, isAcknowledged)
    }

    override fun getOnBoardingAcknowledged(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(ON_BOARDING_ACKNOWLEDGED, false)
    }

    override fun setOnBoardingWearAcknowledged(isAcknowledged: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ON_BOARDING_WEAR_ACKNOWLEDGED, isAcknowledged)
    }

    override fun getOnBoardingWearAcknowledged(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(ON_BOARDING_WEAR_ACKNOWLEDGED, false)
    }

    override fun setOnBoardingWearInteracted(isInteracted: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ON_BOARDING_WEAR_INTERACTED, isInteracted)
    }

    override fun getOnBoardingWearInteracted(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(ON_BOARDING_WEAR_INTERACTED)
    }

    override fun setOnBoardingLocationPermissionRequested(permissionRequested: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(
            ON_BOARDING_LOCATION_PERMISSION_REQUESTED,
            permissionRequested
        )
    }

    override fun getOnBoardingLocationPermissionRequested(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(ON_BOARDING_LOCATION_PERMISSION_REQUESTED)
    }

    /**
     * The key is LOCATION_PERMISSION_BLOCKED followed by the permission name, for example
     * "Preferences.LOCATION_PERMISSION_BLOCKED:android.permission.CAMERA". The prefix is applied
     * to whatever name is passed, not only to location permissions.
     */
    override fun setPermissionBlocked(permissionName: String, permissionRequested: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(LOCATION_PERMISSION_BLOCKED + permissionName, permissionRequested)
    }

    override fun getPermissionBlocked(permissionName: String): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(LOCATION_PERMISSION_BLOCKED + permissionName)
    }

    /**
     * The wearable notification state is stored under TREND_PREF.
     */
    override fun getWearableNotificationActive(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(TREND_PREF)
    }

    override fun setWearableNotificationActive(isOn: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(TREND_PREF, isOn)
    }

    /**
     * A stored value of exactly -1 is treated as unset and replaced by the caller's defaultTime.
     * Any other value, including 0, is returned as stored.
     */
    override fun getWearableNotificationMorningTime(defaultTime: Long): Long {
        val morningTrendTime = preferencesSynchKeeper.getLongPreference(MORNING_TREND_TIME)
        return if (morningTrendTime != -1L) morningTrendTime else defaultTime
    }

    /**
     * The evening time is read from AFTERNOON_TREND_TIME with the same -1 rule as the morning
     * time.
     */
    override fun getWearableNotificationEveningTime(defaultTime: Long): Long {
        val afternoonTrendTime = preferencesSynchKeeper.getLongPreference(AFTERNOON_TREND_TIME)
        return if (afternoonTrendTime != -1L) afternoonTrendTime else defaultTime
    }

    override fun setPublicationsSelectedSiteCode(pubSiteCode: String?) {
        preferencesSynchKeeper.setStringPreference(PUBLICATIONS_SELECTED_SITE_CODE, pubSiteCode)
    }

    override fun getPublicationSelectedId(): Int =
        preferencesSynchKeeper.getIntPreference(PUBLICATIONS_SELECTED_ID)

    /**
     * Defaults to "" when no site code is stored.
     */
    override fun getPublicationSelectedSiteCode(): String? {
        return preferencesSynchKeeper.getStringPreference(PUBLICATIONS_SELECTED_SITE_CODE, "")
    }

    override fun getTemplateVariation(): String? {
        return preferencesSynchKeeper.getStringPreference(TEMPLATE_VARIATION)
    }

    /**
     * Keeps a most-recent-last list of at most numToRemember sections. An existing exact match is
     * removed and re-added at the end; if the list is then over the limit, the oldest entry at
     * index 0 is dropped. With [a, b, c] and a limit of 3, adding d gives [b, c, d], and adding b
     * gives [a, c, b]. Only one entry is dropped per call, so lowering the limit shrinks the list
     * by one entry per call.
     */
    fun setMostRecentSection(section: String, numToRemember: Int) {
        val mostRecentSections = getRecentSections()
        if (!isNew(mostRecentSections, section)) mostRecentSections.remove(section)
        mostRecentSections.add(section)
        if (mostRecentSections.size > numToRemember) mostRecentSections.removeAt(0)
        // Joined with "|", which getRecentSections splits on; a section name containing "|" reads
        // back as two entries.
        val allSections = TextUtils.join("|", mostRecentSections)
        preferencesSynchKeeper.setStringPreference(RECENT_SECTIONS, allSections)
    }

    /**
     * True when no stored entry equals the offered string, ignoring case. setMostRecentSection and
     * setRecentSearch use it.
     */
    private fun isNew(storedStrings: List<String?>, offeredString: String?): Boolean =
        storedStrings.none { storedString ->
            offeredString.equals(storedString, ignoreCase = true)
        }

    /**
     * An empty stored string gives an empty list rather than a list holding one empty string.
     * Otherwise the text is split on the escaped pipe.
     */
    override fun getPromptedTopicIds(): MutableList<String> {
        val promptedStrings = preferencesSynchKeeper.getStringPreference(PROMPTED_TOPICS)
        var result = mutableListOf<String>()
        if (promptedStrings != null) {
            if (promptedStrings.isNotEmpty()) result =
                promptedStrings.split("\\|".toRegex()).toTypedArray().toMutableList()
        }
        return result
    }

    /**
     * Appends the id only if it is not already present (exact, case-sensitive match). The list
     * therefore keeps the order in which topics were first prompted, with no duplicates and no
     * length limit.
     */
    override fun setPromptedTopicId(id: String) {
        val promptedTopics = getPromptedTopicIds()
        if (!promptedTopics.contains(id)) promptedTopics.add(id)
        val allPromptedTopics = TextUtils.join("|", promptedTopics)
        preferencesSynchKeeper.setStringPreference(PROMPTED_TOPICS, allPromptedTopics)
    }

    /**
     * Parsed the same way as getPromptedTopicIds. The result runs oldest first, newest last, and
     * is a fresh mutable list that setMostRecentSection edits before writing it back.
     */
    override fun getRecentSections(): MutableList<String> {
        val mostRecentSections = preferencesSynchKeeper.getStringPreference(RECENT_SECTIONS)
        var result = mutableListOf<String>()
        if (mostRecentSections != null) {
            if (mostRecentSections.isNotEmpty()) result =
                mostRecentSections.split("\\|".toRegex()).toTypedArray().toMutableList()
        }
        return result
    }

    override fun setSelectedPublicationsList(locationList: List<String>) {
        preferencesSynchKeeper.setStringPreference(
            PUBLICATIONS_SELECTED_LIST, locationList.toCommaSeparatedString()
        )
    }

    override fun getSelectedPublicationsList(): List<String> {
        val publicationsSelectedListRaw: String? =
            preferencesSynchKeeper.getStringPreference(PUBLICATIONS_SELECTED_LIST)
        return publicationsSelectedListRaw.orEmpty().commaSeparatedStringToList()
    }

    /**
     * Writes a null string rather than removing the key.
     */
    override fun clearSelectedPublicationsList() {
        preferencesSynchKeeper.setStringPreference(PUBLICATIONS_SELECTED_LIST, null)
    }

    override fun setNightModeEnabled(enabled: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(NIGHT_MODE_ENABLED, enabled)
    }

    override fun getNightModeEnabled(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(NIGHT_MODE_ENABLED, false)
    }

    /**
     * Pure calculation with no storage access: the base allowance, plus the registration allowance
     * only when signed in. With 5 and 3, signed in gives 8 and signed out gives 5.
     */
    override fun getMaxMeteredContentViews(
        maxMeteredContentViewCount: Int,
        registrationMeteredContentViewCount: Int,
        signedIn: Boolean
    ): Int {
        var maxMeteredContentViews: Int = maxMeteredContentViewCount
        if (signedIn) {
            maxMeteredContentViews += registrationMeteredContentViewCount
        }
        return maxMeteredContentViews
    }

    /**
     * Subtracts the stored used count from getMaxMeteredContentViews. The result is not clamped,
     * so 8 allowed with 10 used gives -2.
     */
    fun getRemainingMeteredContentViews(
        maxMeteredContentViewCount: Int,
        registrationMeteredContentViewCount: Int, signedIn: Boolean
    ): Int {
        return (getMaxMeteredContentViews(
            maxMeteredContentViewCount, registrationMeteredContentViewCount, signedIn
        ) - preferencesSynchKeeper.getIntPreference(USED_METERED_CONTENT_VIEWS))
    }

    override fun getUsedMeteredContentViews(): Int {
        return preferencesSynchKeeper.getIntPreference(USED_METERED_CONTENT_VIEWS)
    }

    /**
     * Private; the count changes only through registerMeteredContentView and
     * resetMonthlyPaywallMeter.
     */
    private fun incrementUsedMeteredContentViews() {
        val count: Int = getUsedMeteredContentViews() + 1
        preferencesSynchKeeper.setIntPreference(USED_METERED_CONTENT_VIEWS, count)
    }

    private fun resetUsedMeteredContentViews() {
        preferencesSynchKeeper.setIntPreference(USED_METERED_CONTENT_VIEWS, 0)
    }

    override fun getViewedMeteredContentIds(): MutableList<String> {
        val meteredContentIds = preferencesSynchKeeper.getStringPreference(METERED_CONTENT_IDS)
        return meteredContentIds.orEmpty().commaSeparatedStringToList().toMutableList()
    }

    /**
     * Appends without checking for an existing entry, so the same id can appear more than once.
     */
    private fun addViewedMeteredContentId(contentId: String) {
        val contentIds = getViewedMeteredContentIds()
        contentIds.add(contentId)
        preferencesSynchKeeper.setStringPreference(
            METERED_CONTENT_IDS,
            contentIds.toCommaSeparatedString()
        )
    }

    /**
     * Writes "" instead of removing the key, so the list is rebuilt from an empty string on the
     * next read.
     */
    override fun clearViewedMeteredContentIds() {
        preferencesSynchKeeper.setStringPreference(METERED_CONTENT_IDS, "")
    }

    /**
     * A view is counted when the premium paywall is off or the content is not premium; premium
     * content behind an enabled premium paywall is neither recorded nor counted. Neither step
     * checks whether the id was viewed before, so each call appends the id and adds one to the
     * count.
     */
    override fun registerMeteredContentView(content: Content, isPremiumPaywallEnabled: Boolean) {
        if (!isPremiumPaywallEnabled || !content.isPremiumContent) {
            addViewedMeteredContentId(content.id)
            incrementUsedMeteredContentViews()
        }
    }

    /**
     * Zeroes the count and the id list, then schedules the next reset for the first day of the
     * following month. The month is added before the day is set to 1. On the 31st, adding a month
     * clamps to the last day of a shorter next month, and setting day 1 then lands on the first of
     * that month. Only the date part is stored, through setPaywallMeterResetDate.
     */
    override fun resetMonthlyPaywallMeter() {
        resetUsedMeteredContentViews()
        clearViewedMeteredContentIds()
        val nextResetDate: Calendar = GregorianCalendar()
        nextResetDate.add(Calendar.MONTH, 1)
        nextResetDate.set(Calendar.DAY_OF_MONTH, 1)
        setPaywallMeterResetDate(nextResetDate)
    }

    /**
     * The pattern must stay identical to the one getPaywallMeterResetDate parses with.
     */
    private fun setPaywallMeterResetDate(newResetDate: Calendar) {
        val resetDateString = SimpleDateFormat("MM dd yyyy", Locale.US).format(newResetDate.time)
        preferencesSynchKeeper.setStringPreference(PAYWALL_METER_RESET_DATE, resetDateString)
    }

    /**
     * Returns null when nothing or "" is stored, or when the text does not parse with "MM dd
     * yyyy". Otherwise it returns a GregorianCalendar set to midnight local time of the stored
     * day.
     */
    override fun getPaywallMeterResetDate(): Calendar? {
        val simpleDateFormat = SimpleDateFormat("MM dd yyyy", Locale.US)
        val presentResetDate = preferencesSynchKeeper.getStringPreference(PAYWALL_METER_RESET_DATE)
        if (presentResetDate == null || presentResetDate.isEmpty()) {
            return null
        } else {
            try {
                val curDate = GregorianCalendar()
                simpleDateFormat.parse(presentResetDate)?.let { curDate.time = it }
                return curDate
            } catch (e: ParseException) {
                e.printStackTrace()
                return null
            }
        }
    }

    override fun setStickyPaywallMessageDismissed(dismissed: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(STICKY_PAYWALL_MESSAGE_DISMISSED, dismissed)
    }

    override fun getStickyPaywallMessageDismissed(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(STICKY_PAYWALL_MESSAGE_DISMISSED, false)
    }

    override fun setFiveDotZeroFeaturesEnabled(isEnabled: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ENABLE_5_DOT_0_FEATURES, isEnabled)
    }

    override fun setFiveDotZeroDemoModeEnabled(isEnabled: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ENABLE_5_DOT_0_DEMO_MODE, isEnabled)
    }

    override fun setRecentCrosswordPuzzle(title: String?) {
        preferencesSynchKeeper.setStringPreference(RECENT_CROSSWORD_PUZZLE, title)
    }

    override fun getRecentCrossWordPuzzle(): String? =
        preferencesSynchKeeper.getStringPreference(RECENT_CROSSWORD_PUZZLE)

    /**
     * Each title gets its own key, "Preferences.USER_INPUT.<title>", so titles differing in any
     * character are stored separately.
     */
    override fun setCrosswordUserInput(title: String, value: String?) {
        preferencesSynchKeeper.setStringPreference("$USER_INPUT.$title", value)
    }

    override fun getCrossWordInput(title: String): String? =
        preferencesSynchKeeper.getStringPreference("$USER_INPUT.$title")

    override fun setCrosswordCheatedUserInput(title: String, value: String?) {
        preferencesSynchKeeper.setStringPreference("$CHEATED_USER_INPUT.$title", value)
    }

    override fun getCrossWordCheatedInput(title: String): String? =
        preferencesSynchKeeper.getStringPreference("$CHEATED_USER_INPUT.$title")

    /**
     * Removes the three per-title keys for input, cheated input and timer. The IN_PROGRESS_PUZZLES
     * list is left as it is; removing the title from it takes a separate setInProgressPuzzles
     * call.
     */
    override fun clearInProgressPuzzle(title: String) {
        preferencesSynchKeeper.removeSharedPreference("$USER_INPUT.$title")
        preferencesSynchKeeper.removeSharedPreference("$CHEATED_USER_INPUT.$title")
        preferencesSynchKeeper.removeSharedPreference("$TIMER_RETRIEVAL.$title")
    }

    /**
     * Splits the comma-joined titles. A missing or empty value gives [""], and the check below
     * drops a single trailing empty entry, so that case returns an empty list. Only the last entry
     * is checked, so ",a" keeps its leading empty title.
     */
    override fun getInProgressPuzzles(): List<String?> {
        val puzzles = preferencesSynchKeeper.getStringPreference(IN_PROGRESS_PUZZLES,"")?.split(",")?.toTypedArray() ?: arrayOf()
        val puzzlesArr: MutableList<String?> = puzzles.toMutableList()
        if(puzzlesArr.size > 0 && puzzlesArr[puzzlesArr.size -1]?.isEmpty() == true) {
            puzzlesArr.removeAt(puzzlesArr.size -1)
        }
        return puzzlesArr
    }

    /**
     * Appends each title followed by a comma, then deletes the final comma, so ["A", "B"] is
     * stored as "A,B" and an empty list as "". A null element is appended as the text "null", and
     * a title containing a comma reads back as two titles.
     */
    override fun setInProgressPuzzles(inProgressPuzzles: List<String?>) {
        val title = StringBuilder()
        for (inProgressPuzzle in inProgressPuzzles) {
            title.append(inProgressPuzzle)
            title.append(",")
        }
        if(title.isNotEmpty()) {
            title.deleteCharAt(title.length-1)
        }
        preferencesSynchKeeper.setStringPreference(IN_PROGRESS_PUZZLES, title.toString())
    }

    /**
     * Per-title timer value under "Preferences.TIMER_RETRIEVAL.<title>"; the getter defaults to 0
     * for a puzzle with no stored timer.
     */
    override fun setPuzzleTimer(title: String, time: Long) {
        preferencesSynchKeeper.setLongPreference("$TIMER_RETRIEVAL.$title", time)
    }

    override fun getPuzzleTimer(title: String): Long =
        preferencesSynchKeeper.getLongPreference("$TIMER_RETRIEVAL.$title", 0)

    /**
     * The crossword toggles have different defaults: jump-to-next and the timer default to true,
     * while skip and show-mistakes default to false.
     */
    override fun setJumpToNextEnabled(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(JUMP_TO_NEXT, value)
    }

    override fun getJumpToNextEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(JUMP_TO_NEXT, true)

    override fun setTimerEnabled(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(SHOW_TIMER, value)
    }

    override fun getTimerEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(SHOW_TIMER, true)


    override fun setSkipEnabled(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(SKIP_SQUARE, value)
    }

    override fun getSkipEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(SKIP_SQUARE, false)

    override fun setShowMistakesEnabled(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(SHOW_MISTAKE, value)
    }

    override fun getShowMistakesEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(SHOW_MISTAKE, false)

    /**
     * Parses the stored JSON array into strings in stored order. Any failure, such as text that is
     * not a JSON array, prints the stack trace and returns whatever was added before it, which is
     * an empty list when parsing fails at the start.
     */
    override fun getRecentSearchesList(): MutableList<String> {
        val searchesList: MutableList<String> = ArrayList()
        val recentSearches = preferencesSynchKeeper.getStringPreference(RECENT_SEARCHES)
        if (recentSearches != null) {
            try {
                val recentSearchArray = JSONArray(recentSearches)
                var i = 0
                val len = recentSearchArray.length()
                while (i < len) {
                    searchesList.add(recentSearchArray.getString(i))
                    i++
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
        return searchesList
    }

    /**
     * Moves an existing match to the end or appends a new query, then drops the oldest entry once
     * the list exceeds 10. Storing a JSON array lets queries contain commas or pipes. With 10
     * stored, a new query makes 11, the first entry is removed, and 10 remain.
     */
    override fun setRecentSearch(searchQuery: String) {
        val mostRecentSearches: MutableList<String> = getRecentSearchesList()
        if (!isNew(mostRecentSearches, searchQuery)) mostRecentSearches.remove(searchQuery)
        mostRecentSearches.add(searchQuery)
        val numSearchesToRemember = 10
        if (mostRecentSearches.size > numSearchesToRemember) mostRecentSearches.removeAt(0)
        val allSearches = JSONArray(mostRecentSearches)
        preferencesSynchKeeper.setStringPreference(RECENT_SEARCHES, allSearches.toString())
    }

    override fun clearRecentSearchPreference() {
        preferencesSynchKeeper.removeSharedPreference(RECENT_SEARCHES)
    }

    /**
     * FollowedTopic owns the serialization format; this class only stores the resulting text.
     */
    override fun getFollowedTopicsList(): List<FollowedTopic?> {
        val serializedFollowedTopics = preferencesSynchKeeper.getStringPreference(FOLLOWED_TOPICS)
        return FollowedTopic.deserializeFollowedTopicsList(serializedFollowedTopics)
    }

    /**
     * Index -1 means insert at the front, the same as index 0.
     */
    fun addFollowedTopic(topicId: String?, topicName: String?, followedStatus: Int) {
        addFollowedTopic(topicId, topicName, followedStatus, -1)
    }

    /**
     * There is no duplicate check, so adding an id that is already followed stores a second entry.
     * An index outside 0..size makes add throw IndexOutOfBoundsException.
     */
    fun addFollowedTopic(
        topicId: String?, topicName: String?,
        followedStatus: Int,
        index: Int
    ) {
        val topics: MutableList<FollowedTopic?> = getFollowedTopicsList().toMutableList()
        val newTopic = FollowedTopic(topicId, topicName, followedStatus)
        if (index == -1) topics.add(0, newTopic) else topics.add(index, newTopic)
        val serializedTopics: String = FollowedTopic.serializeFollowedTopicList(topics)
        preferencesSynchKeeper.setStringPreference(FOLLOWED_TOPICS, serializedTopics)
    }

    /**
     * Removes the first topic whose id equals topicId (case-sensitive; null entries and null ids
     * never match) and returns its former index, or -1 when none matched. The list is written back
     * in both cases.
     */
    fun removeFollowedTopic(topicId: String): Int {
        val topics: MutableList<FollowedTopic?> = getFollowedTopicsList().toMutableList()
        var i = 0
        val n = topics.size
        var index = -1
        while (i < n) {
            if (topics[i]?.id.equals(topicId)) {
                index = i
                break
            }
            i++
        }
        if (index != -1) topics.removeAt(index)
        val serializedTopics: String = FollowedTopic.serializeFollowedTopicList(topics)
        preferencesSynchKeeper.setStringPreference(FOLLOWED_TOPICS, serializedTopics)
        return index
    }

    /**
     * Sets followedStatus on the first matching object inside the list from getFollowedTopicsList
     * and re-serializes that same list. The change is persisted only because the element is
     * mutated in place. When no id matches, the unchanged list is written back.
     */
    fun editFollowedTopicStatus(topicId: String, followedStatus: Int) {
        val topics = getFollowedTopicsList()
        var i = 0
        val n = topics.size
        while (i < n) {
            if (topics[i]?.id.equals(topicId)) {
                topics[i]!!.followedStatus = followedStatus
                break
            }
            i++
        }
        val serializedTopics = FollowedTopic.serializeFollowedTopicList(topics)
        preferencesSynchKeeper.setStringPreference(FOLLOWED_TOPICS, serializedTopics)
    }

    override fun getTopicsDigestTime(): Int =
        preferencesSynchKeeper.getIntPreference(FOLLOWED_TOPICS_DIGEST_TIME, TOPICS_DIGEST_TIME_DEFAULT)

    override fun setTopicsDigestTime(minuteOfTheDay: Int) {
        preferencesSynchKeeper.setIntPreference(FOLLOWED_TOPICS_DIGEST_TIME, minuteOfTheDay)
    }

    override fun setAdFreeUserSubscription(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(AD_FREE_USER_SUBSCRIPTION, value)
    }

    override fun getAdFreeUserSubscription(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(AD_FREE_USER_SUBSCRIPTION, false)
    }

    override fun setReTargetAdFreeUserSubscription(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(
            RE_TARGET_AD_FREE_USER_SUBSCRIPTION, value
        )
    }

    override fun getReTargetAdFreeUserSubscription(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(
            RE_TARGET_AD_FREE_USER_SUBSCRIPTION, false
        )
    }

    override fun getMostRecentTopicsVisitTime(): Long {
        return preferencesSynchKeeper.getLongPreference(LATEST_TOPICS_ARTICLE_TIME, 0)
    }

    override fun setMostRecentTopicsVisitTime() {
        preferencesSynchKeeper.setLongPreference(
            LATEST_TOPICS_ARTICLE_TIME, GregorianCalendar().timeInMillis
        )
    }

    /**
     * Counts topics whose followedStatus is 2 and formats the result with Locale.US; 3 such topics
     * out of 5 stored gives "3 of 5". Null entries count toward the total but never as followed.
     */
    override fun getTopicsFollowed(): String {
        val followedTopics = getFollowedTopicsList()
        var numFollowed = 0
        for (topic in followedTopics) {
            if (topic?.followedStatus == 2)
                numFollowed++
        }
        return String.format(Locale.US, "%d of %d", numFollowed, followedTopics.size)
    }

    override fun getTestUserTraitEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(USER_TRAITS_TESTSETTING_ENABLED)

    override fun getPersonalizeText(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(PERSONALIZE_TEXT)

    override fun getPersonalizeVideo(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(PERSONALIZE_VIDEO)

    override fun getPersonalizePhoto(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(PERSONALIZE_PHOTO)

    override fun getPersonalizeLocal(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(PERSONALIZE_LOCAL)

    /**
     * Only ever writes true.
     */
    override fun setDebugSettingsEnabled() {
        preferencesSynchKeeper.setBooleanPreference(DEBUG_SETTINGS_ENABLED, true)
    }

    override fun getDebugSettingsEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(DEBUG_SETTINGS_ENABLED, false)

    override fun getContentDebugInfoEnabled(): Boolean =
        preferencesSynchKeeper.getBooleanPreference(CONTENT_DEBUG_INFO, false)

    /**
     * Defaults to true when the key was never written.
     */
    override fun getIsUrbanAirshipInProduction(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(URBAN_AIRSHIP_IN_PRODUCTION, true)
    }

    override fun setIsUrbanAirshipInProduction(isInProduction: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(URBAN_AIRSHIP_IN_PRODUCTION, isInProduction)
    }

    /**
     * Reads ONETRUST_OPTED_OUT, which holds the same key string as ONE_TRUST_OPTED_OUT.
     */
    override fun getIsOneTrustOptedOut(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(ONETRUST_OPTED_OUT, false)
    }

    override fun setIsOneTrustOpteOut(isInProduction: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(ONETRUST_OPTED_OUT, isInProduction)
    }

    override fun getCompletedFeedback(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(COMPLETED_FEEDBACK_SURVEY_PREF)
    }

    override fun setCompletedFeedback(on: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(COMPLETED_FEEDBACK_SURVEY_PREF, on)
    }

    override fun getFeedbackRatingOffset(): Int {
        return 1
    }

    override fun incrementFeedbackRatingOffset() {
        var counter = getFeedbackRatingOffset()
        if (counter == -1) counter = 0
        counter++
        preferencesSynchKeeper.setIntPreference(FEEDBACK_RATING_OFFSET, counter)
    }

    override fun resetFeedbackRatingOffset() {
        preferencesSynchKeeper.setIntPreference(FEEDBACK_RATING_OFFSET, 1)
    }

    override fun getFeedbackContentOffset(): Int {
        return preferencesSynchKeeper.getIntPreference(FEEDBACK_CONTENT_OFFSET, 1)
    }

    /**
     * A stored -1 is treated as unset, and counting restarts from 0. With the default of 1 for a
     * missing key, the first increment stores 2; resetFeedbackContentOffset writes 1 again.
     */
    override fun incrementFeedbackContentOffset() {
        var counter = getFeedbackContentOffset()
        if (counter == -1) counter = 0
        counter++
        preferencesSynchKeeper.setIntPreference(FEEDBACK_CONTENT_OFFSET, counter)
    }

    override fun resetFeedbackContentOffset() {
        preferencesSynchKeeper.setIntPreference(FEEDBACK_CONTENT_OFFSET, 1)
    }

    /**
     * Splits the comma-joined URL list and turns literal "null" entries into "", so "a,null,c"
     * gives ["a", "", "c"]. A present value yields one entry more than its number of commas. A
     * missing value, or any exception, gives three empty strings.
     */
    override fun getSavedTargetingURLs(): Array<String> {
        try {
            val savedURLs = preferencesSynchKeeper.getStringPreference(TARGETING_CONFIG_URLS_QA)
            return savedURLs?.split(",")?.map {
                when (it) {
                    "null" -> ""
                    else -> it
                }
            }?.toTypedArray() ?: arrayOf("", "", "")
        } catch (exception: Exception) {
            return arrayOf("", "", "")
        }
    }

    override fun setSavedTargetingURLs(targetingUrls: String?) {
        preferencesSynchKeeper.setStringPreference(TARGETING_CONFIG_URLS_QA, targetingUrls)
    }

    override fun getSelectedTargetingURL(): String? {
        return preferencesSynchKeeper.getStringPreference(TARGETING_CONFIG_URL_SELECTED)
    }

    override fun setSelectedTargetingURL(selectedUrl: String?) {
        preferencesSynchKeeper.setStringPreference(TARGETING_CONFIG_URL_SELECTED, selectedUrl)
    }

    override fun setSelectedRemoteConfigURL(url: String?) {
        preferencesSynchKeeper.setStringPreference(REMOTE_CONFIG_URL_SELECTED, url)
    }

    /**
     * Unlike getSavedTargetingURLs, literal "null" entries stay as text and a missing value
     * returns null. An exception gives an array of three nulls.
     */
    override fun getSavedRemoteConfigURLs(): Array<String?>? {
        try {
            val savedRemoteConfigUrls =
                preferencesSynchKeeper.getStringPreference(REMOTE_CONFIG_URLS_QA)
            return savedRemoteConfigUrls?.split(",")?.toTypedArray()
        } catch (exception: Exception) {
            return arrayOfNulls(3)
        }
    }

    override fun getSelectedRemoteConfigURL(): String? {
        return preferencesSynchKeeper.getStringPreference(REMOTE_CONFIG_URL_SELECTED, "")
    }

    override fun setSavedRemoteConfigURLs(urls: String?) {
        preferencesSynchKeeper.setStringPreference(REMOTE_CONFIG_URLS_QA, urls)
    }

    override fun setNotificationsModalSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(NOTIFICATIONS_MODAL_SEEN, seen)
    }

    override fun hasNotificationsModalBeenSeen(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(NOTIFICATIONS_MODAL_SEEN, false)
    }

    override fun setNightmodeDialogModalSeen(seen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(NIGHT_MODE_DIALOG_SEEN, seen)
    }

    override fun hasNightmodeDialogBeenSeen(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(NIGHT_MODE_DIALOG_SEEN, false)
    }

    override fun setAppDayModeOnly(value: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(APP_DAY_MODE_ONLY, value)
    }

    override fun getAppDayModeOnly(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(APP_DAY_MODE_ONLY, false)
    }

    override fun setCurrentTopicNotification(values: String) {
        preferencesSynchKeeper.setStringPreference(CURRENT_TOPIC_NOTIFICATION, values)
    }

    /**
     * Never returns null: the "" default is backed by an elvis fallback to "".
     */
    override fun getCurrentTopicNotification(): String {
        return preferencesSynchKeeper.getStringPreference(CURRENT_TOPIC_NOTIFICATION, "") ?: ""
    }

    override fun setCurrentOneTrustAuthStatus(authorizationStatusForGroupId: Int) {
        preferencesSynchKeeper.setIntPreference(
            CURRENT_ONETRUST_AUTH_STATUS, authorizationStatusForGroupId
        )
    }

    override fun getCurrentOneTrustAuthStatus(): Int {
        return preferencesSynchKeeper.getIntPreference(CURRENT_ONETRUST_AUTH_STATUS)
    }

    override fun setInstallReferrer(installReferrer: String?) {
        preferencesSynchKeeper.setStringPreference(INSTALL_REFERRER, installReferrer)
    }

    override fun getInstallReferrer(): String? {
        return preferencesSynchKeeper.getStringPreference(INSTALL_REFERRER, "")
    }

    override fun setAppLaunchCount(count: Int) {
        preferencesSynchKeeper.setIntPreference(APP_LAUNCH_COUNT, count)
    }

    /**
     * Defaults to 1, which is also the value hasEverStarted writes on the first start.
     */
    override fun getAppLaunchCount(): Int {
        return preferencesSynchKeeper.getIntPreference(APP_LAUNCH_COUNT, 1)
    }

    override fun getNewsLetterSubscriptions(): String? {
        return preferencesSynchKeeper.getStringPreference(NEWSLETTER_SUBSCRIPTIONS, "")
    }

    override fun setNewsLetterSubscriptions(subscriptions: String?) {
        preferencesSynchKeeper.setStringPreference(NEWSLETTER_SUBSCRIPTIONS, subscriptions)
    }

    /**
     * Reads with a default of "", so the null branch runs only if the keeper itself returns null.
     */
    override fun getSelectedSections(): MutableList<String> {
        val selectedSectionStrings: String? = preferencesSynchKeeper.getStringPreference(SECTIONS_SELECTED_ID, "")

        return if (selectedSectionStrings != null) {
            selectedSectionStrings.commaSeparatedStringToList().toMutableList()
        } else {
            mutableListOf()
        }

    }

    /**
     * Appends without checking for an existing entry, so repeated calls store duplicates.
     * removeSelectedSections removes only the first occurrence, as MutableList.remove does.
     */
    override fun setSelectedSections(section: String) {
        val sections = getSelectedSections()
        sections.add(section)
        preferencesSynchKeeper.setStringPreference(
            SECTIONS_SELECTED_ID, sections.toCommaSeparatedString()
        )
    }

    override fun removeSelectedSections(section: String) {
        val sections = getSelectedSections()
        sections.remove(section)
        preferencesSynchKeeper.setStringPreference(
            SECTIONS_SELECTED_ID, sections.toCommaSeparatedString()
        )
    }

    override fun setYourSectionPromoClosed(isClosed: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(YOUR_SECTIONS_PROMO, isClosed)
    }

    override fun getYourSectionPromoClosed(): Boolean? {
        return preferencesSynchKeeper.getBooleanPreference(YOUR_SECTIONS_PROMO, false)
    }

    override fun setSelectedYourSection(section: String?) {
        preferencesSynchKeeper.setStringPreference(CURRENTLY_SELECTED_YOUR_SECTION, section)
    }

    override fun getSelectedYourSection(): String? {
        return preferencesSynchKeeper.getStringPreference(CURRENTLY_SELECTED_YOUR_SECTION, "")
    }

    override fun setSessionUserAcquiredPremium(session: Int) {
        preferencesSynchKeeper.setIntPreference(SESSION_PREMIUM_ACQUIRED, session)
    }

    /**
     * Returns -1 when no session has been stored.
     */
    override fun getSessionUserAcquiredPremium(): Int {
        return preferencesSynchKeeper.getIntPreference(SESSION_PREMIUM_ACQUIRED, -1)
    }

    override fun getRegisteredUserHasSeenHearThisStory(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP, false)
    }

    override fun getUnregisteredUserHasSeenHearThisStory(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP, false)
    }

    override fun setRegisteredUserHasSeenHearThisStory(hasSeen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP, hasSeen)
    }

    override fun setUnregisteredUserHasSeenHearThisStory(hasSeen: Boolean) {
        preferencesSynchKeeper.setBooleanPreference(HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP, hasSeen)
    }

    override fun setAdjustCampaignId(id: String?) {
        preferencesSynchKeeper.setStringPreference(ADJUST_CAMPAIGN, id)
    }

    /**
     * Defaults to the four-character text "null", not a null reference, when no campaign id is
     * stored.
     */
    override fun getAdjustCampaignId(): String? {
        return preferencesSynchKeeper.getStringPreference(ADJUST_CAMPAIGN, "null")
    }

    override fun saveLastActivityTimestamp() {
        preferencesSynchKeeper.setLongPreference(
            LAST_ACTIVITY_TIMESTAMP, System.currentTimeMillis()
        )
    }

    /**
     * With nothing saved, the default is the current time, so elapsed time measured from this
     * value is about 0 until saveLastActivityTimestamp has run once.
     */
    override fun getLastActivityTimestamp(): Long? {
        return preferencesSynchKeeper.getLongPreference(
            LAST_ACTIVITY_TIMESTAMP, System.currentTimeMillis()
        )
    }

    /**
     * Defaults to "home" when nothing is stored.
     */
    override fun getDefaultHomeSelection(): String? {
        return preferencesSynchKeeper.getStringPreference(HOME_DEFAULT_SELECTION, "home")
    }

    override fun setDefaultHomeSelection(homeDefaultSelection: String?) {
        preferencesSynchKeeper.setStringPreference(HOME_DEFAULT_SELECTION, homeDefaultSelection)
    }

    override fun getForYouCounterAllTime(): Int {
        return preferencesSynchKeeper.getIntPreference(FOR_YOU_LAUNCH_COUNT, 0)
    }

    /**
     * Adds one to the stored count and writes it back.
     */
    override fun incrementForYouCounterAllTime() {
        val launchCounterAllTime = preferencesSynchKeeper.getIntPreference(FOR_YOU_LAUNCH_COUNT) + 1
        preferencesSynchKeeper.setIntPreference(FOR_YOU_LAUNCH_COUNT, launchCounterAllTime)
    }

    override fun getAttributionToken(): String? =
        preferencesSynchKeeper.getStringPreference(ATTRIBUTION_TOKEN_KEY)

    override fun setAttributionToken(token: String) {
        preferencesSynchKeeper.setStringPreference(ATTRIBUTION_TOKEN_KEY, token)
    }

    override fun getGupBucketsSynced(): Boolean {
        return preferencesSynchKeeper.getBooleanPreference(GUP_BUCKETS_SYNCED, false)
    }

    /**
     * Only ever writes true.
     */
    override fun setGupBucketsSynced() {
        preferencesSynchKeeper.setBooleanPreference(GUP_BUCKETS_SYNCED, true)
    }

    /**
     * Returns false without reading ENABLE_5_DOT_0_FEATURES, so setFiveDotZeroFeaturesEnabled does
     * not change this result.
     */
    override fun areFiveDotZeroFeaturesEnabled(): Boolean = false

    /**
     * Likewise returns false regardless of what setFiveDotZeroDemoModeEnabled stored under
     * ENABLE_5_DOT_0_DEMO_MODE.
     */
    fun isFiveDotZeroDemoModeEnabled(): Boolean = false
}
