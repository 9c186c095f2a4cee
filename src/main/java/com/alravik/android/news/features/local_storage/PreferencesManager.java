/*
 * Gives static, key-by-key access to the app's saved settings and counters, each read or written
 * through PreferencesSynchKeeper with a Context and one of the string keys below. Most methods are
 * getter/setter pairs. Others derive values: lists are packed into one string (comma, pipe or JSON
 * separated, with weather locations also split on colons), and counters are read, bumped and
 * written back. A few getters write as a side effect. Publication choices are also pushed into an
 * IPublicationRepository, which is looked up lazily through a Hilt entry point and cached
 * statically, and the front-toast flag is tied to a session id read from Realm.
 */
package com.alravik.android.news.features.local_storage;

import android.content.Context;
import android.text.TextUtils;

import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.Weather;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.front.modules.personalization.RulesKt;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ApplicationComponent;

import io.realm.Realm;
import io.realm.exceptions.RealmFileException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/** This class is used to manage the preferences for this app which are stored using Android's SharedPreferences. */
public class PreferencesManager {

    private static final String LOG_TAG = "PreferencesManager";
    /**
     * The string value of each key is what is saved on the device. Renaming a constant is
     * harmless, but editing its text makes values already saved under the old text unreachable, so
     * keys with unusual spellings must stay exactly as written.
     */
    private static final String THEME_RESOURCE_TAG = "StringTags.THEME_RESOURCE_TAG";
    @Deprecated
    private static final String TIMES_SWIPE_EDUCATION_DISPLAYED = "StringTags.TIMES_SWIPE_EDUCATION_DISPLAYED";
    @Deprecated
    private static final String TIMES_REMOVE_WEATHER_LOCATION_EDUCATION_DISPLAYED = "PreferencesManager.TIMES_REMOVE_WEATHER_LOCATION_EDUCATION_DISPLAYED";
    private static final String CURRENT_APP_CODE_VERSION_TAG = "StringTags.CURRENT_APP_CODE_VERSION_TAG";
    @Deprecated
    private static final String TIMES_PINCH_WEATHER_MAP_EDUCATION_DISPLAYED = "PreferencesManager.TIMES_PINCH_WEATHER_MAP_EDUCATION_DISPLAYED";
    private static final String SCORE_LEAGUE_CURRENTLY_SELECTED = "StringTags.SCORE_LEAGUE_CURRENTLY_SELECTED";
    private static final String SCORE_CONFERENCE_CURRENTLY_SELECTED = "StringTags.SCORE_CONFERENCE_CURRENTLY_SELECTED";
    private static final String SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED = "StringTags.SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED";
    private static final String HAS_EVER_STARTED = "Preference.HAS_EVER_STARTED";
    public static final String CLOSED_BREAKING_NEWS_IDS = "Preferences.CLOSED_BREAKING_NEWS_IDS";
    public static final String CAUGHT_UP_MODAL_SEEN = "Preferences.CAUGHT_UP_MODAL_SEEN";
    private static final String AD_FREE_MODAL = "Preferences.AD_FREE_MODAL";
    private static final String AD_FREE_MODAL_SEEN = "Preferences.AD_FREE_MODAL.SEEN";
    private static final String LOCAL_TRIAL_MODAL_SEEN = "Preferences.LOCAL_TRIAL_MODAL_SEEN";
    private static final String LOCAL_TRIAL_MODAL_RETARGETED = "Preferences.LOCAL_TRIAL_MODAL_RETARGETED";
    private static final String USAT_TRIAL_MODAL_RETARGETED = "Preferences.USAT_TRIAL_MODAL_RETARGETED";
    private static final String AD_FREE_TOAST = "Preferences.AD_FREE_TOAST";
    private static final String AD_FREE_TOAST_DISMISSALS = "Preferences.AD_FREE_TOAST.DISMISSALS";
    private static final String AD_FREE_TOAST_DISMISSALS_SECONDARY = "Preferences.AD_FREE_TOAST.DISMISSALS_SECONDARY";
    private static final String AD_FREE_TOAST_COUNT = "Preferences.AD_FREE_TOAST_COUNT";
    private static final String AD_FREE_TOAST_COUNT_SECONDARY = "Preferences.AD_FREE_TOAST_COUNT_SECONDARY";
    private static final String AD_FREE_USER_SUBSCRIPTION = "Preferences.AD_FREE_USER_SUBSCRIPTION";
    private static final String RE_TARGET_AD_FREE_USER_SUBSCRIPTION = "Preferences.RE_TARGET_AD_FREE_USER_SUBSCRIPTION";
    private static final String AD_FREE_TOAST_PRIMARY_COMPLETE = "Preferences.AD_FREE_TOAST_PRIMARY_COMPLETE";
    private static final String LOCAL_SUBSCRIPTION = "Preferences.LOCAL_SUBSCRIPTION";
    private static final String RE_TARGET_LOCAL_SUBSCRIPTION = "Preferences.RE_TARGET_LOCAL_SUBSCRIPTION";
    private static final String COACHMARK_HOME_SEEN = "Preferences.COACHMARK_HOME_SEEN";
    private static final String COACHMARK_ARTICLE_SEEN = "Preferences.COACHMARK_ARTICLE_SEEN";
    private static final String COACHMARK_MANAGE_SEEN = "Preferences.COACHMARK_MANAGE_SEEN";
    private static final String LAUNCH_COUNTER_ALL_TIME = "Preference.LAUNCH_COUNTER_ALL_TIME";
    /**
     * Protected rather than private, so subclasses and classes in this package can use the same
     * key directly.
     */
    protected static final String WEATHER_TEMP_PREF = "Preference.WEATHER_TEMP_PREF";
    private static final String LAST_KNOWN_LATLONG = "Preference.LAST_KNOWN_LATLONG";
    private static final String LAST_KNOWN_ZIP = "Preference.LAST_KNOWN_ZIP";
    private static final String LAST_LIVE_WEATHER_LOCATION = "Preference.LAST_LIVE_WEATHER_LOCATION";
    private static final String LAST_DOWNLOAD_ALL_TIME_TAG = "Preferences.LAST_DOWNLOAD_ALL_TIME_TAG";
    private static final String CONTENT_DEBUG_INFO = "Preferences.CONTENT_DEBUG_INFO";
    protected static final String ATOMS_CONFIG_TAG = "Preferences.ATOMS_CONFIG_TAG";
    protected static final String API_ENVIRONMENT_TAG = "Preferences.API_ENVIRONMENT_TAG";
    protected static final String GUP_ENVIRONMENT_TAG = "Preferences.GUP_ENVIRONMENT_TAG";
    protected static final String REC_AI_ENVIRONMENT_TAG = "Preferences.REC_AI_ENVIRONMENT_TAG";
    protected static final String CONTENT_ACCESS_NAMESPACE_TAG = "Preferences.CONTENT_ACCESS_NAMESPACE_TAG";
    private static final String FILE_STORAGE_CACHE_PREF_KEY = "fileStorageCachePrefKey";

    protected static final String TEMPLATE_VARIATION = "Preferences.TEMPLATE_VARIATION";
    private static final String ADJUST_CAMPAIGN = "Preferences.ADJUST_CAMPAIGN";
    private static final String STORE_CAMPAIGN = "Preferences.STORE_CAMPAIGN";

    // on-boarding
    public static final String ON_BOARDING_ACKNOWLEDGED = "Preferences.ON_BOARDING_ACKNOWLEDGED_SINCE_4";
    public static final String ON_BOARDING_WEAR_ACKNOWLEDGED = "Preferences.ON_BOARDING_WEAR_ACKNOWLEDGED_NEW_SINCE_4";
    public static final String ON_BOARDING_WEAR_INTERACTED = "Preferences.ON_BOARDING_WEAR_INTERACTED_NEW_SINCE_4";
    public static final String ON_BOARDING_LOCATION_PERMISSION_REQUESTED = "Preferences.ON_BOARDING_LOCATION_PERMISSION_REQUESTED";
    /**
     * Used as a prefix: setPermissionBlocked and getPermissionBlocked append a caller-given suffix
     * after the colon, so each suffix gets its own boolean.
     */
    public static final String LOCATION_PERMISSION_BLOCKED = "Preferences.LOCATION_PERMISSION_BLOCKED:";

    /* Publications */
    public static final String PUBLICATIONS_PROMO_MODULE_CLOSED = "Preferences.PUBLICATIONS_PROMO_MODULE_CLOSED";
    public static final String PUBLICATIONS_SELECTED_LIST = "Preferences.PUBLICATIONS_SELECTED_LIST";

    //already viewed premium content
    public static final String USED_METERED_CONTENT_VIEWS = "Preferences.USED_METERED_CONTENT_VIEWS";
    public static final String METERED_CONTENT_IDS = "Preferences.METERED_CONTENT_IDS";
    public static final String PREMIUM_CONTENT_IDS = "Preferences.PREMIUM_CONTENT_IDS";

    private static final String UPDATE_SUGGESTED_TOPICS_MODULE = "Preferences.UPDATE_SUGGESTED_TOPICS_MODULE";

    /**
     * Filled on first use by getPublicationRepository and then kept for the life of the process;
     * every access goes through that synchronized method.
     */
    private static IPublicationRepository publicationRepository;

    public static final String SECTIONS_SELECTED_ID = "Preferences.SECTIONS_SELECTED_ID";
    public static final String CURRENTLY_SELECTED_YOUR_SECTION = "Preferences.CURRENTLY_SELECTED_YOUR_SECTION";
    public static final String SECTION_DISPLAY_NAMES_MIGRATED = "Preferences.SECTION_DISPLAY_NAMES_MIGRATED";

    public static final String PUBLICATIONS_SELECTED_SITE_CODE = "Preferences.PUBLICATIONS_SELECTED_SITE_CODE";
    public static final String PUBLICATIONS_SELECTED_ID = "Preferences.PUBLICATION_SELECTED_ID";

    public static final String YOUR_SECTIONS_PROMO = "Preferences.YOUR_SECTIONS_PROMO";

    // Avoid using this, use getPersonalizationGuid()
    public static final String PERSONALIZATION_GUID = "Preferences.PERSONALIZATION_GUID";

    private static final String CHEATED_USER_INPUT = "Preferences.CHEATED_USER_INPUT";
    private static final String USER_INPUT = "Preferences.USER_INPUT";
    private static final String IN_PROGRESS_PUZZLES = "Preferences.IN_PROGRESS_PUZZLES";
    private static final String RECENT_CROSSWORD_PUZZLE = "Preferences.RECENT_CROSSWORD_PUZZLE";
    private static final String SKIP_SQUARE = "Preferences.SKIP_SQUARE";
    private static final String SHOW_MISTAKE = "Preferences.SHOW_MISTAKE";
    private static final String SHOW_TIMER = "Preferenes.SHOW_TIMER";
    private static final String TIMER_RETRIEVAL = "Preferences.TIMER_RETRIEVAL";
    private static final String JUMP_TO_NEXT = "Preferences.JUMP_TO_NEXT";
    private static final String RECENT_SEARCHES = "Preferences.RECENT_SEARCHES";
    private static final String FOLLOWED_TOPICS = "Preferences.FOLLOWED_TOPICS";
    private static final String FOLLOWED_TOPICS_DIGEST_TIME = "Preferences.FOLLOWED_TOPICS_DIGEST_TIME";

    private static final String PROMPTED_TOPICS = "Preferences.PROMPTED_TOPICS";

    private static final String RECENT_SECTIONS = "Preferences.RECENT_SECTIONS";

    private static final String ONETRUST_OPTED_OUT = "Preferences.ONETRUST_OPTED_OUT";

    private static final String COMPLETED_FEEDBACK_SURVEY_PREF = "Preferences.COMPLETED_FEEDBACK_SURVEY";
    private static final String FEEDBACK_RATING_OFFSET = "Preferences.FEEDBACK_RATING_OFFSET";
    private static final String FEEDBACK_CONTENT_OFFSET = "Preferences.FEEDBACK_CONTENT_OFFSET";
    public static final String APP_RATING_SELECTION = "Preferences.APP_RATING_SELECTION";

    private static final String HAS_SENT_REFERRER_INFO = "Preferences.HAS_SENT_REFERRER_INFO";
    public static final String HAS_RATED_OR_LEFT_FEEDBACK = "Preferences.HAS_RATED_OR_LEFT_FEEDBACK";
    public static final String HAS_SHOWN_SNACKBAR = "Preferences.HAS_SHOWN_SNACKBAR";


    protected static final String USE_DEV_CDN_APP_CONFIG = "Preferences.USE_DEV_CDN_APP_CONFIG";
    /**
     * The value that marks the dev-CDN toggle as on. getUseDevCdnAppConfig returns "Off" when
     * nothing is stored, so callers compare its result with getOnValue().
     */
    private static final String ON_VALUE = "On";

    private static final String CAUGHT_UP_FROZEN_TIMESTAMP = "Preferences.CAUGHT_UP_FROZEN_TIMESTAMP";
    public static final String CAUGHT_UP_FROZEN_ASSETS = "Preferences.CAUGHT_UP_FROZEN_ASSETS";
    public static final String ENTERTAINMENT_CAUGHT_UP_FROZEN_ASSETS = "Preferences.ENTERTAINMENT_CAUGHT_UP_FROZEN_ASSETS";
    public static final String CAUGHT_UP_USER_ED_FRONT_CARD_SEEN = "Preferences.CAUGHT_UP_USER_ED_FRONT_CARD_SEEN";
    public static final String FRONT_TOAST_SEEN = "Preferences.FRONT_TOAST_SEEN";

    // e-Edition
    public static final String NEWSLETTER_SIGNUP_STATE = "Preferences.NEWSLETTER_SIGNUP_STATE";
    private static final String NEWSLETTER_EMAIL = "Preferences.NEWSLETTER_EMAIL";
    private static final String ADOBE_CLIENT_ID = "Preferences.ADOBE_CLIENT_ID";
    public static final String E_EDITION_TUTORIAL_SHOWN = "Preferences.E_EDITION_TUTORIAL_SHOWN";

    // Personalization
    private static final String PERSONALIZE_TEXT = "Preferences.PERSONALIZE_TEXT";
    private static final String PERSONALIZE_VIDEO = "Preferences.PERSONALIZE_VIDEO";
    private static final String PERSONALIZE_PHOTO = "Preferences.PERSONALIZE_PHOTO";
    private static final String PERSONALIZE_LOCAL = "Preferences.PERSONALIZE_LOCAL";

    public static final String HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP = "Preferences.HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP";
    public static final String HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP = "Preferences.HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP";

    private static final String NIGHT_MODE_ENABLED = "Preferences.NIGHT_MODE_ENABLED";
    public static final String SESSION_PREMIUM_ACQUIRED = "Preferences.SESSION_PREMIUM_ACQUIRED";

    private static final String ENABLE_5_DOT_0_FEATURES = "Preferences.ENABLE_5_DOT_0_FEATURES";
    private static final String ENABLE_5_DOT_0_DEMO_MODE = "Preferences.ENABLE_5_DOT_0_DEMO_MODE";

    private static final String PAYWALL_METER_RESET_DATE = "Preferences.PAYWALL_METER_RESET_DATE";

    private static final String STICKY_PAYWALL_MESSAGE_DISMISSED = "Prefrence.STICKY_PAYWALL_MESSAGE_DISMISSED";

    // GAM Preferences
    private static final String USER_TRAITS_TESTSETTING_ENABLED = "Preferences.GAM_CUSTOM_KEY_VALUE";

    private static final String NEWSLETTER_SUBSCRIPTIONS = "Preferences.NEWSLETTER_SUBSCRIPTIONS";

    //navigation preferences
    private static final String HOME_DEFAULT_SELECTION = "Preferences.HOME_DEFAULT_SELECTION";
    private static final String FOR_YOU_LAUNCH_COUNT = "Preferences.FOR_YOU_LAUNCH_COUNT";
    private static final String FIREBASE_INSTANCE_ID = "Preferences.FIREBASE_INSTANCE_ID";

    public static final String LORVEMEX_TEST_MODE = "Preferences.LORVEMEX_TEST_MODE";

    // ReTargetting config
    private static final String RETARGET_SESSION = "Preferences.RETARGET_SESSION";

    // Subscriber user login alert preferences
    public static final String SUBSCRIBER_LOGIN_ALERT_SHOWN_IN_SESSION = "Preferences.SUBSCRIBER_LOGIN_ALERT_SHOWN_IN_SESSION";

    // MParticle preferences
    private static final String MPARTICLE_ENABLED = "Preferences.MPARTICLE_ENABLED";
    private static final String MPARTICLE_IN_PRODUCTION = "Preferences.MPARTICLE_IN_PRODUCTION";

    private static final String USER_CLOSED_NEWSLETTER_MODULE = "Preferences.USER_CLOSED_NEWSLETTER_MODULE";

    /**
     * Used only by the static block below to parse the fixed quiet-time defaults; Locale.US makes
     * the "a" marker match AM and PM whatever the device language.
     */
    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("h:mm a", Locale.US);
    private static final String QUIET_TIME_FROM_PREF = "Preferences.QUIET_TIME_FROM_PREF";
    private static final String QUIET_TIME_TO_PREF = "Preferences.QUIET_TIME_TO_PREF";
    private static final String QUIET_TIME_SCHEDULE_PREF = "Preferences.QUIET_TIME_SCHEDULE_PREF";
    private static final String TREND_PREF = "Preferences.TREND_PREF";
    private static final String MORNING_TREND_TIME = "Preferences.MORNING_TREND_TIME";
    private static final String AFTERNOON_TREND_TIME = "Preferences.AFTERNOON_TREND_TIME";
    private static final String ALERT_TAGS_CONFIG = "Preferences.ALERT_TAGS_CONFIG";
    private static final String OFFLINE_READING_ON_LAUNCH = "offlineReadingOnLaunch";

    public static final String LATEST_WINBACK_SHOWN_TIME = "Preferences.LATEST_WINBACK_SHOWN_TIME";

    // latest visit to the suggested topic screen time
    private static final String LATEST_TOPICS_ARTICLE_TIME = "Preferences.LATEST_TOPICS_ARTICLE_TIME";

    private static final String TOPICS_IN_SYNC_WITH_GUP = "Preferences.TOPICS_IN_SYNC_WITH_GUP";
    private static final String GUP_BUCKETS_SYNCED = "Preferences.GUP_BUCKETS_SYNCED";

    private static final String SELECTED_WEATHER_LOCATION = "Preference.SELECTED_WEATHER_LOCATION";
    private static final String WEATHER_LOCATIONS = "Preference.WEATHER_LOCATIONS";
    private static final String INSTALL_DATE = "Preference.INSTALL_DATE";
    private static final String INSTALL_REFERRER = "Preferences.INSTALL_REFERRER";
    private static final String LAUNCH_COUNTER_SINCE_UPGRADE = "Preference.LAUNCH_COUNTER_SINCE_UPGRADE";
    private static final String LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE = "Preference.LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE";
    private static final String SCREEN_SIZE = "Preference.SCREEN_SIZE";
    private static final String LAST_USE_DATE = "Preferences.LAST_USE_DATE";
    private static final String URBAN_AIRSHIP_IN_PRODUCTION = "Preferences.URBAN_AIRSHIP_IN_PRODUCTION";
    private static final String LAST_ACTIVITY_TIMESTAMP = "Preferences.LAST_ACTIVITY_TIMESTAMP";

    private static final String CURRENT_TOPIC_NOTIFICATION = "Preferences.CURRENT_TOPIC_NOTIFICATION";
    private static final String CURRENT_ONETRUST_AUTH_STATUS = "Preferences.CURRENT_ONETRUST_AUTH_STATUS";

    private static final String DEBUG_SETTINGS_ENABLED = "Preferences.DEBUG_SETTINGS_ENABLED";
    // Day mode only
    private static final String APP_DAY_MODE_ONLY = "Preferences.APP_DAY_MODE_ONLY";

    // Night Mode has been launched the dialog for turning night mode on has been shown
    private static final String NIGHT_MODE_DIALOG_SEEN = "Preferences.NIGHT_MODE_DIALOG_SEEN";
    private static final String NOTIFICATIONS_MODAL_SEEN = "Preferences.NOTIFICATIONS_MODAL_SEEN";

    // launch count
    private static final String APP_LAUNCH_COUNT = "Preferences.APP_LAUNCH_COUNT";

    private static final String TARGETING_CONFIG_URLS_QA = "Preferences.TARGETING_CONFIG_URLS_QA";
    private static final String TARGETING_CONFIG_URL_SELECTED = "Preferences.TARGETING_CONFIG_URL_SELECTED";
    private static final String REMOTE_CONFIG_URLS_QA = "Preferences.REMOTE_CONFIG_URLS_QA";
    private static final String REMOTE_CONFIG_URL_SELECTED = "Preferences.REMOTE_CONFIG_URL_SELECTED";

    static {
        try {
            // Only a time of day is given, so the parse yields that time on the epoch date in the
            // default time zone. In UTC, 10:00 PM gives 79,200,000 ms (22 × 3,600,000); other
            // zones shift this by their offset.
            QUIET_TIME_FROM_DEFAULT = dateFormatter.parse("10:00 PM").getTime();
            // 7:00 AM gives 25,200,000 ms in UTC. If a parse throws, the empty catch leaves any
            // field not yet assigned at 0, the epoch instant, and a failure on the first line
            // leaves both at 0.
            QUIET_TIME_TO_DEFAULT = dateFormatter.parse("7:00 AM").getTime();
        } catch(ParseException pe) { /* left blank intentionally */ }
    }

    public static String getOnValue(){return ON_VALUE;};

    /**
     * Returned by getTopicsDigestTime when no digest time has been stored.
     */
    private static int TOPICS_DIGEST_TIME_DEFAULT = 1110;

    /**
     * Declared after the static block and without an initializer, so the value assigned in that
     * block is kept. Adding "= 0" here would overwrite it, because static initializers run in
     * source order.
     */
    private static long QUIET_TIME_FROM_DEFAULT; // 10 PM
    private static long QUIET_TIME_TO_DEFAULT; // 7AM

    public static String getUseDevCdnAppConfig(Context context) {
        // Reads the string "Off" when the toggle has never been written.
        return PreferencesSynchKeeper.getStringPreference(context, USE_DEV_CDN_APP_CONFIG, "Off");
    }

    public static void setUseDevCdnAppConfig(Context context, String useDevCdnAppConfig) {
        PreferencesSynchKeeper.setStringPreference(context, USE_DEV_CDN_APP_CONFIG, useDevCdnAppConfig);
    }

    public static String getAtomsConfigTag(Context context) {
        // Falls back to "PRODUCTION" when no tag was stored.
        return PreferencesSynchKeeper.getStringPreference(context, ATOMS_CONFIG_TAG, "PRODUCTION");
    }

    public static void setAtomsConfigTag(Context context, String atomsConfigTag) {
        PreferencesSynchKeeper.setStringPreference(context, ATOMS_CONFIG_TAG, atomsConfigTag);
    }

    public static String getApiEnvironmentTag(Context context) {
        // No default is passed, so a missing key gives whatever PreferencesSynchKeeper's
        // no-default overload returns; the same holds for the other environment getters below.
        return PreferencesSynchKeeper.getStringPreference(context, API_ENVIRONMENT_TAG);
    }

    public static String getGupEnvironmentTag(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, GUP_ENVIRONMENT_TAG);
    }

    public static String getRecAiEnvironmentTag(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, REC_AI_ENVIRONMENT_TAG);
    }

    public static String getContentAccessNamespace(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, CONTENT_ACCESS_NAMESPACE_TAG);
    }

    public static void setApiEnvironmentTag(Context context, String environmentTag) {
        PreferencesSynchKeeper.setStringPreference(context, API_ENVIRONMENT_TAG, environmentTag);
    }

    public static void setRecAiEnvironmentTag(Context context, String environmentTag) {
        PreferencesSynchKeeper.setStringPreference(context, REC_AI_ENVIRONMENT_TAG, environmentTag);
    }

    public static long getFileCacheSize(Context context) {
        return PreferencesSynchKeeper.getLongPreference(context, FILE_STORAGE_CACHE_PREF_KEY);
    }

    public static void setFileCacheSize(Context context, long fileCacheSize) {
        PreferencesSynchKeeper.setLongPreference(context, FILE_STORAGE_CACHE_PREF_KEY, fileCacheSize);
    }

    @Deprecated
    public static int getTimesSwipeEducationDisplayed(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, TIMES_SWIPE_EDUCATION_DISPLAYED);
    }

    @Deprecated
    public static void setTimesSwipeEducationDisplayed(Context context, int timesDisplayed) {
        PreferencesSynchKeeper.setIntPreference(context, TIMES_SWIPE_EDUCATION_DISPLAYED, timesDisplayed);
    }

    @Deprecated
    public static int getTimesRemoveWeatherLocationEducationDisplayed(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, TIMES_REMOVE_WEATHER_LOCATION_EDUCATION_DISPLAYED);
    }

    @Deprecated
    public static void setTimesRemoveWeatherLocationEducationDisplayed(Context context, int timesDisplayed) {
        PreferencesSynchKeeper.setIntPreference(context, TIMES_REMOVE_WEATHER_LOCATION_EDUCATION_DISPLAYED, timesDisplayed);
    }

    public static void setCurrentAppCodeVersion(Context context, int versionCode) {
        PreferencesSynchKeeper.setIntPreference(context, CURRENT_APP_CODE_VERSION_TAG, versionCode);
    }

    public static int getCurrentAppCodeVersion(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, CURRENT_APP_CODE_VERSION_TAG);
    }

    @Deprecated
    public static int getTimesPinchWeatherMapEducationDisplayed(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, TIMES_PINCH_WEATHER_MAP_EDUCATION_DISPLAYED);
    }

    @Deprecated
    public static void setTimesPinchWeatherMapEducationDisplayed(Context context, int timesDisplayed) {
        PreferencesSynchKeeper.setIntPreference(context, TIMES_PINCH_WEATHER_MAP_EDUCATION_DISPLAYED, timesDisplayed);
    }

    public static String getScoreLeagueCurrentlySelected(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, SCORE_LEAGUE_CURRENTLY_SELECTED);
    }

    public static void setScoreLeagueCurrentlySelected(Context context, String scoreLeagueCurrentlySelected) {
        PreferencesSynchKeeper.setStringPreference(context, SCORE_LEAGUE_CURRENTLY_SELECTED, scoreLeagueCurrentlySelected);
    }

    public static String getScoreConferenceCurrentlySelected(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, SCORE_CONFERENCE_CURRENTLY_SELECTED);
    }

    public static void setScoreConferenceCurrentlySelected(Context context, String scoreConferenceCurrentlySelected) {
        PreferencesSynchKeeper.setStringPreference(context, SCORE_CONFERENCE_CURRENTLY_SELECTED, scoreConferenceCurrentlySelected);
    }

    public static String getScoreFrontModuleLeagueCurrentlySelected(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED);
    }

    public static void setScoreFrontModuleLeagueCurrentlySelected(Context context, String scoreFrontModuleLeagueCurrentlySelected) {
        PreferencesSynchKeeper.setStringPreference(context, SCORE_FRONT_MODULE_LEAGUE_CURRENTLY_SELECTED, scoreFrontModuleLeagueCurrentlySelected);
    }

    public static String getThemeString(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, THEME_RESOURCE_TAG);
    }

    public static void setThemeString(Context context, String theme) {
        PreferencesSynchKeeper.setStringPreference(context, THEME_RESOURCE_TAG, theme);
    }

    /**
     * Also drives the launch count. The first call sets the flag and stores a launch count of 1,
     * and each later call adds one, so calling it more than once per launch inflates the count. It
     * returns the flag as read before any write: false on the very first call, true afterwards.
     */
    public static boolean hasEverStarted(Context context) {
        boolean hasEverStarted = PreferencesSynchKeeper.getBooleanPreference(context, HAS_EVER_STARTED);
        if (!hasEverStarted) {
            PreferencesSynchKeeper.setBooleanPreference(context, HAS_EVER_STARTED, true);
            setAppLaunchCount(context, 1);
        } else {
            // Example: a stored count of 4 becomes 5. If the count is missing while the flag is
            // set, getAppLaunchCount falls back to 1 and 2 is written.
            setAppLaunchCount(context, getAppLaunchCount(context)+ 1);
        }

        return hasEverStarted;
    }

    public static List<String> getClosedBreakingNewsIds(Context context) {
        String serializedString = PreferencesSynchKeeper.getStringPreference(context, CLOSED_BREAKING_NEWS_IDS);
        // A missing value becomes an empty string first, so deserializeStringList gets a non-null
        // input on both branches.
        return serializedString == null ?
                GeneralUtilities.deserializeStringList("", ",") : GeneralUtilities.deserializeStringList(serializedString, ",");
    }

    public static void setClosedBreakingNewsIds(Context context, List<String> ids) {
        // Entries are joined with commas, so an id that itself contains a comma would come back as
        // two ids on the next read.
        PreferencesSynchKeeper.setStringPreference(context, CLOSED_BREAKING_NEWS_IDS, GeneralUtilities.serializeStringList(ids, ","));
    }


    public static List<String> getCaughtUpFrozenAssetIds(Context context) {
        String serializedString = PreferencesSynchKeeper.getStringPreference(context, CAUGHT_UP_FROZEN_ASSETS);
        return GeneralUtilities.deserializeStringList(serializedString == null ? "" : serializedString, ",");
    }

    public static long getCaughtUpFrozenTime(Context context)
    {
        // Reads 0 when no freeze time has been stored.
        return PreferencesSynchKeeper.getLongPreference(context, CAUGHT_UP_FROZEN_TIMESTAMP, 0);
    }

    public static void setCaughtUpFrozenTime(Context context)
    {
        // Stamps the current wall-clock time; the two-argument overload performs the actual write.
        GregorianCalendar now = new GregorianCalendar();
        PreferencesManager.setCaughtUpFrozenTime(context, now.getTimeInMillis());
    }

    public static void setCaughtUpFrozenTime(Context context, long milliseconds)
    {
        PreferencesSynchKeeper.setLongPreference(context, CAUGHT_UP_FROZEN_TIMESTAMP, milliseconds);
    }

    public static int getNewsLetterSignUpState(Context context) {
        int result;

        try {
            // A ClassCastException here means the key holds a value of some other type.
            result = PreferencesSynchKeeper.getIntPreference(context, NEWSLETTER_SIGNUP_STATE);
        } catch (ClassCastException classCastException) {
            // The mistyped entry is removed so later int reads and writes start clean, and -1 is
            // returned for this call.
            PreferencesSynchKeeper.removeSharedPreference(context, NEWSLETTER_SIGNUP_STATE);
            result = -1;
        }

        return result;
    }

    public static void setNewsLetterSignUpState(Context context, int value) {
        PreferencesSynchKeeper.setIntPreference(context, NEWSLETTER_SIGNUP_STATE, value);
    }

    public static void setNewsletterEmail(Context context, String email) {
        PreferencesSynchKeeper.setStringPreference(context, NEWSLETTER_EMAIL, email);
    }

    public static String getNewsletterEmail(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, NEWSLETTER_EMAIL);
    }

    public static void setAdobeClientId(Context context, String clientId)
    {
        PreferencesSynchKeeper.setStringPreference(context, ADOBE_CLIENT_ID, clientId);
    }

    public static String getAppRatingSelection(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, APP_RATING_SELECTION);
    }

    public static void setAppRatingSelection(Context context, String userSelection) {
        PreferencesSynchKeeper.setStringPreference(context, APP_RATING_SELECTION, userSelection);
    }

    public static void setSnackbarDismissalCount(Context context, int nTimesDisplayed) {
        // HAS_SHOWN_SNACKBAR holds this int count despite its name, so writing a boolean under
        // that key elsewhere would clash with these two methods.
        PreferencesSynchKeeper.setIntPreference(context, HAS_SHOWN_SNACKBAR, nTimesDisplayed);
    }

    public static int getSnackbarDismissmalCount(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, HAS_SHOWN_SNACKBAR);
    }

    public static void rateOrLeaveFeedback(Context context, boolean hadRatedOrLeftFeedback) {
        PreferencesSynchKeeper.setBooleanPreference(context, HAS_RATED_OR_LEFT_FEEDBACK, hadRatedOrLeftFeedback);
    }

    public static boolean hasRatedOrLeftFeedback(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PreferencesManager.HAS_RATED_OR_LEFT_FEEDBACK, false);
    }


    // Installation referrer information
    public static void referrerInfoSent(Context context, boolean isSent) {
        PreferencesSynchKeeper.setBooleanPreference(context, HAS_SENT_REFERRER_INFO, isSent);
    }

    public static boolean hasSentReferrerInfo(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, HAS_SENT_REFERRER_INFO, false);
    }

    public static boolean containsWeatherLocations(Context context) {
        // Checks only that the key exists. After setWeatherLocations stores an empty list this is
        // still true, while getWeatherLocations returns an empty list.
        return PreferencesSynchKeeper.sharedPreferencesContains(context, WEATHER_LOCATIONS);
    }

    /**
     * Rebuilds the saved locations from a string whose entries are separated by "|", each in the
     * four-part colon form made by semiserializeWeatherLoc. An entry that fails to parse is
     * dropped instead of failing the whole list, so the result can be shorter than what was saved.
     * A missing or empty value gives an empty list.
     */
    public static ArrayList<Location> getWeatherLocations(Context context) {
        String weatherLocsIds;
        ArrayList<Location> locationArray = new ArrayList<>();

        weatherLocsIds = PreferencesSynchKeeper.getStringPreference(context, WEATHER_LOCATIONS);
        if(weatherLocsIds != null && weatherLocsIds.length() > 0) {
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // matches the empty string and would cut the text into single characters.
            String[] weatherLocs = weatherLocsIds.split("\\|");
            for(String serializedLocation : weatherLocs) {
                Location entry = desemiserializeWeatherLoc(serializedLocation);
                if(entry != null) {
                    locationArray.add(entry);
                }
            }
        }
        return locationArray;
    }

    /**
     * Writes entries in list order with "|" between them and none after the last; two locations
     * give "a:b:c:d|e:f:g:h". An empty list stores an empty string.
     */
    public static void setWeatherLocations(Context context, List<Location> locations) {
        StringBuilder locationStr = new StringBuilder(locations.size());
        for (int i = 0; i < locations.size(); i++) {
            locationStr.append(semiserializeWeatherLoc(locations.get(i)));
            if(i < locations.size() - 1) locationStr.append("|");
        }

        String weatherLocsId = locationStr.toString();
        PreferencesSynchKeeper.setStringPreference(context, WEATHER_LOCATIONS, weatherLocsId);
    }

    /**
     * Joins id, city, admin area and country with colons in this fixed order, which
     * desemiserializeWeatherLoc relies on. A null field becomes the text "null", and a field
     * containing ":" or "|" cannot survive the round trip.
     */
    public static String semiserializeWeatherLoc(Location weatherLoc) {
        return weatherLoc.getAccuWeatherLocationId()
                + ":"
                + weatherLoc.getCity()
                + ":"
                + weatherLoc.getAdminArea()
                + ":"
                + weatherLoc.getCountry();
    }

    public static Location desemiserializeWeatherLoc(String serializedWeatherLoc) {
        return desemiserializeWeatherLoc(serializedWeatherLoc, false);
    }

    /**
     * Accepts only exactly four colon-separated parts and returns null otherwise.
     * "12345:Paris:Ile-de-France:France" becomes a Location with id 12345, but
     * "12345:Paris:Ile-de-France:" yields just three parts, because String.split drops trailing
     * empty strings, and so returns null.
     */
    public static Location desemiserializeWeatherLoc(String serializedWeatherLoc, boolean isLiveWeatherLocation) {
        Location location;

        String[] weatherParts = serializedWeatherLoc.split(":");
        String id = weatherParts[0];
        if(id != null && weatherParts.length == 4) {
            location = Location.createLocation(weatherParts[1], weatherParts[2], weatherParts[3], id, isLiveWeatherLocation);
        } else {
            location = null;
        }

        return location;
    }

    public static int getSelectedWeatherLocation(Context context) {
        int selectedIdx = PreferencesSynchKeeper.getIntPreference(context, SELECTED_WEATHER_LOCATION);
        // Any negative stored value is clamped to 0, so a stored -1 reads as index 0.
        return selectedIdx < 0 ? 0 : selectedIdx;
    }

    public static void setSelectedWeatherLocation(Context context, int idx) {
        PreferencesSynchKeeper.setIntPreference(context, SELECTED_WEATHER_LOCATION, idx);
    }

    public static boolean containsSelectedWeatherLocation(Context context) {
        return PreferencesSynchKeeper.sharedPreferencesContains(context, SELECTED_WEATHER_LOCATION);
    }

    public static Weather.TempPreference getTempPreference(Context context) {
        Weather.TempPreference result;

        // FAHRENHEIT is assigned before the try, so it stays the result when the stored name is
        // missing (Enum.valueOf throws on null) or does not match a constant.
        result = Weather.TempPreference.FAHRENHEIT;
        try {
            String value = PreferencesSynchKeeper.getStringPreference(context, WEATHER_TEMP_PREF);
            result = Weather.TempPreference.valueOf(value);
        } catch (Exception ignore) {
        }

        return result;
    }

    public static void setTempPreference(Context context, Weather.TempPreference preference) {
        // Stores the constant's name(), the exact form valueOf expects when reading back.
        PreferencesSynchKeeper.setStringPreference(context, WEATHER_TEMP_PREF, preference.name());
    }

    public static String getLastDownloadAllTime(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, LAST_DOWNLOAD_ALL_TIME_TAG);
    }

    public static void setLastDownloadAllTime(Context context, String when) {
        PreferencesSynchKeeper.setStringPreference(context, LAST_DOWNLOAD_ALL_TIME_TAG, when);
    }

    public static String getLastKnownZip(Context context) {
        String result;
        result = PreferencesSynchKeeper.getStringPreference(context, LAST_KNOWN_ZIP);
        return result;
    }

    public static void setLastKnownZip(Context context, String zip) {
        PreferencesSynchKeeper.setStringPreference(context, LAST_KNOWN_ZIP, zip);
    }

    public static Location getLastLiveWeatherLocation(Context context) {
        Location location = null;
        String serializedWeatherLocation = PreferencesSynchKeeper.getStringPreference(context, LAST_LIVE_WEATHER_LOCATION);
        // Only a stored string is parsed. The Location is flagged as the live-weather one, and a
        // malformed string still yields null through desemiserializeWeatherLoc.
        if(serializedWeatherLocation != null) {
            location = desemiserializeWeatherLoc(serializedWeatherLocation, true);
        }
        return location;
    }

    public static void setLastLiveWeatherLocation(Context context, Location location) {
        String serializedWeatherLocation = semiserializeWeatherLoc(location);
        PreferencesSynchKeeper.setStringPreference(context, LAST_LIVE_WEATHER_LOCATION, serializedWeatherLocation);
    }

    /**
     * Parses the "lat|long" text written by setLastKnownLatLong into a two-element array; for
     * example, "40.7|-74.0" gives {40.7, -74.0}. Returns null when nothing is stored, when the
     * split does not give exactly two parts, or when either part is not a number.
     */
    public static double[] getLastKnownLatLongDecoded(Context context) {
        double[] result = null;

        String latLongStr = PreferencesSynchKeeper.getStringPreference(context, LAST_KNOWN_LATLONG);
        if(latLongStr == null) {
            result = null;
        }
        else{
            String[] latLongArray = latLongStr.split("\\|");
            if (latLongArray.length != 2) {
                result = null;
            }
            else{
                result = new double[2];
                try {
                    // Double.valueOf also accepts forms such as "NaN", "Infinity" or "1e3", so
                    // only text that is not a Java double reaches the catch.
                    result[0] = Double.valueOf(latLongArray[0]);
                    result[1] = Double.valueOf(latLongArray[1]);
                }
                catch(NumberFormatException nfe) {
                    result = null;
                }
            }
        }

        return result;
    }

    public static String getLastKnownLatLongString(Context context){
        String latLongStr = PreferencesSynchKeeper.getStringPreference(context,LAST_KNOWN_LATLONG);
        // When nothing is stored this returns the literal "-1.0|-1.0" instead of null. That text
        // is never written, so getLastKnownLatLongDecoded still returns null in the same state.
        return (latLongStr == null ? "-1.0|-1.0" : latLongStr);
    }

    public static void setLastKnownLatLong(Context context, double[] latLong) {
        // A null array or one shorter than two is ignored and the old value stays; elements after
        // index 1 are not stored. Doubles use Java's default text form, so 40.7 and -74.0 are
        // stored as "40.7|-74.0".
        if(latLong != null && latLong.length >= 2) {
            String serializedString = latLong[0] + "|" + latLong[1];
            PreferencesSynchKeeper.setStringPreference(context, LAST_KNOWN_LATLONG, serializedString);
        }
    }

    public static int getLaunchCounterAllTime(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, LAUNCH_COUNTER_ALL_TIME);
    }

    public static void incrementLaunchCounterAllTime(Context context) {
        int launchCounter = getLaunchCounterAllTime(context);
        // A reading of -1 is treated as the first launch: the counter restarts from 0 and today's
        // date is written as the install date, so the value saved is 1.
        if(launchCounter == -1) {
            launchCounter = 0;
            setInstallDate(context);
        }

        launchCounter++;
        PreferencesSynchKeeper.setIntPreference(context, LAUNCH_COUNTER_ALL_TIME, launchCounter);
    }

    public static int getLaunchCounterSinceUpgrade(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, LAUNCH_COUNTER_SINCE_UPGRADE);
    }

    public static void incrementLaunchCounterSinceUpgrade(Context context) {
        int launchCounter = getLaunchCounterSinceUpgrade(context);
        // Same first-launch handling as the all-time counter, so a -1 reading here also writes
        // today's date as the install date.
        if (launchCounter == -1) {
            launchCounter = 0;
            setInstallDate(context);
        }

        launchCounter++;
        PreferencesSynchKeeper.setIntPreference(context, LAUNCH_COUNTER_SINCE_UPGRADE, launchCounter);
    }

    public static void resetLaunchCounterSinceUpgrade(Context context) {
        // Resets to 0, not -1, so the next increment stores 1 without rewriting the install date.
        PreferencesSynchKeeper.setIntPreference(context, LAUNCH_COUNTER_SINCE_UPGRADE, 0);
    }

    public static int getLaunchCounterSinceAdFreeMessage(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE);
    }

    public static void incrementLaunchCounterSinceAdFreeMessage(Context context) {
        // There is no -1 check here, unlike the two counters above, so no install date is written
        // and a -1 reading becomes 0 after one increment.
        int launchCounter = getLaunchCounterSinceAdFreeMessage(context);
        launchCounter++;
        PreferencesSynchKeeper.setIntPreference(context, LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE, launchCounter);
    }

    public static void resetLaunchCountSinceAdFreeMessage(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, LAUNCH_COUNTER_SINCE_AD_FREE_MESSAGE, 0);
    }

    public static String getScreenSize(Context context) {
        String result = PreferencesSynchKeeper.getStringPreference(context, SCREEN_SIZE);
        // Returns an empty string instead of null when no size is stored.
        return result == null ? "" : result;
    }

    public static void setAdFreeModalToDisplay(Context context, boolean displayAdfreeModal) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_MODAL, displayAdfreeModal);
    }

    public static boolean shouldDisplayAdFreeModal(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, AD_FREE_MODAL, false);
    }

    public static void setAdFreeModalSeen(Context context, boolean adFreeModalSeen) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_MODAL_SEEN, adFreeModalSeen);
    }

    public static boolean hasAdFreeModalBeenSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, AD_FREE_MODAL_SEEN, false);
    }

    public static void setLocalTrialModalSeen(Context context, boolean localTrialModalSeen) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_TRIAL_MODAL_SEEN, localTrialModalSeen);
    }
    public static boolean hasLocalTrialModalBeenSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, LOCAL_TRIAL_MODAL_SEEN, false);
    }

    public static void setLocalTrialModalRetargeted(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_TRIAL_MODAL_RETARGETED, value);
    }

    public static boolean hasLocalTrialModalBeenReTargeted(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, LOCAL_TRIAL_MODAL_RETARGETED, false);
    }

    public static void setUsatTrialModalRetargeted(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, USAT_TRIAL_MODAL_RETARGETED, value);
    }

    public static boolean hasUsatTrialModalBeenReTargeted(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, USAT_TRIAL_MODAL_RETARGETED, false);
    }

    public static void setAdFreeToastToDisplay(Context context, boolean adFreeModalSeen) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_TOAST, adFreeModalSeen);
    }

    public static boolean shouldDisplayAdFreeToast(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, AD_FREE_TOAST, false);
    }

    public static void incrementPrimaryAdFreeToastDismissals(Context context) {
        // The count getters default to 0, so the first increment of each primary or secondary
        // counter stores 1.
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_DISMISSALS, getPrimaryAdFreeToastDismissalCount(context) + 1);
    }

    public static void incrementSecondaryAdFreeToastDismissals(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_DISMISSALS_SECONDARY, getSecondaryAdFreeToastDismissalCount(context) + 1);
    }

    public static void clearAdFreeToastDismissals(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_DISMISSALS, 0);
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_DISMISSALS_SECONDARY, 0);
    }

    public static int getPrimaryAdFreeToastDismissalCount(Context context){
        return PreferencesSynchKeeper.getIntPreference(context, AD_FREE_TOAST_DISMISSALS, 0);
    }

    public static int getSecondaryAdFreeToastDismissalCount(Context context){
        return PreferencesSynchKeeper.getIntPreference(context, AD_FREE_TOAST_DISMISSALS_SECONDARY, 0);
    }

    public static void incrementPrimaryAdFreeToastCount(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_COUNT, getPrimaryAdFreeToastCount(context) + 1);
    }

    public static void incrementSecondaryAdFreeToastCount(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_COUNT_SECONDARY, getSecondaryAdFreeToastCount(context) + 1);
    }

    public static void clearAdFreeToastCount(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_COUNT, 0);
        PreferencesSynchKeeper.setIntPreference(context, AD_FREE_TOAST_COUNT_SECONDARY, 0);
    }

    public static int getPrimaryAdFreeToastCount(Context context){
        return PreferencesSynchKeeper.getIntPreference(context, AD_FREE_TOAST_COUNT, 0);
    }

    public static int getSecondaryAdFreeToastCount(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, AD_FREE_TOAST_COUNT_SECONDARY, 0);
    }

    public static void setPrimaryAdFreeToastComplete(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_TOAST_PRIMARY_COMPLETE, value);
    }

    public static boolean isPrimaryAdFreeToastComplete(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, AD_FREE_TOAST_PRIMARY_COMPLETE, false);
    }

    public static boolean hasCoachMarkInHomeSeen(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, COACHMARK_HOME_SEEN, false);
    }

    public static boolean hasCoachMarkInArticleSeen(Context context){
       return PreferencesSynchKeeper.getBooleanPreference(context, COACHMARK_ARTICLE_SEEN, false);
    }

    public static void setCoachMarkHomeSeen(Context context, boolean value){
        PreferencesSynchKeeper.setBooleanPreference(context, COACHMARK_HOME_SEEN, value);
    }

    public static void setCoachmarkArticleSeen(Context context, boolean value){
        PreferencesSynchKeeper.setBooleanPreference(context, COACHMARK_ARTICLE_SEEN, value);
    }

    public static boolean hasCoachMarkManageSeen(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, COACHMARK_MANAGE_SEEN, false);
    }

    public static void setCoachMarkManageSeen(Context context, boolean value){
        PreferencesSynchKeeper.setBooleanPreference(context, COACHMARK_MANAGE_SEEN, value);
    }

    public static boolean hasCaughtUpFrontCardSeen(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, CAUGHT_UP_USER_ED_FRONT_CARD_SEEN, false);
    }

    public static boolean getNightModeEnabled(Context context) {
        // Not read from storage: true when either the app configuration enables night mode or the
        // system is in night mode. The NIGHT_MODE_ENABLED key plays no part here.
        return ApplicationConfiguration.getAppConfig(context).isNightModeEnabled() || ContextKt.isSystemNightModeEnabled(context);
    }

    public static void setCaughtUpModalSeen(Context context, boolean caughtUpModalSeen) {
        PreferencesSynchKeeper.setBooleanPreference(context, CAUGHT_UP_MODAL_SEEN, caughtUpModalSeen);
    }

    public static boolean hasCaughtUpModalBeenSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, CAUGHT_UP_MODAL_SEEN, false);
    }

    public static void setCaughtUpUserEdFrontCardSeen(Context context, boolean seen) {
        PreferencesSynchKeeper.setBooleanPreference(context, CAUGHT_UP_USER_ED_FRONT_CARD_SEEN, seen);
    }


    public static void setScreenSize(Context context, int width, int height) {
        // Stored as width, "x", height; 1080 and 1920 give "1080x1920".
        String size = String.valueOf(width).concat("x").concat(String.valueOf(height));
        PreferencesSynchKeeper.setStringPreference(context, SCREEN_SIZE, size);
    }

    /**
     * Returns the stored install day as a Calendar. If none is stored, today's date is written
     * first, and a stored value that fails to parse as MM/dd/yyyy is replaced with today's date. A
     * parsed value sits at midnight of that day in the default time zone, while the parse-failure
     * path keeps the current time of day.
     */
    public static Calendar getInstallDate(Context context) {
        String installDateStr = PreferencesSynchKeeper.getStringPreference(context, INSTALL_DATE);
        Calendar installDate = Calendar.getInstance();
        if(installDateStr == null) {
            installDateStr = setInstallDate(context);
        }

        try {
            installDate.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(installDateStr));
        } catch(ParseException parseException) {
            parseException.printStackTrace();
            // installDate still holds the Calendar.getInstance() value here because setTime never
            // ran, so today's date is what gets written back.
            PreferencesSynchKeeper.setStringPreference(context, INSTALL_DATE, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(installDate.getTime()));
        }

        return installDate;
    }

    /**
     * Overwrites any existing value and returns the formatted text so getInstallDate can parse it
     * straight away.
     */
    private static String setInstallDate(Context context) {
        Calendar installDate = Calendar.getInstance();
        String installDateFormatted = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(installDate.getTime());
        PreferencesSynchKeeper.setStringPreference(context, INSTALL_DATE, installDateFormatted);
        return installDateFormatted;
    }

    public static Date getLastAccessDate(Context context) {
        long lastUsedDate = PreferencesSynchKeeper.getLongPreference(context, LAST_USE_DATE);
        // Only stored values of -1 or lower map to null; a stored 0 gives the epoch date.
        return lastUsedDate > -1 ? new Date(lastUsedDate) : null;
    }

    public static void setLastAccessDate(Context context, Date date) {
        PreferencesSynchKeeper.setLongPreference(context, LAST_USE_DATE, date.getTime());
    }

    public static Boolean containsAlertPref(Context context, String key) {
        // The key is supplied by the caller, so these three alert methods share the store with
        // every other key in this class; passing one of the class's own keys would read or
        // overwrite that entry.
        return PreferencesSynchKeeper.sharedPreferencesContains(context, key);
    }

    public static Boolean getAlertPref(Context context, String key) {
        return PreferencesSynchKeeper.getBooleanPreference(context, key);
    }

    public static void setAlertPref(Context context, String key, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, key, value);
    }

    public static boolean getQuietTimePref(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, QUIET_TIME_SCHEDULE_PREF);
    }

    public static void setQuietTimePref(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, QUIET_TIME_SCHEDULE_PREF, value);
    }

    /**
     * Fills slot 0 with the quiet-time start and slot 1 with the end. It reuses the caller's array
     * when one is given, which must then have at least two slots, and allocates one otherwise. The
     * Calendar only converts stored millis to Date, so with the defaults both Dates fall on the
     * epoch day.
     */
    public static Date[] getQuietTimeInterval(Context context, Date[] out) {
        Date[] quietTime = out == null ? new Date[2] : out;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getQuietTimeFromPref(context));
        quietTime[0] = calendar.getTime();
        calendar.setTimeInMillis(getQuietTimeToPref(context));
        quietTime[1] = calendar.getTime();
        return quietTime;
    }

    public static void setAllAlertTagConfigs(Context context, String configs) {
        PreferencesSynchKeeper.setStringPreference(context, ALERT_TAGS_CONFIG, configs);
    }

    public static String getAllAlerts(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, ALERT_TAGS_CONFIG, null);
    }

    public static void setOfflineReadingOnLaunch(Context context,boolean enabled){
        PreferencesSynchKeeper.setBooleanPreference(context,OFFLINE_READING_ON_LAUNCH, enabled);
    }

    public static boolean getOfflineReadingOnLaunch(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, OFFLINE_READING_ON_LAUNCH);
    }

    public static void setQuietTimeFromPref(Context context, long milliseconds) {
        PreferencesSynchKeeper.setLongPreference(context, QUIET_TIME_FROM_PREF, milliseconds);
    }

    public static long getQuietTimeFromPref(Context context) {
        // Falls back to QUIET_TIME_FROM_DEFAULT from the static block, which is 0 if that parse
        // failed; the "to" getter below works the same way.
        return PreferencesSynchKeeper.getLongPreference(context, QUIET_TIME_FROM_PREF, QUIET_TIME_FROM_DEFAULT);
    }

    public static void setQuietTimeToPref(Context context, long milliseconds) {
        PreferencesSynchKeeper.setLongPreference(context, QUIET_TIME_TO_PREF, milliseconds);
    }

    public static long getQuietTimeToPref(Context context) {
        return PreferencesSynchKeeper.getLongPreference(context, QUIET_TIME_TO_PREF, QUIET_TIME_TO_DEFAULT);
    }

    public static void setOnBoardingAcknowledged(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, ON_BOARDING_ACKNOWLEDGED, value);
    }

    public static boolean getOnBoardingAcknowledged(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, ON_BOARDING_ACKNOWLEDGED, false);
    }

    public static void setOnBoardingWearAcknowledged(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, ON_BOARDING_WEAR_ACKNOWLEDGED, value);
    }

    public static boolean getOnBoardingWearAcknowledged(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, ON_BOARDING_WEAR_ACKNOWLEDGED, false);
    }

    public static void setOnBoardingWearInteracted(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, ON_BOARDING_WEAR_INTERACTED, value);
    }

    public static boolean getOnBoardingWearInteracted(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, ON_BOARDING_WEAR_INTERACTED);
    }

    public static void setOnBoardingLocationPermissionRequested(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, ON_BOARDING_LOCATION_PERMISSION_REQUESTED, value);
    }

    public static boolean getOnBoardingLocationPermissionRequested(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, ON_BOARDING_LOCATION_PERMISSION_REQUESTED);
    }

    /**
     * The key is the prefix plus the suffix, so the suffix "camera" gives
     * "Preferences.LOCATION_PERMISSION_BLOCKED:camera". The getter must pass the same suffix to
     * read the value back.
     */
    public static void setPermissionBlocked(Context context,String suffix, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCATION_PERMISSION_BLOCKED+suffix, value);
    }

    public static boolean getPermissionBlocked(Context context,String suffix) {
        return PreferencesSynchKeeper.getBooleanPreference(context, LOCATION_PERMISSION_BLOCKED+suffix);
    }

    public static boolean getWearableNotificationActive(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, TREND_PREF);
    }

    public static void setWearableNotificationActive(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context,TREND_PREF, value);
    }

    public static long getWearableNotificationMorningTime(Context context, long defaultTime) {
        long morningTrendTime = PreferencesSynchKeeper.getLongPreference(context, MORNING_TREND_TIME);
        // A stored -1 yields the caller's default; any other value, including 0, is returned as
        // stored.
        return morningTrendTime != -1 ? morningTrendTime : defaultTime;
    }

    public static long getWearableNotificationEveningTime(Context context, long defaultTime) {
        // The evening time is kept under AFTERNOON_TREND_TIME and has the same -1 fallback as the
        // morning time.
        long eveningTrendTime = PreferencesSynchKeeper.getLongPreference(context, AFTERNOON_TREND_TIME);
        return eveningTrendTime != -1 ? eveningTrendTime : defaultTime;
    }

    /**
     * Writes the preference and then calls setSelectedPublicationBlocking on the repository. The
     * call therefore waits on the repository and, on first use, also triggers the Hilt lookup in
     * getPublicationRepository.
     */
    public static void setPublicationsSelectedAppId(Context context, String publicationsSelectedAppId) {
        PreferencesSynchKeeper.setStringPreference(context, PUBLICATIONS_SELECTED_SITE_CODE, publicationsSelectedAppId);
        getPublicationRepository(context).setSelectedPublicationBlocking(publicationsSelectedAppId);
    }

    public static int getPublicationSelectedId(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, PUBLICATIONS_SELECTED_ID);
    }

    /**
     * Returns the stored site code, or an empty string when none is stored. When the value starts
     * with "PROMO_MODULE_CLOSED", it is not treated as a site code: the promo flag is set, the
     * selection is cleared through setPublicationsSelectedAppId(null), which also sends null to
     * the repository, and null is returned. So this getter can write and block.
     */
    public static String getPublicationSelectedAppId(Context context) {
        // The empty-string default keeps startsWith from throwing when nothing is stored.
        String sitecode = PreferencesSynchKeeper.getStringPreference(context, PUBLICATIONS_SELECTED_SITE_CODE, "");
        // a stored "PROMO_MODULE_CLOSED" marker is migrated to the promo-closed flag
        if (sitecode.startsWith("PROMO_MODULE_CLOSED")) {
            setLocalPromoModuleClosed(context, true);
            setPublicationsSelectedAppId(context, null);
            sitecode = null;
        }
        return sitecode;
    }

    public static void setLocalPromoModuleClosed(Context context, boolean value) {
        PreferencesSynchKeeper.setBooleanPreference(context, PUBLICATIONS_PROMO_MODULE_CLOSED, value);
    }

    public static boolean getLocalPromoModuleClosed(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PUBLICATIONS_PROMO_MODULE_CLOSED);
    }

    public static void setPersonalizationGuid(Context context, String guid) {
        PreferencesSynchKeeper.setStringPreference(context, PERSONALIZATION_GUID, guid);
    }

    // returns null if Guid is not set
    public static String getPersonalizationGuid(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, PERSONALIZATION_GUID);
    }

    public static String getTemplateVariation(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, TEMPLATE_VARIATION);
    }

    /**
     * Keeps a most-recently-used list of sections, newest last, capped at
     * getNumRecentSectionsToRemember. A matching entry is taken out before the append so it moves
     * to the end. With a cap of 3 and stored "a|b|c", adding "b" gives a|c|b, and then adding "d"
     * gives c|b|d.
     */
    public static void setMostRecentSection (Context context, String newestSection) {
        int PREF_MAXIMUM = ApplicationConfiguration.getAppConfig(context).getNumRecentSectionsToRemember();

        // get current list
        List<String> sectionList = getRecentSections(context);
        // then remove if new section is already in current list
        if (!isNew(sectionList, newestSection)) {
            sectionList.remove(newestSection);
        }

        // add the newly viewed section
        sectionList.add(newestSection);
        // if the list grew too large remove the oldest entry
        if (sectionList.size() > PREF_MAXIMUM) {
            // Only one entry is dropped per call, so if the configured cap shrinks, the list
            // shrinks by one entry per new section.
            sectionList.remove(0);
        }

        // store back in SharedPref
        PreferencesSynchKeeper.setStringPreference(context, PreferencesManager.RECENT_SECTIONS, TextUtils.join("|", sectionList));
    }

    /**
     * Compares ignoring case, so "Sports" and "sports" count as the same; setMostRecentSection and
     * setRecentSearch both use it. It throws NullPointerException if searchTerm is null and the
     * list is non-empty, and returns true for an empty list.
     */
    private static boolean isNew(List<String> currentSections, String searchTerm) {
        boolean isNewSection = true;

        for (String s: currentSections) {
            if (searchTerm.equalsIgnoreCase(s)) {
                isNewSection = false;
                break;
            }
        }
        return isNewSection;
    }

    /**
     * Returns a new mutable list split on "|", so callers can add to it; a missing or empty value
     * gives an empty list.
     */
    public static List getPromptedTopicIds(Context context) {
        String serializedTopicIdList = PreferencesSynchKeeper.getStringPreference(context, PROMPTED_TOPICS);
        List<String> topicIdList = new ArrayList<String>();
        if(serializedTopicIdList != null && !serializedTopicIdList.isEmpty()) {
            topicIdList = new ArrayList<String>(Arrays.asList(serializedTopicIdList.split("\\|")));
        }
        return topicIdList;
    }

    /**
     * Adds the topic only when no exact, case-sensitive match is present, then rewrites the whole
     * pipe-joined list either way.
     */
    public static void setPromptedTopicId(Context context, String promptedTopic) {
        List promptedTopicIds = getPromptedTopicIds(context);

        // then if the prompted topic is new add topic to the list
        if (!promptedTopicIds.contains(promptedTopic)) {
            promptedTopicIds.add(promptedTopic);
        }
        // save the new list
        PreferencesSynchKeeper.setStringPreference(context, PROMPTED_TOPICS, TextUtils.join("|", promptedTopicIds));
    }

    /**
     * Like getPromptedTopicIds, returns a fresh ArrayList, which setMostRecentSection edits in
     * place.
     */
    public static List<String> getRecentSections (Context context) {
        String serializedList = PreferencesSynchKeeper.getStringPreference(context, PreferencesManager.RECENT_SECTIONS);
        List<String> sectionList = new ArrayList<String>();
        if (serializedList != null && !serializedList.isEmpty()) {
            sectionList = new ArrayList<String>(Arrays.asList(serializedList.split("\\|")));
        }
        return sectionList;
    }

    public static void setSelectedPublicationsList(Context context, List<String> publicationsList) {
        // Saves the comma-joined list and then pushes the same list to the repository through a
        // blocking call.
        PreferencesSynchKeeper.setStringPreference(context, PUBLICATIONS_SELECTED_LIST, GeneralUtilities.serializeStringList(publicationsList, ","));
        getPublicationRepository(context).setFollowedPublicationListBlocking(publicationsList);
    }

    public static List<String> getSelectedPublicationsList(Context context) {
        String serializedString = PreferencesSynchKeeper.getStringPreference(context, PUBLICATIONS_SELECTED_LIST);
        return GeneralUtilities.deserializeStringList(serializedString, ",");
    }


    public static void clearSelectedPublicationsList(Context context) {
        // Sets only the stored value to null; unlike setSelectedPublicationsList, it does not call
        // the repository.
        PreferencesSynchKeeper.setStringPreference(context, PUBLICATIONS_SELECTED_LIST, null);
    }

    /**
     * Can go negative when more views were used than the current maximum allows; a maximum of 5
     * with 6 used gives -1.
     */
    public static int getRemainingMeteredContentViews(Context context, boolean isUserLoggedIn) {
        int maxViewed = getMaxMeteredContentViews(context, isUserLoggedIn);
        int usedViews = getUsedMeteredContentViews(context);
        return maxViewed - usedViews;
    }

    public static int getUsedMeteredContentViews(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, USED_METERED_CONTENT_VIEWS);
    }

    public static int getMaxMeteredContentViews(Context context, boolean isUserLoggedIn) {
        int maxViews;

        maxViews = tallyMaxMeteredContentViews(context, isUserLoggedIn);

        return maxViews;
    }

    /**
     * Takes the anonymous view limit from the "meter-toast" module of the atoms configuration, or
     * from R.integer.meter_view_limit when the module or its value is absent. A logged-in user
     * gets that limit plus the registered limit, which is found the same way. Limits of 5 and 3
     * give 5 when logged out and 8 when logged in.
     */
    private static int tallyMaxMeteredContentViews(Context context,
                                                   boolean isUserLoggedIn) {
        int maxViews;

        // The module is looked up by the literal name "meter-toast"; if that module is not in the
        // configuration, both limits come from resources.
        AtomsModule siteTemplateTags = AtomsConfiguration.INSTANCE.getAtomsConfig(context).get("meter-toast");
        int maxUnregisterViews;
        if(siteTemplateTags == null || siteTemplateTags.getViewLimit() == null) {
            maxUnregisterViews = context.getResources().getInteger(R.integer.meter_view_limit);
        } else {
            maxUnregisterViews = siteTemplateTags.getViewLimit();
        }
        if (isUserLoggedIn) {
            int maxRegisterViews;
            if(siteTemplateTags == null || siteTemplateTags.getViewLimitRegistered() == null) {
                maxRegisterViews = context.getResources().getInteger(R.integer.meter_view_limit_registered);
            } else {
                maxRegisterViews = siteTemplateTags.getViewLimitRegistered();
            }
            // The registered allowance is added on top of the anonymous one instead of replacing
            // it.
            maxViews = maxUnregisterViews + maxRegisterViews;
        } else {
            maxViews = maxUnregisterViews;
        }
        return maxViews;
    }



    /**
     * Private, so views are counted only through registerMeteredContentView, which also records
     * the content id.
     */
    private static void incrementUsedMeteredContentViews(Context context) {
        int viewsUsedByUser = getUsedMeteredContentViews(context);
        viewsUsedByUser++;

        PreferencesSynchKeeper.setIntPreference(context, USED_METERED_CONTENT_VIEWS, viewsUsedByUser);
    }

    private static void resetUsedMeteredContentViews(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, USED_METERED_CONTENT_VIEWS, 0);
    }

    public static List<String> getViewedPremiumContentIds(Context context) {
        String serializedMeteredContentIdList = PreferencesSynchKeeper.getStringPreference(context, PREMIUM_CONTENT_IDS);
        return GeneralUtilities.deserializeStringList(serializedMeteredContentIdList == null ? "" : serializedMeteredContentIdList, ",");
    }

    /**
     * Appends without a duplicate check, so viewing the same content twice stores its id twice.
     */
    public static void addViewedPremiumContentId(Context context, String contentId) {
        List<String> viewedContentIds = getViewedPremiumContentIds(context);
        viewedContentIds.add(contentId);
        PreferencesSynchKeeper.setStringPreference(context, PREMIUM_CONTENT_IDS, GeneralUtilities.serializeStringList(viewedContentIds, ","));
    }

    public static List<String> getViewedMeteredContentIds(Context context) {
        String serializedMeteredContentIdList = PreferencesSynchKeeper.getStringPreference(context, METERED_CONTENT_IDS);
        return GeneralUtilities.deserializeStringList(serializedMeteredContentIdList == null ? "" : serializedMeteredContentIdList, ",");
    }

    private static void addViewedMeteredContentId(Context context, String contentId){
        List<String> viewedContentIds = getViewedMeteredContentIds(context);
        viewedContentIds.add(contentId);
        PreferencesSynchKeeper.setStringPreference(context, METERED_CONTENT_IDS, GeneralUtilities.serializeStringList(viewedContentIds, ","));
    }

    public static void clearViewedMeteredContentIds(Context context){
        PreferencesSynchKeeper.setStringPreference(context, METERED_CONTENT_IDS, "");
    }

    /**
     * Counts a view against the meter unless the premium paywall is enabled and the content is
     * premium; in that case nothing is recorded. A counted view appends the content id, increments
     * the used count and then refreshes the analytics meter-state property, in that order.
     */
    public static void registerMeteredContentView(Context context, Content content){
        if ( ! (ApplicationConfiguration.getAppConfig(context).getFireFlyConfig().isPremiumPaywallEnabled()
                && content.isPremiumContent())) {
            addViewedMeteredContentId(context, content.getId());
            incrementUsedMeteredContentViews(context);
            AnalyticsUtility.setMeterStateUserProperty(context, Utils.getUserMeterState(context));
        }
    }

    /**
     * Zeroes the used count, empties the viewed-id list and sets the next reset to day 1 of the
     * following month.
     */
    public static void resetMonthlyPaywallMeter(Context context) {
        resetUsedMeteredContentViews(context);
        clearViewedMeteredContentIds(context);

        Calendar newResetDate = new GregorianCalendar();
        // The month is advanced first and then the day is forced to 1. Calendar clamps the day
        // when the next month is shorter, so a reset on the 31st still lands on the 1st of the
        // very next month. The time of day is kept but dropped by the storage format.
        newResetDate.add(Calendar.MONTH, 1);
        newResetDate.set(Calendar.DAY_OF_MONTH, 1);
        setPaywallMeterResetDate(context, newResetDate);
    }

    private static void setPaywallMeterResetDate(Context context, Calendar resetDate) {
        // Only month, day and year are kept, separated by spaces; getPaywallMeterResetDate must
        // parse with the same "MM dd yyyy" pattern.
        String formattedResetDate = new SimpleDateFormat("MM dd yyyy", Locale.US).format(resetDate.getTime());
        PreferencesSynchKeeper.setStringPreference(context, PAYWALL_METER_RESET_DATE, formattedResetDate);
    }

    /**
     * Returns null when nothing is stored, when the value is empty or when it fails to parse;
     * otherwise returns a calendar at midnight of that day in the default time zone.
     */
    public static Calendar getPaywallMeterResetDate(Context context){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy", Locale.US);
        Calendar result = null;
        Date date;

        String dateString = PreferencesSynchKeeper.getStringPreference(context, PAYWALL_METER_RESET_DATE);

        if (dateString != null && !dateString.isEmpty()) {
            try {
                date = dateFormat.parse(dateString);
                result = new GregorianCalendar();
                result.setTime(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    public static void setStickyPaywallMessageDismissed(Context context, boolean dismissed) {
        PreferencesSynchKeeper.setBooleanPreference(context, STICKY_PAYWALL_MESSAGE_DISMISSED, dismissed);
    }

    public static boolean getStickyPaywallMessageDismissed(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, STICKY_PAYWALL_MESSAGE_DISMISSED, false);
    }

    public static void setFiveDotZeroFeaturesEnabled(Context context, boolean enable5dot0) {
        PreferencesSynchKeeper.setBooleanPreference(context, ENABLE_5_DOT_0_FEATURES, enable5dot0);
    }

    public static boolean areFiveDotZeroFeaturesEnabled(Context context){
        return false;
    }

    public static void setFiveDotZeroDemoModeEnabled(Context context, boolean enable5dot0DemoMode) {
        PreferencesSynchKeeper.setBooleanPreference(context, ENABLE_5_DOT_0_DEMO_MODE, enable5dot0DemoMode);
    }

    public static boolean isFiveDotZeroDemoModeEnabled(Context context) {
        return false;
    }

    public static void setRecentCrosswordPuzzle(Context context, String puzzleDate) {
        PreferencesSynchKeeper.setStringPreference(context, RECENT_CROSSWORD_PUZZLE, puzzleDate);
    }

    public static String getRecentCrossWordPuzzle(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, RECENT_CROSSWORD_PUZZLE);
    }

    /**
     * Each puzzle gets its own key: the base key, a dot and the puzzle date string. Input, cheated
     * input and timer all follow this pattern.
     */
    public static void setCrosswordUserInput(Context context, String puzzleDate, String userInput){
        PreferencesSynchKeeper.setStringPreference(context, USER_INPUT + "." + puzzleDate, userInput);
    }

    public static String getCrossWordInput(Context context, String puzzleDate){
        return PreferencesSynchKeeper.getStringPreference(context, USER_INPUT + "." + puzzleDate);
    }

    public static void setCrosswordCheatedUserInput(Context context, String puzzleDate, String cheatedInput){
        PreferencesSynchKeeper.setStringPreference(context, CHEATED_USER_INPUT + "." + puzzleDate, cheatedInput);
    }

    public static String getCrossWordCheatedInput(Context context, String puzzleDate){
        return PreferencesSynchKeeper.getStringPreference(context, CHEATED_USER_INPUT + "." + puzzleDate);
    }

    /**
     * Removes the three per-puzzle keys (input, cheated input, timer) but leaves the
     * IN_PROGRESS_PUZZLES list as it is; setInProgressPuzzles manages that list separately.
     */
    public static void clearInProgressPuzzle(Context context, String puzzleDate){
        PreferencesSynchKeeper.removeSharedPreference(context, USER_INPUT + "." + puzzleDate);
        PreferencesSynchKeeper.removeSharedPreference(context, CHEATED_USER_INPUT + "." + puzzleDate);
        PreferencesSynchKeeper.removeSharedPreference(context, TIMER_RETRIEVAL + "." + puzzleDate);
    }

    public static List<String> getInProgressPuzzles(Context context) {
        String str = PreferencesSynchKeeper.getStringPreference(context, IN_PROGRESS_PUZZLES, "");
        String [] arr = str.split(",");

        List<String> list = new ArrayList<String>(Arrays.asList(arr));
        int size = list.size();
        // String.split on the empty default yields one empty element, which this check removes, so
        // nothing stored gives an empty list; "a,b" gives [a, b].
        if (size > 0 && list.get(size - 1).length() == 0) {
            list.remove(size - 1);
        }
        return list;
    }

    public static void setInProgressPuzzles(Context context, List<String> puzzleDates){
        StringBuilder inProgressPuzzleList = new StringBuilder();
        for (String puzzle: puzzleDates) {
            inProgressPuzzleList.append(puzzle).append(",");
        }
        // Drops the comma appended after the last entry, so [a, b] is stored as "a,b" and an empty
        // list as "".
        if (inProgressPuzzleList.length() > 0) {
            inProgressPuzzleList.deleteCharAt(inProgressPuzzleList.length() - 1);
        }

        String puzzleStr = inProgressPuzzleList.toString();
        PreferencesSynchKeeper.setStringPreference(context, IN_PROGRESS_PUZZLES, puzzleStr);
    }

    public static void setPuzzleTimer(Context context, String puzzleDate, long timer){
        PreferencesSynchKeeper.setLongPreference(context, TIMER_RETRIEVAL + "." + puzzleDate, timer);
    }

    public static long getPuzzleTimer(Context context, String puzzleDate){
        // A puzzle with no saved timer reads 0.
        return PreferencesSynchKeeper.getLongPreference(context, TIMER_RETRIEVAL + "." + puzzleDate, 0);
    }

    public static void setJumpToNextEnabled(Context context, boolean jumpToNext){
        PreferencesSynchKeeper.setBooleanPreference(context, JUMP_TO_NEXT, jumpToNext);
    }


    public static boolean getJumpToNextEnabled(Context context){
        // Jump-to-next and the timer default to on; skipping squares and showing mistakes default
        // to off.
        return PreferencesSynchKeeper.getBooleanPreference(context, JUMP_TO_NEXT, true);
    }

    public static void setTimerEnabled(Context context, boolean enabled){
        PreferencesSynchKeeper.setBooleanPreference(context, SHOW_TIMER, enabled);
    }

    public static boolean getTimerEnabled(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, SHOW_TIMER, true);
    }

    public static void setSkipEnabled(Context context, boolean enabled){
        PreferencesSynchKeeper.setBooleanPreference(context, SKIP_SQUARE, enabled);
    }

    public static boolean getSkipEnabled(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, SKIP_SQUARE, false);
    }

    public static void setShowMistakesEnabled(Context context, boolean enabled){
        PreferencesSynchKeeper.setBooleanPreference(context, SHOW_MISTAKE, enabled);
    }

    public static boolean getShowMistakesEnabled(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, SHOW_MISTAKE, false);
    }

    /**
     * Reads recent searches stored as a JSON array of strings. A missing value gives an empty
     * list. A malformed value is logged, and whatever entries were read before the failure are
     * returned.
     */
    public static List<String> getRecentSearchesList(Context context) {
        ArrayList<String> recentSearches = new ArrayList<>();

        String recentSearchesJsonString = PreferencesSynchKeeper.getStringPreference(context, RECENT_SEARCHES);
        if(recentSearchesJsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(recentSearchesJsonString);
                for(int i = 0; i < jsonArray.length(); i++) {
                    recentSearches.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recentSearches;
    }

    /**
     * Keeps at most 10 searches, newest last, and moves a repeated term to the end the same way
     * setMostRecentSection does. With 10 stored and a new term added, the oldest entry is dropped
     * and the list stays at 10.
     */
    public static void setRecentSearch(Context context, String mostRecentSearched) {
        List<String> recentList = PreferencesManager.getRecentSearchesList(context);
        final int PREF_MAXIMUM = 10;        // store only 10 terms for recent searches

        boolean isNewSearch = isNew(recentList, mostRecentSearched);
        if(!isNewSearch){
            recentList.remove(mostRecentSearched);
        }

        recentList.add(mostRecentSearched);

        if(recentList.size() > PREF_MAXIMUM) {
            recentList.remove(0);
        }

        // JSONArray escapes each term, so terms may contain commas or pipes, unlike the
        // delimiter-joined lists elsewhere in this class.
        String jsonListStr = new JSONArray(recentList).toString();
        PreferencesSynchKeeper.setStringPreference(context, RECENT_SEARCHES, jsonListStr);
    }

    public static void clearRecentSearchPreference(Context context) {
        PreferencesSynchKeeper.removeSharedPreference(context, RECENT_SEARCHES);
    }

    public static List<FollowedTopic> getFollowedTopicsList(Context context) {
        String serializedTopicList = PreferencesSynchKeeper.getStringPreference(context, FOLLOWED_TOPICS);
        return FollowedTopic.deserializeFollowedTopicsList(serializedTopicList);
    }

    public static void addFollowedTopic(Context context, String followedTopicId, String followedTopicName,
                                        int followedStatus) {
        // Passing -1 as the index makes the other overload insert the topic at the front.
        addFollowedTopic(context, followedTopicId, followedTopicName, followedStatus, -1);
    }

    /**
     * Inserts a new FollowedTopic at the front or at favoritesIdx without checking whether that id
     * is already present; an index larger than the list size makes List.add throw
     * IndexOutOfBoundsException. After saving, it records that a topic was ever followed, marks
     * bucket sync as pending for logged-out users and flags the suggested-topics module for a
     * refresh.
     */
    public static void addFollowedTopic(Context context, String followedTopicId, String followedTopicName,
                                        int followedStatus, int favoritesIdx) {
        List<FollowedTopic> followedTopicArray = getFollowedTopicsList(context);
        FollowedTopic followedOrMutted = new FollowedTopic(followedTopicId, followedTopicName, followedStatus);
        if(favoritesIdx == -1) {
            followedTopicArray.add(0,followedOrMutted);
        } else {
            followedTopicArray.add(favoritesIdx, followedOrMutted);
        }

        String serializedTopicList = FollowedTopic.serializeFollowedTopicList(followedTopicArray);
        PreferencesSynchKeeper.setStringPreference(context, FOLLOWED_TOPICS, serializedTopicList);

        // This is a different PreferencesManager, in the content utils package; the full name
        // avoids a clash with this class.
        com.alravik.android.content.utils.prefs.PreferencesManager.setHasEverFollowedTopic(context);
        if(!SubscriptionManager.isLoggedIn(context)) {
            // Only logged-out users have GUP_BUCKETS_SYNCED reset to false; for logged-in users
            // the stored value is left as it is.
            PreferencesSynchKeeper.setBooleanPreference(context, GUP_BUCKETS_SYNCED, false);
        }

        PreferencesSynchKeeper.setBooleanPreference(context, UPDATE_SUGGESTED_TOPICS_MODULE, true);

    }

    /**
     * Removes the first topic whose id equals topicId and returns its former index, or -1 if none
     * matched. The list is rewritten and the sync and suggested-topics flags are set even when
     * nothing was removed.
     */
    public static int removeFollowedTopic(Context context, String topicId) {
        List<FollowedTopic> followedTopicArray = getFollowedTopicsList(context);

        int idx = -1;
        for(int i = 0; i < followedTopicArray.size(); i ++) {
            // Ids are matched with equals, so this lookup is case-sensitive.
            if(followedTopicArray.get(i).getId().equals(topicId)) {
                idx = i;
                break;
            }
        }
        if(idx != -1) {
            followedTopicArray.remove(idx);
        }

        String serializedTopicList = FollowedTopic.serializeFollowedTopicList(followedTopicArray);
        PreferencesSynchKeeper.setStringPreference(context, FOLLOWED_TOPICS, serializedTopicList);

        if(!SubscriptionManager.isLoggedIn(context)) {
            PreferencesSynchKeeper.setBooleanPreference(context, GUP_BUCKETS_SYNCED, false);
        }

        PreferencesSynchKeeper.setBooleanPreference(context, UPDATE_SUGGESTED_TOPICS_MODULE, true);

        return idx;
    }

    /**
     * Changes only the first matching topic and leaves the sync and suggested-topics flags alone,
     * unlike add and remove; an unknown id rewrites the list unchanged.
     */
    public static void editFollowedTopicStatus(Context context, String topicId, int followedOrMuted) {
        List<FollowedTopic> followedTopicArray = getFollowedTopicsList(context);

        for (int i = 0; i < followedTopicArray.size(); i++) {
            if (followedTopicArray.get(i).getId().equals(topicId)) {
                followedTopicArray.get(i).setFollowedStatus(followedOrMuted);
                break;
            }
        }

        String serializedTopicList = FollowedTopic.serializeFollowedTopicList(followedTopicArray);
        PreferencesSynchKeeper.setStringPreference(context, FOLLOWED_TOPICS, serializedTopicList);
    }

    public static int getTopicsDigestTime(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, FOLLOWED_TOPICS_DIGEST_TIME, TOPICS_DIGEST_TIME_DEFAULT);
    }

    public static void setTopicsDigestTime(Context context, int value) {
        PreferencesSynchKeeper.setIntPreference(context,FOLLOWED_TOPICS_DIGEST_TIME, value);
    }

    public static void setAdFreeUserSubscription(Context context, boolean adFreeUserSubscription) {
        PreferencesSynchKeeper.setBooleanPreference(context, AD_FREE_USER_SUBSCRIPTION, adFreeUserSubscription);
    }

    public static boolean getAdFreeUserSubscription(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, AD_FREE_USER_SUBSCRIPTION, false);
    }

    public static void setReTargetAdFreeUserSubscription(Context context, boolean adFreeUserSubscription) {
        PreferencesSynchKeeper.setBooleanPreference(context, RE_TARGET_AD_FREE_USER_SUBSCRIPTION, adFreeUserSubscription);
    }

    public static boolean getReTargetAdFreeUserSubscription(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, RE_TARGET_AD_FREE_USER_SUBSCRIPTION, false);
    }

    public static void setLocalSubscription(Context context, boolean isSubscriber) {
        PreferencesSynchKeeper.setBooleanPreference(context, LOCAL_SUBSCRIPTION, isSubscriber);
    }

    public static boolean getLocalSubscription(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, LOCAL_SUBSCRIPTION, false);
    }

    public static void setReTargetLocalSubscription(Context context, boolean reTargetSubscriber){
        PreferencesSynchKeeper.setBooleanPreference(context, RE_TARGET_LOCAL_SUBSCRIPTION, reTargetSubscriber);
    }

    public static boolean getReTargetLocalSubscription(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, RE_TARGET_LOCAL_SUBSCRIPTION, false);
    }

    public static long getMostRecentWinbackShownTime(Context context) {
        return PreferencesSynchKeeper.getLongPreference(context, LATEST_WINBACK_SHOWN_TIME, 0);
    }

    public static void setMostRecentWinbackShownTime(Context context) {
        GregorianCalendar now = new GregorianCalendar();
        PreferencesSynchKeeper.setLongPreference(context, LATEST_WINBACK_SHOWN_TIME, now.getTimeInMillis());
    }

    public static long getMostRecentTopicsVisitTime(Context context) {
        return PreferencesSynchKeeper.getLongPreference(context, LATEST_TOPICS_ARTICLE_TIME, 0);
    }

    public static void setMostRecentTopicsVisitTime(Context context) {
        GregorianCalendar now = new GregorianCalendar();
        PreferencesSynchKeeper.setLongPreference(context, LATEST_TOPICS_ARTICLE_TIME, now.getTimeInMillis());
    }

    public static String getTopicsFollowed(Context context) {
        List<FollowedTopic> followedTopicArray = getFollowedTopicsList(context);
        int followedCount = 0;
        for (FollowedTopic serializedTopic: followedTopicArray) {
            // status 2 marks a followed topic
            if (serializedTopic.getFollowedStatus() == 2) {
                followedCount++;
            }
        }

        // Produces text such as "3 of 5": the count of status-2 topics over all stored topics,
        // whatever their status.
        return String.format(Locale.US, "%d of %d", followedCount, followedTopicArray.size());
    }

    public static boolean getTestUserTraitEnabled(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, USER_TRAITS_TESTSETTING_ENABLED);
    }

    public static boolean getPersonalizeText(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_TEXT);
    }

    public static boolean getPersonalizeVideo(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_VIDEO);
    }

    public static boolean getPersonalizePhoto(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_PHOTO);
    }

    public static boolean getPersonalizeLocal(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, PERSONALIZE_LOCAL);
    }

    public static void setDebugSettingsEnabled(Context context) {
        // Only ever writes true; no method in this class turns the flag back off.
        PreferencesSynchKeeper.setBooleanPreference(context, DEBUG_SETTINGS_ENABLED, true);
    }

    public static boolean getDebugSettingsEnabled(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, DEBUG_SETTINGS_ENABLED, false);
    }


    public static boolean getContentDebugInfoEnabled(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, CONTENT_DEBUG_INFO, false);
    }

    /**
     * Defaults to true, so the production setting applies until it is explicitly set to false.
     */
    public static boolean getIsUrbanAirshipInProduction(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, URBAN_AIRSHIP_IN_PRODUCTION, true);
    }

    public static void setIsUrbanAirshipInProduction(Context context, boolean isInProduction) {
        PreferencesSynchKeeper.setBooleanPreference(context, URBAN_AIRSHIP_IN_PRODUCTION, isInProduction);
    }

    public static boolean getIsOneTrustOptedOut(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, ONETRUST_OPTED_OUT, false);
    }

    public static void setIsOneTrustOpteOut(Context context, boolean isOptedOut) {
        PreferencesSynchKeeper.setBooleanPreference(context, ONETRUST_OPTED_OUT, isOptedOut);
    }

    public static boolean getCompletedFeedback(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, COMPLETED_FEEDBACK_SURVEY_PREF);
    }

    public static void setCompletedFeedback(Context context, boolean isCollected){
        PreferencesSynchKeeper.setBooleanPreference(context, COMPLETED_FEEDBACK_SURVEY_PREF, isCollected);
    }

    public static int getFeedbackRatingOffset(Context context){
        return 1;
    }

    public static void incrementFeedbackRatingOffset(Context context) {
        int ratingConstant = getFeedbackRatingOffset(context);
        ratingConstant = ((ratingConstant == -1) ? 0 : ratingConstant) + 1;
        PreferencesSynchKeeper.setIntPreference(context, FEEDBACK_RATING_OFFSET, ratingConstant);
    }

    public static void resetFeedbackRatingOffset(Context context) {
        PreferencesSynchKeeper.setIntPreference(context, FEEDBACK_RATING_OFFSET, 1);
    }

    public static int getFeedbackContentOffset(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, FEEDBACK_CONTENT_OFFSET, 1);
    }

    public static void incrementFeedbackContentOffset(Context context) {
        int contentConstant = getFeedbackContentOffset(context);
        // -1 and 0 both become 1 here, and 1 becomes 2; because the getter defaults to 1, the
        // first increment on a fresh install stores 2.
        contentConstant = ((contentConstant == -1) ? 0 : contentConstant) + 1;
        PreferencesSynchKeeper.setIntPreference(context, FEEDBACK_CONTENT_OFFSET, contentConstant);
    }

    public static void resetFeedbackContentOffset(Context context) {
        // Resets to 1, the same value the getter returns when nothing is stored.
        PreferencesSynchKeeper.setIntPreference(context, FEEDBACK_CONTENT_OFFSET, 1);
    }


    /**
     * Splits the stored comma-separated URLs. When nothing is stored, the split on null throws and
     * the catch returns a three-slot array of nulls instead, so callers must handle null elements.
     */
    public static String[] getSavedTargetingURLs(Context context) {
        String[] urlList;
        try {
            String urls = PreferencesSynchKeeper.getStringPreference(context, TARGETING_CONFIG_URLS_QA);
            urlList = urls.split(",");
        } catch (Exception e) {
            // Three empty slots are returned whenever the stored list cannot be read.
            urlList = new String[3];
        }
        return urlList;
    }

    public static void setSavedTargetingURLs(Context context, String urls) {
        PreferencesSynchKeeper.setStringPreference(context, TARGETING_CONFIG_URLS_QA, urls);
    }

    public static String getSelectedTargetingURL(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, TARGETING_CONFIG_URL_SELECTED);
    }

    public static void setSelectedTargetingURL(Context context, String url) {
        PreferencesSynchKeeper.setStringPreference(context, TARGETING_CONFIG_URL_SELECTED, url);
    }

    public static void setSelectedRemoteConfigURL(Context context, String url) {
        PreferencesSynchKeeper.setStringPreference(context, REMOTE_CONFIG_URL_SELECTED, url);
    }

    public static String[] getSavedRemoteConfigURLs(Context context) {
        String[] urlList;
        try {
            String urls = PreferencesSynchKeeper.getStringPreference(context, REMOTE_CONFIG_URLS_QA);
            urlList = urls.split(",");
        } catch (Exception e) {
            // Same fallback as getSavedTargetingURLs: a missing value gives three null entries.
            urlList = new String[3];
        }
        return urlList;
    }

    public static String getSelectedRemoteConfigURL(Context context) {
        // Defaults to an empty string, while getSelectedTargetingURL passes no default.
        return PreferencesSynchKeeper.getStringPreference(context, REMOTE_CONFIG_URL_SELECTED, "");
    }

    public static void setSavedRemoteConfigURLs(Context context, String urls) {
        PreferencesSynchKeeper.setStringPreference(context, REMOTE_CONFIG_URLS_QA, urls);
    }


    public static void setNotificationsModalSeen(Context context, boolean seen) {
       PreferencesSynchKeeper.setBooleanPreference(context, NOTIFICATIONS_MODAL_SEEN, seen);
    }

    public static boolean hasNotificationsModalBeenSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, NOTIFICATIONS_MODAL_SEEN, false);
    }

    public static void setNightmodeDialogModalSeen(Context context, boolean seen) {
        PreferencesSynchKeeper.setBooleanPreference(context, NIGHT_MODE_DIALOG_SEEN, seen);
    }

    public static boolean hasNightmodeDialogBeenSeen(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, NIGHT_MODE_DIALOG_SEEN, false);
    }

    public static void setAppDayModeOnly(Context context, boolean enabled) {
        PreferencesSynchKeeper.setBooleanPreference(context, APP_DAY_MODE_ONLY, enabled);
    }

    public static boolean getAppDayModeOnly(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, APP_DAY_MODE_ONLY, false);
    }

    public static void setCurrentTopicNotification(Context context, String topic) {
        PreferencesSynchKeeper.setStringPreference(context, CURRENT_TOPIC_NOTIFICATION, topic);
    }

    public static String getCurrentTopicNotification(Context context) {
        String topic = PreferencesSynchKeeper.getStringPreference(context, CURRENT_TOPIC_NOTIFICATION, "");
        // The null check makes the result non-null whatever the store returns.
        return topic == null ? "" : topic;
    }

    public static void setCurrentOneTrustAuthStatus(Context context, int authStatus) {
        PreferencesSynchKeeper.setIntPreference(context, CURRENT_ONETRUST_AUTH_STATUS, authStatus);
    }

    public static int getCurrentOneTrustAuthStatus(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, CURRENT_ONETRUST_AUTH_STATUS);
    }

    public static void setInstallReferrer(Context context, String referrer) {
        PreferencesSynchKeeper.setStringPreference(context, INSTALL_REFERRER, referrer);
    }

    public static String getInstallReferrer(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, INSTALL_REFERRER, "");
    }

    public static void setAppLaunchCount(Context context, int launchCount) {
        PreferencesSynchKeeper.setIntPreference(context, APP_LAUNCH_COUNT, launchCount);
    }

    public static int getAppLaunchCount(Context context) {
        // Defaults to 1, the same count hasEverStarted writes on the first launch.
        return PreferencesSynchKeeper.getIntPreference(context, APP_LAUNCH_COUNT, 1);
    }

    public static String getNewsLetterSubscriptions(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, NEWSLETTER_SUBSCRIPTIONS, "");
    }

    public static void setNewsLetterSubscriptions(Context context, String subscriptions) {
        PreferencesSynchKeeper.setStringPreference(context, NEWSLETTER_SUBSCRIPTIONS, subscriptions);
    }

    public static List<String> getSelectedSections(Context context) {
        String serializedString = PreferencesSynchKeeper.getStringPreference(context, SECTIONS_SELECTED_ID, "");
        return GeneralUtilities.deserializeStringList(serializedString, ",");
    }

    /**
     * Appends without a duplicate check, so the same section id can be stored twice;
     * removeSelectedSections removes only the first occurrence per call.
     */
    public static void setSelectedSections(Context context, String sectionId) {
        List<String> sectionIds = getSelectedSections(context);
        sectionIds.add(sectionId);
        PreferencesSynchKeeper.setStringPreference(context, SECTIONS_SELECTED_ID, GeneralUtilities.serializeStringList(sectionIds, ","));
    }

    /* Removes the section id from the preference which stores the list of selected sections */
    public static void removeSelectedSections(Context context, String sectionId) {
        List<String> sectionIds = getSelectedSections(context);
        sectionIds.remove(sectionId);
        PreferencesSynchKeeper.setStringPreference(context, SECTIONS_SELECTED_ID, GeneralUtilities.serializeStringList(sectionIds, ","));
    }

    public static void setYourSectionPromoClosed(Context context, Boolean yourSectionPromoClosed){
        PreferencesSynchKeeper.setBooleanPreference(context, PreferencesManager.YOUR_SECTIONS_PROMO, yourSectionPromoClosed);
    }

    public static Boolean getYourSectionPromoClosed(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, PreferencesManager.YOUR_SECTIONS_PROMO, false);
    }

    public static void setSelectedYourSection(Context context, String selectedYourSection) {
        PreferencesSynchKeeper.setStringPreference(context, CURRENTLY_SELECTED_YOUR_SECTION, selectedYourSection);
    }

    public static String getSelectedYourSection(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, CURRENTLY_SELECTED_YOUR_SECTION, "");
    }

    public static void setSessionUserAcquiredPremium(Context context, int isAcquiredPremium) {
        PreferencesSynchKeeper.setIntPreference(context, SESSION_PREMIUM_ACQUIRED, isAcquiredPremium);
    }

    public static int getSessionUserAcquiredPremium(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, SESSION_PREMIUM_ACQUIRED, -1);
    }

    public static boolean getRegisteredUserHasSeenHearThisStory(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP, false);
    }

    public static boolean getUnregisteredUserHasSeenHearThisStory(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP, false);
    }

    public static void setRegisteredUserHasSeenHearThisStory(Context context, boolean hasRegisteredSeenStory) {
        PreferencesSynchKeeper.setBooleanPreference(context, HAS_REGISTERED_SEEN_HEAR_STORY_TOOLTIP, hasRegisteredSeenStory);
    }

    public static void setUnregisteredUserHasSeenHearThisStory(Context context, boolean hasUnregisteredSeenStory) {
        PreferencesSynchKeeper.setBooleanPreference(context, HAS_UNREGISTERED_SEEN_HEAR_STORY_TOOLTIP, hasUnregisteredSeenStory);
    }

    public static void setAdjustCampaignId(Context context, String campaignId) {
        PreferencesSynchKeeper.setStringPreference(context, ADJUST_CAMPAIGN, campaignId);
    }

    public static String getAdjustCampaignId(Context context)  {
        // The default is the four-letter string "null", not a null reference, so a missing
        // campaign id compares unequal to null.
        return PreferencesSynchKeeper.getStringPreference(context,ADJUST_CAMPAIGN,"null");
    }

    /**
     * This method saves the last user activity timestamp. It shouldn't be used directly unless necessary.
     */
    public static void  saveLastActivityTimestamp(Context context) {
        PreferencesSynchKeeper.setLongPreference(context, LAST_ACTIVITY_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * This method returns the last user activity timestamp.
     */
    public static Long getLastActivityTimestamp(Context context) {
        // Defaults to the current time, so a missing timestamp reads as activity happening right
        // now.
        return PreferencesSynchKeeper.getLongPreference(context, LAST_ACTIVITY_TIMESTAMP, System.currentTimeMillis());
    }

    public static String getDefaultHomeSelection(Context context){
        return PreferencesSynchKeeper.getStringPreference(context, HOME_DEFAULT_SELECTION, "home");
    }

    public static void setDefaultHomeSelection(Context context, String value) {
        PreferencesSynchKeeper.setStringPreference(context, HOME_DEFAULT_SELECTION, value);
    }

    public static int getForYouCounterAllTime(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, FOR_YOU_LAUNCH_COUNT, 0);
    }

    public static void incrementForYouCounterAllTime(Context context) {
        int counter = PreferencesSynchKeeper.getIntPreference(context, FOR_YOU_LAUNCH_COUNT);
        counter = counter + 1;
        PreferencesSynchKeeper.setIntPreference(context, FOR_YOU_LAUNCH_COUNT, counter);
    }

    public static void setFirebaseInstanceId(Context context, String instanceId) {
        PreferencesSynchKeeper.setStringPreference(context, FIREBASE_INSTANCE_ID, instanceId);
    }
    public static String getFirebaseInstanceId(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, FIREBASE_INSTANCE_ID);
    }

    public static Boolean getLorvemexTestModeEnabled(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, LORVEMEX_TEST_MODE);
    }

    public static void setLorvemexTestModeEnabled(Context context, Boolean testMode) {
        PreferencesSynchKeeper.setBooleanPreference(context, PreferencesManager.LORVEMEX_TEST_MODE, testMode);
    }

    public static void setRetargetSessionNumber(Context context, int sessionId) {
        PreferencesSynchKeeper.setIntPreference(context, RETARGET_SESSION, sessionId);
    }

    public static int getRetargetSessionNumber(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, RETARGET_SESSION);
    }

    public static long getSubscriberLoginAlertShownInSession(Context context) {
        return PreferencesSynchKeeper.getLongPreference(context, SUBSCRIBER_LOGIN_ALERT_SHOWN_IN_SESSION, -1);
    }

    public static void setSubscriberLoginAlertShownInSession(Context context, long millis) {
        PreferencesSynchKeeper.setLongPreference(context, SUBSCRIBER_LOGIN_ALERT_SHOWN_IN_SESSION, millis);
    }

    public static void setMParticleEnabled(Context context, boolean enabled) {
        PreferencesSynchKeeper.setBooleanPreference(context, MPARTICLE_ENABLED, enabled);
    }

    public static boolean getMParticleEnabled(Context context) {
        // The enabled flag defaults to true, while the in-production flag below defaults to false.
        return PreferencesSynchKeeper.getBooleanPreference(context, MPARTICLE_ENABLED, true);
    }

    public static boolean getMParticleInProduction(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, MPARTICLE_IN_PRODUCTION, false);
    }

    public static void setMparticleInProduction(Context context, boolean isInProduction) {
        PreferencesSynchKeeper.setBooleanPreference(context, MPARTICLE_IN_PRODUCTION, isInProduction);
    }

    public static void incrementUserClosedNewsletterModuleCounter(Context context) {
        int counter = getUserClosedNewsletterModuleCounter(context);
        // The pre-increment means the new value is written, so from the default of 0 the first
        // call stores 1.
        PreferencesSynchKeeper.setIntPreference(context, USER_CLOSED_NEWSLETTER_MODULE, ++counter);
    }

    public static int getUserClosedNewsletterModuleCounter(Context context) {
        return PreferencesSynchKeeper.getIntPreference(context, USER_CLOSED_NEWSLETTER_MODULE, 0);
    }

    public static void setEEditionTutorialShown(Context context, boolean isShown) {
        PreferencesSynchKeeper.setBooleanPreference(context, E_EDITION_TUTORIAL_SHOWN, isShown);
    }

    public static boolean getEEditionTutorialShown(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, E_EDITION_TUTORIAL_SHOWN, false);
    }

    /**
     * Compares the session id stored by setFrontToastSeen with the current session id from the
     * default Realm; the stored default of -1 cannot equal the 0 fallback or any non-negative id.
     * If the Realm file cannot be opened, it is deleted and the id stays 0, as it also does on
     * IllegalStateException. When both this method and setFrontToastSeen fall back to 0, the toast
     * counts as seen.
     */
    public static boolean hasSeenFrontToastThisSession(Context context) {
        boolean hasSeenThisSession = false;
        int currentId = 0;

        // Try-with-resources closes the Realm instance before the preference is read.
        try (Realm realm = Realm.getDefaultInstance()) {
            currentId = RulesKt.getCurrentSessionId(realm);
        } catch (RealmFileException exception) {
            RealmDb.deleteRealm();
        } catch (IllegalStateException ignore) {/* left blank intentionally */}

        int storedId = PreferencesSynchKeeper.getIntPreference(context, FRONT_TOAST_SEEN, -1);
        hasSeenThisSession = storedId == currentId;
        return hasSeenThisSession;
    }

    /**
     * Stores the current session id, or 0 when Realm cannot supply one, under the key that
     * hasSeenFrontToastThisSession compares against.
     */
    public static void setFrontToastSeen(Context context) {
        int currentId = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            currentId = RulesKt.getCurrentSessionId(realm);
        } catch (RealmFileException exception) {
            RealmDb.deleteRealm();
        } catch (IllegalStateException ignore) {/* left blank intentionally */}
        PreferencesSynchKeeper.setIntPreference(context, FRONT_TOAST_SEEN, currentId);
    }

    public static boolean hasSectionDisplayNamesMigrated(Context context){
        return PreferencesSynchKeeper.getBooleanPreference(context, SECTION_DISPLAY_NAMES_MIGRATED, false);
    }

    public static void setSectionDisplayNamesMigrated(Context context){
        PreferencesSynchKeeper.setBooleanPreference(context, SECTION_DISPLAY_NAMES_MIGRATED, true);
    }

    public static void setStoreCampaign(Context context, String campaignCode){
        PreferencesSynchKeeper.setStringPreference(context, STORE_CAMPAIGN, campaignCode);
    }

    public static String getStoreCampaign(Context context)  {
        return PreferencesSynchKeeper.getStringPreference(context, STORE_CAMPAIGN);
    }

    /**
     * Fetches the repository from the Hilt application component through the entry point below,
     * using the application context, and caches it in the static field. The method is synchronized
     * so concurrent first calls do not both perform the lookup.
     */
    private static synchronized IPublicationRepository getPublicationRepository(Context context) {
        if (publicationRepository == null) {
            PreferencesManagerEntryPoint entryPoint =
                    EntryPoints.get(context.getApplicationContext(), PreferencesManagerEntryPoint.class);
            publicationRepository = entryPoint.getPublicationRepository();
        }
        return publicationRepository;
    }

    public static void setUpdateSuggestedTopicsModule(Context context, boolean needsUpdate) {
        PreferencesSynchKeeper.setBooleanPreference(context, UPDATE_SUGGESTED_TOPICS_MODULE, needsUpdate);
    }

    public static boolean getUpdateSuggestedTopicsModule(Context context) {
        return PreferencesSynchKeeper.getBooleanPreference(context, UPDATE_SUGGESTED_TOPICS_MODULE, false);
    }


    /**
     * Hilt entry point that lets this static, non-injected class reach the IPublicationRepository
     * binding installed in ApplicationComponent.
     */
    @EntryPoint
    @InstallIn(ApplicationComponent.class)
    public interface PreferencesManagerEntryPoint {
        IPublicationRepository getPublicationRepository();
    }
}
