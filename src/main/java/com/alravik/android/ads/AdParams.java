/*
 * Builds the ad-targeting parameters for a page or a video from values set on a MutableBuilder.
 * Calling build() hands the builder to the private AdParams constructor, which derives three
 * outputs in a fixed order: a key/value map, an Android Bundle copied from that map, and a
 * query-string fragment for video ad requests. Both the map and the video string use the same
 * helpers. AdAnalytics splits the classification data into section, subsection and topic parts
 * that default to "NA", and buildUserTraits joins user-trait markers into the aic value. The built
 * object keeps its builder, so a new MutableBuilder can be seeded from it, edited and built again.
 */
package com.alravik.android.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alravik.android.analytics.OmnitureTracker;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.utils.GeneralUtilities;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All derived values are computed once, in the constructor. Package code reads them through the
 * getters. The builder and Bundle fields are transient, so serialization carries only the map, the
 * video string and the content URL.
 */
public class AdParams implements Serializable {

    private static final long serialVersionUID = 8779465265806843343L;

    /**
     * Sentinel that MutableBuilder(Context) stores in adCount. The map writes adcount only when
     * adCount > 0, so both -1 and 0 leave the key out.
     */
    private static final int NO_AD_COUNT = -1;

    /**
     * ORIGIN, TTID and VIDEO_TAG appear only in the video string, and AWS_VARIANT only in the map.
     * CATEGORY_VALUE, FRONT_ASSIGNMENT and FEATURES go to both outputs when they are set.
     */
    private static final String CATEGORY_VALUE = "categoryvalue";
    private static final String ORIGIN = "origin";
    private static final String FRONT_ASSIGNMENT = "front";
    private static final String VIDEO_TAG = "videotag";
    private static final String FEATURES = "features";
    private static final String TTID = "ttid";
    private static final String AWS_VARIANT = "aws_variant";

    // These are the omniture classification strings generally of the form:
    // "section/subsection/topic" but can be in other forms
    private static final String CST_SECTION = "cst_section";
    private static final String CST_SUB_SECTION = "cst_subsection";
    private static final String CST_TOPIC = "cst_topic";

    // These are the classification data objects for the most specific parts,
    // could be null of course
    private static final String SSTS_SECTION = "ssts_section";
    private static final String SSTS_SUB_SECTION = "ssts_subsection";
    private static final String SSTS_TOPIC = "ssts_topic";
    private static final String SSTS_SUB_TOPIC = "ssts_subtopic";

    /**
     * The application package name is written to both outputs for every request.
     */
    private static final String PACKAGE_NAME = "PackageName";

    public static final String VIDEO_START_AUTO = "auto-continuous";
    public static final String VIDEO_START_USER = "user";

    static final String TOPIC = "topic";
    static final String CONTENT_ID = "contentid";
    static final String PAGE_TYPE = "pageType";

    static final String SERIES = "series";
    static final String TITLE = "title";
    static final String AD_COUNT = "adcount";
    static final String DEVICE_TYPE = "devicetype";
    static final String FONT_SIZE = "fontsize";
    static final String IS_NIGHT_MODE = "nightmode";
    static final String MV_PLACEMENT_KEY = "MVPlacementKey";
    static final String AD_ID = "androidid";
    static final String BUILD = "build";
    static final String POSITION = "position";
    static final String SUBSCRIBER_STATUS = "ss";
    static final String PLAYER_TYPE = "playertype";
    static final String VIDEO_START = "videostart";
    static final String USER_GUID = "userguid";
    static final String CLIENT_ID = "clientId";
    /**
     * Shares the key "features" with FEATURES. buildAdExtrasAsMap puts features after
     * storyHighlights, so when both are set the features value replaces this one in the map.
     */
    static final String STORY_HIGHLIGHTS = "features";
    static final String VER = "ver";
    static final String ID_FLAG = "idFlag";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";
    static final String CACHE_ID = "cacheid";

    static final String BUILD_PHONE = "euclid-android-phone";
    static final String BUILD_TABLET = "euclid-android-tablet";
    static final String POSITION_PHONE_PREROLL = "android_phone_app-preroll";
    static final String POSITION_TABLET_PREROLL = "android_tablet_app-preroll";
    static final String PLAYER_TYPE_PHONE_PLAYER = "native-android-phone-playlist-player";
    static final String PLAYER_TYPE_TABLET_PLAYER = "native-android-tablet-playlist-player";
    static final String PLAYER_TYPE_PHONE_HERO = "native-android-phone-article-hero";
    static final String PLAYER_TYPE_TABLET_HERO = "native-android-tablet-article-hero";
    static final String PLAYER_TYPE_PHONE_EMBEDDED = "native-android-phone-article-embedded";
    static final String PLAYER_TYPE_TABLET_EMBEDDED = "native-android-tablet-article-embedded";
    static final String PLAYER_TYPE_PHONE_PROMO = "native-android-phone-section-promo";
    static final String PLAYER_TYPE_TABLET_PROMO = "native-android-tablet-section-promo";

    public static final String AIC = "aic";

    /**
     * Placed first in the comma-joined aic value whenever includeLongAnon returns true.
     */
    public static final String LONG_ANON_VALUE = "LongAnon";

    /**
     * Bundle is not serialized with the object, so getAdExtrasAsBundle rebuilds this from
     * adExtrasAsMap when it is null.
     */
    private transient Bundle adExtrasAsBundle;
    private Map<String, String> adExtrasAsMap;
    /**
     * Either empty or a fragment that starts with "&", as produced by buildVideoAdExtras.
     */
    private String videoAdExtras;

    private String contentUrl;

    /**
     * Read by getAdCount and by MutableBuilder(AdParams). The object shares this builder with
     * whoever called build(), so it is not a snapshot.
     */
    private transient MutableBuilder builder;

    /**
     * initDeviceTargetingId runs first because both builders below read
     * AdUtility.deviceTargetingId and AdUtility.adTrackingIsLimited. The Bundle is built from the
     * finished map, so the map must come before it.
     */
    private AdParams(MutableBuilder builder) {
        this.builder = builder;
        AdUtility.initDeviceTargetingId(builder.context);
        contentUrl = builder.contentUrl;
        adExtrasAsMap = buildAdExtrasAsMap(builder);
        adExtrasAsBundle = buildAdExtrasAsBundle(adExtrasAsMap);
        videoAdExtras = buildVideoAdExtras(builder);
    }

    private MutableBuilder getBuilder() {
        return builder;
    }

    String getContentUrl() {
        return contentUrl;
    }

    /**
     * After deserialization the transient Bundle is null, so it is rebuilt from the serialized
     * map. Later calls return that same instance.
     */
    Bundle getAdExtrasAsBundle() {
        if (adExtrasAsBundle == null) {
            adExtrasAsBundle = buildAdExtrasAsBundle(adExtrasAsMap);
        }
        return adExtrasAsBundle;
    }

    Map<String, String> getAdExtrasAsMap() {
        return adExtrasAsMap;
    }

    String getVideoAdExtras() {
        return videoAdExtras;
    }

    /**
     * Returns the raw builder value, which may be the -1 sentinel even though the map then carries
     * no adcount key.
     */
    int getAdCount() {
        return builder.adCount;
    }

    //Builder conversion helpers

    private static String pageTypeToString(AdUtility.PageType pageType) {
        // Lowercases the enum constant name and turns underscores into hyphens. For example, a
        // constant named SECTION_FRONT becomes "section-front".
        return pageType.toString().toLowerCase(Locale.US).replace('_', '-');
    }

    // Builder implements

    private static Map<String, String> buildAdExtrasAsMap(MutableBuilder builder) {
        Map<String, String> map = new HashMap<>();

        if (builder.storyHighlights != null) {
            map.put(STORY_HIGHLIGHTS, builder.storyHighlights);
        }

        if (builder.contentId != null) {
            map.put(CONTENT_ID, builder.contentId);
        }

        if (builder.pageType != null) {
            map.put(PAGE_TYPE, pageTypeToString(builder.pageType));
        }

        if (builder.series != null) {
            map.put(SERIES, builder.series);
        }

        if (builder.title != null) {
            map.put(TITLE, builder.title);
        }

        if (builder.topic != null) {
            map.put(TOPIC, builder.topic);
        }

        if (builder.adCount > 0) {
            map.put(AD_COUNT, String.valueOf(builder.adCount));
        }

        if (builder.deviceType != null) {
            map.put(DEVICE_TYPE, builder.deviceType);
        }

        if (builder.fontSize > 0f) {
            map.put(FONT_SIZE, String.valueOf(builder.fontSize));
        }

        // nightmode is always "true" or "false". MVPlacementKey stays null unless setIsNightMode
        // was called, because only that setter assigns it.
        map.put(IS_NIGHT_MODE, String.valueOf(builder.isNightMode));
        map.put(MV_PLACEMENT_KEY, builder.mvPlacementKey);

        if (builder.cacheId != null) {
            map.put(CACHE_ID, builder.cacheId);
        }

        if (builder.position != null) {
            map.put(POSITION, builder.position);
        }

        if (builder.frontAssignment != null) {
            map.put(FRONT_ASSIGNMENT, builder.frontAssignment);
        }

        if (builder.categoryValue != null) {
            map.put(CATEGORY_VALUE, builder.categoryValue);
        }

        if (builder.features != null) {
            map.put(FEATURES, builder.features);
        }

        if (builder.awsVariant != null) {
            map.put(AWS_VARIANT, builder.awsVariant);
        }

        if (builder.subscriberStatus != null) {
            map.put(SUBSCRIBER_STATUS, builder.subscriberStatus);
        }

        if (builder.build != null) {
            map.put(BUILD, builder.build);
        }

        if (builder.userGuid != null) {
            map.put(USER_GUID, builder.userGuid);
        }

        // AdAnalytics never yields null, so every cst_* and ssts_* key is present with at least
        // "NA".
        AdAnalytics analytics = new AdAnalytics(builder.cst, builder.ssts);
        map.put(CST_SECTION, analytics.getCstSection());
        map.put(CST_SUB_SECTION, analytics.getCstSubSection());
        map.put(CST_TOPIC, analytics.getCstTopic());

        map.put(SSTS_SECTION, analytics.getSstsSection());
        map.put(SSTS_SUB_SECTION, analytics.getSstsSubSection());
        map.put(SSTS_TOPIC, analytics.getSstsTopic());
        map.put(SSTS_SUB_TOPIC, analytics.getSstsSubTopic());

        map.put(PACKAGE_NAME, builder.context.getApplicationContext().getPackageName());
        map.put(CLIENT_ID, OmnitureTracker.getClientId());
        map.put(VER, DeviceInfoUtility.getVersion(builder.context));
        // Inverted flag: "true" means ad tracking is not limited.
        map.put(ID_FLAG, String.valueOf(!AdUtility.adTrackingIsLimited));
        map.put(AD_ID, AdUtility.deviceTargetingId);

        // The aic key is added only when at least one trait exists, because buildUserTraits
        // returns null for an empty list.
        String aic = buildUserTraits(includeLongAnon(builder), builder.qq_id, builder.aicParams);
        if (aic != null) {
            map.put(AIC, aic);
        }

        // Index 0 is latitude and index 1 is longitude. When no stored location exists, both keys
        // are left out; they never go into the video string.
        double[] coords = PreferencesManager.getLastKnownLatLongDecoded(builder.context);
        if (coords != null) {
            map.put(LATITUDE, String.valueOf(coords[0]));
            map.put(LONGITUDE, String.valueOf(coords[1]));
        }

        return map;
    }

    /**
     * Traits keep a fixed order: LongAnon, then qqid, then the partner string. Null or empty
     * strings are skipped. For example, includeLongAnon=true, qqid "q1" and an empty partner
     * string give "LongAnon,q1".
     */
    private static String buildUserTraits(boolean includeLongAnon, String qqid, String channelPartnerInfo) {
        ArrayList<String> userTraitsList = new ArrayList<>();

        if (includeLongAnon) {
            userTraitsList.add(LONG_ANON_VALUE);
        }

        if (qqid != null && !qqid.isEmpty()) {
            userTraitsList.add(qqid);
        }

        if (channelPartnerInfo != null && !channelPartnerInfo.isEmpty()) {
            userTraitsList.add(channelPartnerInfo);
        }

        // Returning null rather than "" is what lets both callers omit the aic key entirely.
        if (userTraitsList.isEmpty()) {
            return null;
        }

        return String.join(",", userTraitsList);
    }

    private static boolean includeLongAnon(MutableBuilder builder) {
        // The test flag forces the LongAnon trait no matter what. Otherwise the trait needs a
        // long-installed, recently active user who has never logged in.
        return ((isLongAnon(builder.context, builder.lastActiveTimestamp)) && (!builder.hasEverLoggedIn)) || builder.testUserTraitsPair;
    }

    /**
     * True only when the app was first installed more than 90 days ago and lastActiveTimestamp is
     * less than 7 days old. For example, an install 100 days ago with last activity 2 days ago
     * returns true. An install 30 days ago returns false whatever the activity.
     */
    private static Boolean isLongAnon(Context context, long lastActiveTimestamp) {

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            // Elapsed milliseconds since the first install, as recorded by PackageManager.
            long timeOfInstallation = System.currentTimeMillis() - packageInfo.firstInstallTime;

            // The 1000L forces long arithmetic. 90 days is 7,776,000,000 ms, which exceeds the int
            // maximum of 2,147,483,647.
            long MILLIS_90_DAYS = 1000L * 60 * 60 * 24 * 90;
            boolean moreThanNinetyDaysSinceInstall = timeOfInstallation > MILLIS_90_DAYS;

            // Seven days is 604,800,000 ms, which fits in an int, so this product is exact before
            // it widens to long.
            long MILLIS_7_DAYS = 1000 * 60 * 60 * 24 * 7;
            // With the default lastActiveTimestamp of 0 the difference is the whole epoch offset,
            // so this is false.
            boolean lessThanSevenDaysSinceLastActive = (System.currentTimeMillis() - lastActiveTimestamp) < MILLIS_7_DAYS;

            return moreThanNinetyDaysSinceInstall && lessThanSevenDaysSinceLastActive;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies every map entry as a string extra. Null values such as an unset MVPlacementKey are
     * stored as null strings.
     */
    private static Bundle buildAdExtrasAsBundle(Map<String, String> adExtrasAsMap) {
        Bundle adExtrasAsBundle = new Bundle();

        for (Map.Entry<String, String> entry : adExtrasAsMap.entrySet()) {
            adExtrasAsBundle.putString(entry.getKey(), entry.getValue());
        }

        return adExtrasAsBundle;
    }

    /**
     * Collects key=value pairs into custom parameters, then URL-encodes that whole string once so
     * it travels as a single cust_params value. Pair values are not encoded individually before
     * joining. This output omits series, adCount, device type, font size, night mode,
     * MVPlacementKey, awsVariant and storyHighlights. It adds ttid, videotag, origin, playertype
     * and videostart, which the map lacks.
     */
    private static String buildVideoAdExtras(MutableBuilder builder) {
        StringBuilder sb = new StringBuilder();

        if (builder.contentId != null) {
            addExtra(sb, CONTENT_ID, builder.contentId);
        }

        if (builder.pageType != null) {
            addExtra(sb, PAGE_TYPE, pageTypeToString(builder.pageType));
        }

        if (builder.title != null) {
            addExtra(sb, TITLE, builder.title);
        }

        if (builder.topic != null) {
            addExtra(sb, TOPIC, builder.topic);
        }

        if (builder.videoId != null) {
            addExtra(sb, TTID, builder.videoId);
        }

        if (builder.videoTag != null) {
            addExtra(sb, VIDEO_TAG, builder.videoTag);
        }

        if (builder.position != null) {
            addExtra(sb, POSITION, builder.position);
        }

        if (builder.origin != null) {
            addExtra(sb, ORIGIN, builder.origin);
        }

        if (builder.frontAssignment != null) {
            addExtra(sb, FRONT_ASSIGNMENT, builder.frontAssignment);
        }

        if (builder.categoryValue != null) {
            addExtra(sb, CATEGORY_VALUE, builder.categoryValue);
        }

        if (builder.features != null) {
            addExtra(sb, FEATURES, builder.features);
        }

        // No null check here because addExtra skips null values itself. The default "non"
        // therefore appears unless subscriberStatus was set to null.
        addExtra(sb, SUBSCRIBER_STATUS, builder.subscriberStatus);

        if (builder.build != null) {
            addExtra(sb, BUILD, builder.build);
        }

        if (builder.playerType != null) {
            addExtra(sb, PLAYER_TYPE, builder.playerType);
        }

        if (builder.videoStart != null) {
            addExtra(sb, VIDEO_START, builder.videoStart);
        }

        if (builder.userGuid != null) {
            addExtra(sb, USER_GUID, builder.userGuid);
        }

        // These values are never null, so custParams always holds at least the seven
        // classification pairs.
        AdAnalytics analytics = new AdAnalytics(builder.cst, builder.ssts);
        addExtra(sb, CST_SECTION, analytics.getCstSection());
        addExtra(sb, CST_SUB_SECTION, analytics.getCstSubSection());
        addExtra(sb, CST_TOPIC, analytics.getCstTopic());

        addExtra(sb, SSTS_SECTION, analytics.getSstsSection());
        addExtra(sb, SSTS_SUB_SECTION, analytics.getSstsSubSection());
        addExtra(sb, SSTS_TOPIC, analytics.getSstsTopic());
        addExtra(sb, SSTS_SUB_TOPIC, analytics.getSstsSubTopic());

        addExtra(sb, PACKAGE_NAME, builder.context.getApplicationContext().getPackageName());
        addExtra(sb, CLIENT_ID, OmnitureTracker.getClientId());
        addExtra(sb, VER, DeviceInfoUtility.getVersion(builder.context));
        addExtra(sb, ID_FLAG, String.valueOf(!AdUtility.adTrackingIsLimited));
        addExtra(sb, AD_ID, AdUtility.deviceTargetingId);

        String aic = buildUserTraits(includeLongAnon(builder), builder.qq_id, builder.aicParams);
        if (aic != null) {
            addExtra(sb, AIC, aic);
        }
        //Note: DO NOT add LATITUDE, LONGITUDE, or CACHE_ID

        String custParams = sb.toString();
        // Encoding turns the separators into escapes. For example,
        // "contentid=123&pageType=article" becomes "contentid%3D123%26pageType%3Darticle". If the
        // charset is rejected, the unencoded string is used as it stands.
        try {
            custParams = URLEncoder.encode(custParams, "utf-8");
        } catch (UnsupportedEncodingException u) {
            u.printStackTrace();
        }

        // The StringBuilder is reused for the final fragment. description_url comes first and
        // cust_params second, and each one starts with "&", giving for example
        // "&description_url=https%3A%2F%2F...&cust_params=...".
        sb = new StringBuilder();

        String contentUrl = builder.contentUrl;
        // A null or empty content URL, or an encoding failure, leaves description_url out while
        // cust_params is still added.
        if (contentUrl != null && !contentUrl.isEmpty()) {
            try {
                String encodedUrl = URLEncoder.encode(contentUrl, "UTF-8");
                sb.append("&description_url=").append(encodedUrl);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        if (custParams.length() > 0) {
            sb.append("&cust_params=").append(custParams);
        }

        return sb.toString();
    }

    /**
     * Skips null values. It adds "&" only when something is already in the buffer, so the first
     * pair has no leading separator. Names and values are appended raw.
     */
    private static void addExtra(StringBuilder sb, String name, String value) {
        if (value != null ) {
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(name).append("=").append(value);
        }
    }


    // MutableBuilder

    public static class MutableBuilder {

        /**
         * Epoch milliseconds. The default of 0 makes isLongAnon treat the user as not recently
         * active.
         */
        private long lastActiveTimestamp;
        private boolean hasEverLoggedIn;
        /**
         * When true, the LongAnon trait is added even for users who logged in or are not
         * long-installed.
         */
        private boolean testUserTraitsPair;
        private Context context;
        private String contentId;
        private AdUtility.PageType pageType;
        private String series;
        private String title;
        private String topic;
        private String videoId;
        private String videoTag;
        private String contentUrl;
        private int adCount;
        private String deviceType;
        /**
         * The default of 0 leaves fontsize out of the map, since only positive sizes are written.
         */
        private float fontSize;
        private boolean isNightMode;
        private String mvPlacementKey;
        private String clientId;
        private String cacheId;
        private String position;
        private String origin;
        private String cst;
        private String frontAssignment;
        private String categoryValue;
        private String features;
        private String awsVariant;
        private String subscriberStatus = "non"; // default to not subscriber
        private String build;
        private String playerType;
        private String videoStart;
        private String userGuid;
        private String storyHighlights;
        private Classification ssts;
        private String qq_id;
        private String aicParams;

        /**
         * adCount starts at the -1 sentinel. Only the application context is kept, and build is
         * seeded from AdUtilityKt.getAdBuild. This constructor does not set mvPlacementKey.
         */
        public MutableBuilder(Context context) {
            adCount = NO_AD_COUNT;
            this.context = context.getApplicationContext();
            build = AdUtilityKt.getAdBuild(context);
        }

        /**
         * Copies every field from the builder held by existing, including build, without calling
         * getAdBuild again. Context and the ssts Classification are shared references.
         */
        public MutableBuilder(AdParams existing) {
            MutableBuilder existingBuilder = existing.getBuilder();

            this.context = existingBuilder.context;
            this.contentId = existingBuilder.contentId;
            this.pageType = existingBuilder.pageType;
            this.series = existingBuilder.series;
            this.title = existingBuilder.title;
            this.topic = existingBuilder.topic;
            this.videoId = existingBuilder.videoId;
            this.videoTag = existingBuilder.videoTag;
            this.contentUrl = existingBuilder.contentUrl;
            this.adCount = existingBuilder.adCount;
            this.deviceType = existingBuilder.deviceType;
            this.fontSize = existingBuilder.fontSize;
            this.isNightMode = existingBuilder.isNightMode;
            this.clientId = existingBuilder.clientId;
            this.cacheId = existingBuilder.cacheId;
            this.position = existingBuilder.position;
            this.mvPlacementKey = existingBuilder.mvPlacementKey;
            this.origin = existingBuilder.origin;
            this.cst = existingBuilder.cst;
            this.ssts = existingBuilder.ssts;
            this.frontAssignment = existingBuilder.frontAssignment;
            this.categoryValue = existingBuilder.categoryValue;
            this.features = existingBuilder.features;
            this.awsVariant = existingBuilder.awsVariant;
            this.subscriberStatus = existingBuilder.subscriberStatus;
            this.build = existingBuilder.build;
            this.playerType = existingBuilder.playerType;
            this.videoStart = existingBuilder.videoStart;
            this.userGuid = existingBuilder.userGuid;
            this.hasEverLoggedIn = existingBuilder.hasEverLoggedIn;
            this.testUserTraitsPair = existingBuilder.testUserTraitsPair;
            this.storyHighlights = existingBuilder.storyHighlights;

            this.lastActiveTimestamp = existingBuilder.lastActiveTimestamp;
            this.qq_id = existingBuilder.qq_id;
            this.aicParams = existingBuilder.aicParams;
        }

        public MutableBuilder setLastActiveTimestamp(long lastActiveTimestamp) {
            this.lastActiveTimestamp = lastActiveTimestamp;
            return this;
        }

        /**
         * Takes a Boolean and unboxes it into a primitive, so passing null throws
         * NullPointerException.
         */
        public MutableBuilder setHasEverLoggedIn(Boolean hasEverLoggedIn) {
            this.hasEverLoggedIn = hasEverLoggedIn;
            return this;
        }

        /**
         * Also unboxed, so null throws NullPointerException.
         */
        public MutableBuilder setTestUserTraitsPair(Boolean testUserTraitsPair) {
            this.testUserTraitsPair = testUserTraitsPair;
            return this;
        }

         public MutableBuilder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public MutableBuilder setPageType(AdUtility.PageType pageType) {
            this.pageType = pageType;
            return this;
        }

        public MutableBuilder setSeries(String series) {
            this.series = series;
            return this;
        }

        public MutableBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MutableBuilder setTopic(String topic) {
            this.topic = topic;
            return this;
        }

        public MutableBuilder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public MutableBuilder setVideoTag(String videoTag) {
            this.videoTag = videoTag;
            return this;
        }

        public MutableBuilder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * Values of 0 or below are kept here, but they produce no adcount key in the map.
         */
        public MutableBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        MutableBuilder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public MutableBuilder setFontSize(float fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        /**
         * This setter is the only place mvPlacementKey is assigned: "dark" for night mode, "light"
         * otherwise.
         */
        public MutableBuilder setIsNightMode(boolean isNightMode) {
            this.isNightMode = isNightMode;
            this.mvPlacementKey = (isNightMode) ? "dark" : "light";
            return this;
        }

        MutableBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        MutableBuilder setCacheId(String cacheId) {
            this.cacheId = cacheId;
            return this;
        }

        public MutableBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public MutableBuilder setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public MutableBuilder setCst(String cst) {
            this.cst = cst;
            return this;
        }

        public MutableBuilder setSsts(Classification ssts) {
            this.ssts = ssts;
            return this;
        }

        public MutableBuilder setFrontAssignment(String frontAssignment) {
            this.frontAssignment = frontAssignment;
            return this;
        }

        public MutableBuilder setCategoryValue(String categoryValue) {
            this.categoryValue = categoryValue;
            return this;
        }

        public MutableBuilder setFeatures(String features) {
            this.features = features;
            return this;
        }

        public MutableBuilder setAwsVariant(String awsVariant) {
            this.awsVariant = awsVariant;
            return this;
        }

        /**
         * Passing null drops the ss key from both outputs. If this setter is never called, the
         * field stays "non".
         */
        public MutableBuilder setSubscriberStatus(String subscriberStatus) {
            this.subscriberStatus = subscriberStatus;
            return this;
        }

        public MutableBuilder setBuild(String build) {
            this.build = build;
            return this;
        }

        public MutableBuilder setPlayerType(String playerType) {
            this.playerType = playerType;
            return this;
        }

        public MutableBuilder setVideoStart(String videoStart) {
            this.videoStart = videoStart;
            return this;
        }

        public MutableBuilder setUserGuid(String userGuid) {
            this.userGuid = userGuid;
            return this;
        }

        /**
         * Each call recomputes every output in a new AdParams. The new object keeps a reference to
         * this builder, so later setter calls change what its getAdCount and
         * MutableBuilder(AdParams) see, but not its already-built map or strings.
         */
        public AdParams build() {
            return new AdParams(this);
        }

        /**
         * An empty or null id is ignored by buildUserTraits.
         */
        public MutableBuilder setQqid(String qq_id) {
            this.qq_id = qq_id;
            return this;
        }

        public MutableBuilder setStoryHighlights(String storyHighlights) {
            this.storyHighlights = storyHighlights;
            return this;
        }

        /**
         * Appended last to the aic list when it is non-null and non-empty.
         */
        public MutableBuilder setAicParams(String aicParams) {
            this.aicParams = aicParams;
            return this;
        }
    }

    // Helper class to make code clearer

    private static class AdAnalytics {

        /**
         * Raw inputs. init lowercases cst in place after it is stored.
         */
        private String cst;
        private Classification ssts;

        private String cstSection;
        private String cstSubSection;
        private String cstTopic;

        private String sstsSection;
        private String sstsSubSection;
        private String sstsTopic;
        private String sstsSubTopic;

        /**
         * init runs here, so every getter returns a value from the first call onward.
         */
        public AdAnalytics(String cst, Classification ssts) {
            this.cst = cst;
            this.ssts = ssts;
            init();
        }

        public String getCstSection() {
            return cstSection;
        }

        public String getCstSubSection() {
            return cstSubSection;
        }

        public String getCstTopic() {
            return cstTopic;
        }

        public String getSstsSection() {
            return sstsSection;
        }

        public String getSstsSubSection() {
            return sstsSubSection;
        }

        public String getSstsTopic() {
            return sstsTopic;
        }

        public String getSstsSubTopic() {
            return sstsSubTopic;
        }

        /**
         * Two independent sources fill separate fields. cst yields up to three parts, and ssts
         * yields four separately stored parts. Either source may be missing, which leaves its
         * fields as "NA".
         */
        private void init() {

            // Default all values to "NA" so they are never null
            cstSection = "NA";
            cstSubSection = "NA";
            cstTopic = "NA";
            sstsSection = "NA";
            sstsSubSection = "NA";
            sstsTopic = "NA";
            sstsSubTopic = "NA";

            // Handle omniture classification
            if (!GeneralUtilities.isNull(cst)) {

                // toLowerCase() without a locale uses the device default locale.
                cst = cst.toLowerCase();

                // Splits on "/". "News/Politics/Elections" gives news, politics and elections,
                // "news/politics" leaves topic as "NA", and segments past the third are ignored. A
                // leading slash, as in "/news", makes the section an empty string. A trailing
                // slash, as in "news/", gives only one part because split drops trailing empty
                // strings.
                if (cst.contains("/")) {
                    String[] sectionArray = cst.split("/");
                    cstSection = sectionArray[0];
                    if (sectionArray.length >= 2) {
                        cstSubSection = sectionArray[1];
                    }
                    if (sectionArray.length >= 3) {
                        cstTopic = sectionArray[2];
                    }
                } else {
                    // With no slash, the whole lowercased value becomes the section, and
                    // subsection and topic stay "NA".
                    cstSection = cst;
                }
            }

            // Handle SSTS classification
            if (ssts != null) {

                // Each ssts part is lowercased when GeneralUtilities.isNull reports it present,
                // and otherwise it is set back to "NA".
                if (!GeneralUtilities.isNull(ssts.getSection())) {
                    sstsSection = ssts.getSection().toLowerCase();
                } else {
                    sstsSection = "NA";
                }

                if (!GeneralUtilities.isNull(ssts.getSubsection())) {
                    sstsSubSection = ssts.getSubsection().toLowerCase();
                } else {
                    sstsSubSection = "NA";
                }

                if (!GeneralUtilities.isNull(ssts.getTopic())) {
                    sstsTopic = ssts.getTopic().toLowerCase();
                } else {
                    sstsTopic = "NA";
                }

                if (!GeneralUtilities.isNull(ssts.getSubtopic())) {
                    sstsSubTopic = ssts.getSubtopic().toLowerCase();
                } else {
                    sstsSubTopic = "NA";
                }
            }
        }
    }
}
