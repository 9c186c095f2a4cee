/*
 * Collects the string keys the app uses to name values it passes around and stores. Keeping them
 * as shared constants means every writer and reader of a value spells its key the same way. Most
 * keys in the first block are built when the class loads, by joining the class's simple name, a
 * dot and a suffix, so they are not compile-time constants. Most keys further down are plain
 * literals, which the compiler copies into each class that uses them. A few members hold data
 * values or a separator rather than keys, and five are non-final, so they can be reassigned at run
 * time.
 */
package com.alravik.android.utils;

/**
 * Holder class for String tags
 */
public class StringTags {

    // Prefixes
    public static final String PREFIX = StringTags.class.getSimpleName();

    /**
     * getSimpleName returns the bare class name without the package, so this key reads
     * "StringTags.SCROLL_INDEX"; renaming the class changes every prefixed key at once, and a
     * value written under an old key would then not be found under the new one.
     */
    public static final String SCROLL_INDEX = PREFIX + ".SCROLL_INDEX";
    public static final String SCROLL_INDEX_POSITION = PREFIX + ".SCROLL_INDEX_POSITION";
    public static final String LOCAL_PROPERTY_ID = PREFIX + ".LOCAL_PROPERTY_ID";
    public static final String IMAGE_TYPE = PREFIX + ".IMAGE_TYPE";
    public static final String IMAGE_URL = PREFIX + ".IMAGE_URL";
    public static final String WIDTH = PREFIX + ".WIDTH";
    public static final String HEIGHT = PREFIX + ".HEIGHT";
    public static final String CANCEL_REQUEST = PREFIX +  ".CANCEL_REQUEST";
    public static final String KILL_REQUEST =PREFIX + ".KILL_REQUEST";
    public static final String VIDEO_ID = PREFIX + ".VIDEO_ID";
    public static final String VIDEO_URL = PREFIX + ".VIDEO_URL";
    public static final String GALLERY = PREFIX + ".GALLERY";
    public static final String GALLERY_ID = PREFIX + ".GALLERY_ID";
    public static final String POSITION_INDEX = PREFIX + ".POSITION_INDEX";
    public static final String URL = PREFIX + ".URL";
    public static final String SUB_POSITION_INDEX = PREFIX + ".SUB_POSITION_INDEX";
    public static final String MEDIA_COLLECTIONS = PREFIX + ".MEDIA_COLLECTIONS";
    public static final String TWITTER_ONLY = PREFIX + ".TWITTER_ONLY";
    public static final String TEXT_SHOWING = PREFIX + ".TEXT_SHOWING";
    public static final String IMAGE_RESIZE_TYPE = PREFIX + ".IMAGE_RESIZE_TYPE";
    public static final String ORIGIN_ACTIVITY = PREFIX + ".ORIGIN_ACTIVITY";
    public static final String MODULE = PREFIX + ".MODULE";
    public static final String TITLE = PREFIX + ".TITLE";
    public static final String GENERIC_INT = PREFIX + ".GENERIC_INT";
    public static final String NAV_ITEM_TYPE = PREFIX + ".NAV_ITEM_TYPE";
    public static final String NAV_ITEM_IDENTIFIER = PREFIX + ".NAV_ITEM_IDENTIFIER";
    /**
     * Unlike its neighbours this value has no prefix and is the literal "NAV_ITEM_DISPLAY_NAME",
     * which also differs from the field name; code that reads or writes this value has to go
     * through the constant rather than retyping the field name as a string.
     */
    public static final String NAV_ITEM_NAME = "NAV_ITEM_DISPLAY_NAME";
    public static final String SECTION = PREFIX + ".SECTION";
    public static final String DIALOG_FRAGMENT = PREFIX + ".DIALOG_FRAGMENT";
    public static final String NAVIGATION_FRAGMENT = PREFIX + ".NAVIGATION_FRAGMENT";
    public static final String ENLARGED_PHOTO_FRAGMENT = PREFIX + ".ENLARGED_PHOTO_FRAGMENT";
    public static final String AD_POSITIONS = PREFIX + ".AD_POSITIONS";
    public static final String BYLINE = PREFIX + ".BYLINE";
    public static final String CAPTION = PREFIX + ".CAPTION";
    public static final String PREFERENCES = PREFIX + ".PREFERENCES";
    public static final String SEARCH_RESULTS = PREFIX + ".SEARCH_RESULTS";
    public static final String LOCATION = PREFIX + ".LOCATION";
    public static final String ERROR_TOO_MANY_LOCATIONS = PREFIX + ".ERROR_TOO_MANY_LOCATIONS";
    public static final String CACHED_WEATHER = PREFIX + ".CACHED_WEATHER";
    public static final String SNAPSHOT = PREFIX + ".SNAPSHOT";
    public static final String VOTINGRESPONSE = PREFIX + ".VOTINGRESPONSE";
    public static final String INLOADINGSTATE = PREFIX + ".INLOADINGSTATE";
    public static final String SECTIONSERIALIZED = PREFIX + ".SECTIONSERIALIZED";
    public static final String QUICKQUESTION = PREFIX + ".QUICKQUESTION";
    public static final String FROM_INITIAL_LAUNCH = PREFIX + ".FROM_INITIAL_LAUNCH";
    public static final String STORY_ORIGINATION_SECTION = PREFIX + ".STORY_ORIGINATION_SECTION";
    public static final String BREAKING_NEWS_DISMISSED = PREFIX + ".BREAKING_NEWS_DISMISSED";
    public static final String IS_BREAKING_NEWS = PREFIX + ".IS_BREAKING_NEWS";
    public static final String LATEST_BREAKING_NEWS_ID = PREFIX + ".LATEST_BREAKING_NEWS_ID";
    public static final String FROM_WIDGET_STORY = PREFIX + ".FROM_WIDGET_STORY";
    public static final String CST = PREFIX + ".CST";
    public static final String TOPIC = PREFIX + ".TOPIC";
    public static final String SAME_ACTIVITY = PREFIX + ".SAME_ACTIVITY";
    public static final String GALLERY_IMAGE_ID = PREFIX + ".GALLERY_IMAGE_ID";
    public static final String GALLERY_DISPLAY_STATE = PREFIX + ".GALLERY_DISPLAY_STATE";
    /**
     * The stored key ends in ".SOME_DOWNLOADS_FAILED", not in the field name, so searching stored
     * data by field name will not find it.
     */
    public static final String DOWNLOAD_FAILURES = PREFIX + ".SOME_DOWNLOADS_FAILED";
    public static final String GALLERY_ORIGINATION_SECTION = PREFIX + ".GALLERY_ORIGINATION_SECTION";
    public static final String GALLERY_SSTS = PREFIX + ".GALLERY_SSTS";
    public static final String MAIN_GALLERY = PREFIX + ".MAIN_GALLERY";
    public static final String CONTENT_TYPE = PREFIX + ".CONTENT_TYPE";
    public static final String ARTICLE_TEXT_SIZE = PREFIX + ".ARTICLE_TEXT_SIZE";
    public static final String ALERT_ID = PREFIX + ".ALERT_ID";
    public static final String ALERT_DESCRIPTION = PREFIX + ".ALERT_DESCRIPTION";
    public static final String ALERT_TOPIC_TAG = PREFIX + ".ALERT_TOPIC_TAG";
    public static final String ALERT_TOPIC_DISPLAY_NAME = PREFIX + ".ALERT_TOPIC_DISPLAY_NAME";
    public static final String ALERT_MY_TOPICS_TAG = PREFIX + ".ALERT_MY_TOPICS_TAG";
    public static final String ALERT_MANAGE_TOPICS_TAG = PREFIX + ".ALERT_MANAGE_TOPICS_TAG";
    public static final String ALERT_CANCEL = PREFIX + ".ALERT_CANCEL";
    public static final String ALERT_NOTIFICATION_ID = PREFIX + ".ALERT_NOTIFICATION_ID";
    public static final String ALERT_IS_TOPICS_TYPE = PREFIX + ".ALERT_IS_TOPICS_TYPE";
    public static final String ALERT_CATEGORY = PREFIX + ".ALERT_CATEGORY";
    public static final String ALERT_SEGMENT = PREFIX + ".ALERT_SEGMENT";
    public static final String ASSOCIATED_URL = PREFIX + ".ASSOCIATED_URL";
    public static final String ALERT_ACTION = PREFIX + ".ALERT_ACTION";
    public static final String ALERT_TARGET_INTENT = PREFIX + ".ALERT_TARGET_INTENT";
    public static final String ALERT_UA_BUNDLE = PREFIX + ".ALERT_UA_BUNDLE";
    public static final String ALERT_ACTION_IS_DELETE = PREFIX + ".ALERT_ACTION_IS_DELETE";
    public static final String ALERT_EVENT_IS_ACTION = PREFIX + ".ALERT_EVENT_IS_ACTION";
    public static final String ALERT_WEEKDAYS = PREFIX + ".ALERT_WEEKDAYS";
    public static final String ALERT_TITLE = PREFIX + ".ALERT_TITLE";
    public static final String ALERT_BODY = PREFIX + ".ALERT_BODY";
    public static final String ALERT_SUBSCRIBER_ONLY = PREFIX + ".ALERT_SUBSCRIBER_ONLY";
    public static final String VIDEO_PLAYLIST_ID = PREFIX + ".VIDEO_PLAYLIST_ID";
    public static final String VIDEO_POSITION = PREFIX + ".VIDEO_POSITION";
    public static final String VIDEOPLAYLIST_SCROLL_POSITION = PREFIX + ".VIDEOPLAYLIST_SCROLL_POSITION";
    public static final String FRAGMENT_PLAYLIST_DETAILS = PREFIX + ".FRAGMENT_PLAYLIST_DETAILS";
    public static final String VIDEO_PLAYLIST_SHARE = PREFIX + ".VIDEO_PLAYLIST_SHARE";
    public static final String USER_INVOKED = PREFIX + ".USER_INVOKED";
    public static final String FORCED_TO_PORTRAIT = PREFIX + ".FORCED_TO_PORTRAIT";
    public static final String DEEP_LINK = PREFIX + ".DEEP_LINK";
    public static final String DEEP_LINK_TITLE = PREFIX + ".DEEP_LINK_TITLE";
    public static final String DEEP_LINK_QUERY = PREFIX + ".DEEP_LINK_QUERY";
    public static final String FROM_FRONT = PREFIX + ".FROM_FRONT";
    public static final String SHARE_FROM = PREFIX + ".SHARE_FROM";
    /**
     * The key text is "StringTags.ASSET_ID_KEY", with a _KEY suffix the field name lacks.
     */
    public static final String ASSET_ID = PREFIX + ".ASSET_ID_KEY";
    public static final String SUBSECTION_POSITIONS = PREFIX + ".SUBSECTION_POSITIONS";
    public static final String SECTION_MODULE = PREFIX + ".SECTION_MODULE";
    public static final String ENTRY_POINT = PREFIX + "ENTRY_POINT";





    /**
     * REQUEST and ARTICLE_ID still use the prefix, but from the next line the values switch to
     * plain literals; as constant expressions, javac inlines them into each class that uses them,
     * so changing one of these values only takes effect in classes that are recompiled.
     */
    public static final String REQUEST = PREFIX + ".REQUEST_TYPE_KEY";
    public static final String ARTICLE_ID = PREFIX + ".ARTICLE_ID_KEY";
    public static final String ARTICLES_ALL = "ARTICLES_ALL_TAG";
    /**
     * Its value is "SAVED_ARTICLES_TAG", while SAVED_ARTICLES below holds
     * "SAVED_ARTICLES_TAG_ARRAY_NAME" and the file-name key a third string, so the three
     * saved-article constants name three separate keys despite similar names.
     */
    public static final String SAVED_ARTICLES_ALL = "SAVED_ARTICLES_TAG";
    public static final String SAVED_ARTICLES_FILE_NAME = "SAVED_ARTICLES_TAG_FILE_NAME";
    public static final String SAVED_ARTICLES = "SAVED_ARTICLES_TAG_ARRAY_NAME";
    public static final String ARTICLE_TO_DISPLAY = "ARTICLE_TO_DISPLAY_TAG";
    public static final String FEATURED_TOPICS_TAG = "FEATURED_TOPICS_TAG";
    public static final String ARTICLE_TO_DISPLAY_ID = "ARTICLE_TO_DISPLAY_ID_TAG";
    public static final String ARTICLE_FROM_WEAR = "ARTICLE_FROM_WEAR";
    public static final String ARTICLE_TO_DISPLAY_TEXT_SIZE = "ARTICLE_TO_DISPLAY_TEXT_SIZE_TAG";
    public static final String SAVED_ARTICLE_ID = "SAVED_ARTICLE_ID";
    public static final String SUGGESTED_TOPICS_PAGE_TYPE = "SUGGESTED_TOPICS_PAGE_TYPE";
    public static final String NEW_TOPIC_CONTENT = "NEW_TOPIC_CONTENT";
    public static final String IS_FROM_ARTICLE = "IS_FROM_ARTICLE";
    public static final String PARENT_ARTICLE_ID = "PARENT_ARTICLE_ID";
    public static final String TOPIC_ID = "TOPIC_ID";
    public static final String TOPIC_NAME = "TOPIC_NAME";
    public static final String IS_FEATURED_TOPICS_PAGE = "IS_FEATURED_TOPICS_PAGE";
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String SAVED_ARTICLES_TARGET = "SAVED_ARTICLES_TARGET";
    public static final String ALERTS_TARGET = "ALERTS_TARGET";
    public static final String FRONT_TARGET = "FRONT_TARGET";
    public static final String SETTINGS_TARGET = "SETTINGS_TARGET";
    public static final String SECTION_NAV_TARGET = "SECTION_NAV_TARGET";
    public static final String SEARCH_TARGET = "SEARCH_TARGET";
    public static final String COUPON_TARGET = "COUPON_TARGET";
    public static final String CATEGORY = "CATEGORY";
    public static final String PERSONALIZE_MODULE_ASSET_POSITION = "PERSONALIZE_MODULE_ASSET_POSITION";
    public static final String NEXT_SECTION = "NEXT_SECTION";
    public static final String CURRENT_SECTION = "CURRENT_SECTION";
    public static final String CURRENT_LEAGUE_NAME = "CURRENT_LEAGUE_NAME";
    public static final String STANDALONE = "STANDALONE";
    public static final String FROM_ARTICLE = "FROM_ARTICLE";
    public static final String SITE_ID = "SITE_ID";
    public static final String VIDEO_PLAYLIST = "VIDEO_PLAYLIST";
    public static final String PUBLICATION = "PUBLICATION";
    /**
     * A lowercase value, unlike the upper-case keys around it; Java string comparison is
     * case-sensitive, so it matches only this exact spelling.
     */
    public static final String ENEWSPAPER = "enewspaper";
    public static final String ASSET_IDS = "ASSET_IDS";
    public static final String A9_VIDEO_UUID = "A9_VIDEO_UUID";
    public static final String RELATION_TYPE = "RELATION_TYPE";
    public static final String CONNECTIVITY_ERROR = "CONNECTIVITY_ERROR";
    public static final String FORCE_REFRESH = "FORCE_REFRESH";
    /**
     * Holds a single comma, a separator rather than a key; if it is used to join a list into one
     * string, an entry that itself contains a comma would be split into two entries when the
     * string is split again.
     */
    public static final String PUBLICATIONS_SERIALIZATION_DELIMITER = ",";
    public static final String TARGET_CLASS = "TARGET_CLASS";
    public static final String SHARE_SHORT_HEADLINE = "SHARE_SHORT_HEADLINE";
    public static final String SHARE_PUBLICATION_NAME = "SHARE_PUBLICATION_NAME";
    public static final String SHARE_SHORT_URL = "SHARE_SHORT_URL";
    public static final String SHARE_DESCRIPTION = "SHARE_DESCRIPTION";
    /**
     * Not final, so not a compile-time constant: each read fetches the current static value, and
     * any code may reassign it, which changes the key for every later reader in the same process.
     */
    public static String NEXT_TARGET = "NEXT_TARGET";
    public static final String FEEDBACK_ASSETID = "FEEDBACK_ASSETID";
    public static final String FEEDBACK_LOCATION = "FEEDBACK_LOCATION";
    public static final String EXCLUDED_IDS = "EXCLUDED_IDS";
    public static final String EXCLUSIONS = "EXCLUSIONS";
    public static final String USAT_SITE_CODE = "USAT";
    public static final String IMAGE = "IMAGE";
    public static final String VIDEO = "VIDEO";
    public static final String GALLERY_TYPE = "GALLERY_TYPE";
    public static final String SEARCH_ENABLED = "SEARCH_ENABLED";
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String FRONT_ASSIGNMENT = "FRONT_ASSIGNMENT";
    public static final String SAVED_ARTICLES_SAVE_TYPE = "SAVED_ARTICLES_SAVE_TYPE";
    public static final String SITE_CODE = "SITE_CODE";
    public static final String SHORTCUT_MODULE_NAME = "SHORTCUT_MODULE_NAME";
    /**
     * The key text is just "BOX_SCORE", shorter than the field name.
     */
    public static final String FROM_BOX_SCORE_LINK = "BOX_SCORE";
    /**
     * Its value "FROM_GALLERY_ID" differs from both the field name and DAY_GALLERY_ID on the next
     * line, so the two constants address separate values.
     */
    public static final String FROM_DAY_GALLERY = "FROM_GALLERY_ID";
    public static final String DAY_GALLERY_ID = "DAY_GALLERY_ID";
    public static final String GOOGLE_PLAY_SERVICES_NEEDED = "GOOGLE_PLAY_SERVICES_NEEDED";
    /**
     * OFFER, NEW_FLUTTER_ENGINE_REQUIRED, FORMER_PRINT_USER and PREF_KEY_QSP are non-final like
     * NEXT_TARGET, so reassigning any of them changes the key seen by all later readers.
     */
    public static String OFFER = "OFFER";
    public static final String AR_EXPERIENCE_ID = "AR_EXPERIENCE_ID";
    public static String NEW_FLUTTER_ENGINE_REQUIRED = "NEW_FLUTTER_ENGINE_REQUIRED";
    public static String FORMER_PRINT_USER = "FORMER_PRINT_USER";
    /**
     * Written in camelCase rather than the upper-case style of the other keys; lookups with it are
     * case-sensitive.
     */
    public static String PREF_KEY_QSP = "prefKey";
    public static final String SETTINGS_EXTRA_NIGHT_MODE = "SETTINGS_EXTRA_NIGHT_MODE";

    public static final String ADJUST_TOKENS = "ADJUST_TOKENS";
    /**
     * A mixed-case data value rather than a key name; comparisons against it must match "National"
     * exactly, capital letter included.
     */
    public static final String NATIONAL_STATE = "National";
    public static final String NO_LOCATIONS_SELECTED = "NO_LOCATIONS_SELECTED";
    /**
     * Like the other literal keys from REQUEST onward, this one has no class-name prefix, so it
     * equals any other use of the same literal string.
     */
    public static final String NO_SAVED_ARTICLES = "NO_SAVED_ARTICLES";


}
