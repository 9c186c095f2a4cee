/*
 * Turns a nested map of parsed app configuration into a serializable configuration object, then
 * answers feature-flag and settings queries from it. transform reads the top-level map and its
 * "generalConfig" sub-map, casts each entry and stores it in a field. Nested sections are handed
 * to other config classes' transform methods or to ContentRetriever's JSON mapping. A key that is
 * absent leaves the field at its initializer, or at whatever an earlier transform set, so
 * transform must run before the getters mean anything. A few getters combine a stored flag with
 * runtime state such as consent status, subscription access, saved content or the build flavor.
 * transform also writes static state: ConsentService.isOneTrustEnabled and EEditionConfig.init.
 */
package com.alravik.android.news.features.configuration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.configuration.LegalUrl;
import com.alravik.android.configuration.entities.AdFreePromptConfig;
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfig;
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfigImpl;
import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.AppReviewConfig;
import com.alravik.android.configuration.entities.AutoFragmentConfig;
import com.alravik.android.configuration.entities.CatchUpEntertainmentConfig;
import com.alravik.android.configuration.entities.ChannelSuggestConfig;
import com.alravik.android.configuration.entities.ContentApiFeatures;
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig;
import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.configuration.entities.FeedRecAiConfig;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.FollowableTopicConfig;
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig;
import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.configuration.entities.ListicleConfig;
import com.alravik.android.configuration.entities.LiveCoverage;
import com.alravik.android.configuration.entities.LocalContentMatchConfig;
import com.alravik.android.configuration.entities.Location;
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig;
import com.alravik.android.configuration.entities.NavigationRibbonConfig;
import com.alravik.android.configuration.entities.NavigationRibbonConfigImpl;
import com.alravik.android.configuration.entities.NewsSegment;
import com.alravik.android.configuration.entities.PersonalizedModuleConfig;
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig;
import com.alravik.android.configuration.entities.PuzzlesTabConfig;
import com.alravik.android.configuration.entities.PuzzlesTabConfigImpl;
import com.alravik.android.configuration.entities.SignInPromptConfig;
import com.alravik.android.configuration.entities.SuggestedTopicsConfig;
import com.alravik.android.configuration.entities.TaboolaFrontsConfig;
import com.alravik.android.configuration.entities.MelsadexConfig;
import com.alravik.android.configuration.impl.AdConfigurationImpl;
import com.alravik.android.configuration.impl.AdFreePromptConfigImpl;
import com.alravik.android.configuration.impl.AppReviewConfigImpl;
import com.alravik.android.configuration.impl.AutoFragmentConfigImpl;
import com.alravik.android.configuration.impl.ChannelSuggestConfigImpl;
import com.alravik.android.configuration.impl.ContentApiFeaturesImpl;
import com.alravik.android.configuration.impl.ContinuousLoadMoreConfigImpl;
import com.alravik.android.configuration.impl.DefaultHomeOption;
import com.alravik.android.configuration.impl.EEditionConfig;
import com.alravik.android.configuration.impl.EnhancedFeedbackConfigImpl;
import com.alravik.android.configuration.impl.EnvironmentImpl;
import com.alravik.android.configuration.impl.FeedRecAiConfigImpl;
import com.alravik.android.configuration.impl.FireflyConfigImpl;
import com.alravik.android.configuration.impl.FollowableTopicConfigImpl;
import com.alravik.android.configuration.impl.ForceUpgradeConfigImpl;
import com.alravik.android.configuration.impl.FrontAutoRefreshConfigImpl;
import com.alravik.android.configuration.impl.FrontModulesConfigsImpl;
import com.alravik.android.configuration.impl.ListicleConfigImpl;
import com.alravik.android.configuration.impl.LiveCoverageImpl;
import com.alravik.android.configuration.impl.LocalContentMatchConfigImpl;
import com.alravik.android.configuration.impl.LocationImpl;
import com.alravik.android.configuration.impl.MoreLikeThisRecAIConfigImpl;
import com.alravik.android.configuration.impl.NewsLetterConfig;
import com.alravik.android.configuration.impl.NewsSegmentImpl;
import com.alravik.android.configuration.impl.PersonalizedModuleConfigImpl;
import com.alravik.android.configuration.impl.PremiumContinuousLoadMoreConfigImpl;
import com.alravik.android.configuration.impl.SearchConfigImpl;
import com.alravik.android.configuration.impl.SignInPromptConfigImpl;
import com.alravik.android.configuration.impl.StoryHighlightsConfig;
import com.alravik.android.configuration.impl.SuggestedTopicsConfigImpl;
import com.alravik.android.configuration.impl.TaboolaFrontsConfigImpl;
import com.alravik.android.configuration.impl.MelsadexConfigImpl;
import com.alravik.android.content.Transformer;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.core.data.fronts.FrontDto;
import com.alravik.android.news.core.entities.content.fronts.Front;
import com.alravik.android.news.entities.ArticlePlusConfig;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Application configuration built from the parsed app config map.
 */
public class ApplicationConfigurationImpl extends ApplicationConfiguration implements Transformer<Map<String,Object>, ApplicationConfigurationImpl>, Serializable {
    /**
     * Key looked up in the application's manifest meta-data by getMetaData when
     * getDeepLinkCustomScheme runs for the first time.
     */
    private static final String DEEP_LINK_SCHEME = "DEEP_LINK_SCHEME";
    /**
     * Built-in targets for four of the names getDocumentUrl accepts, together with
     * DEFAULT_PRIVACY_URL, DEFAULT_CA_PRIVACY_URL and DEFAULT_TOS_URL below. Each is returned only
     * when legalUrls holds no entry whose title matches that document's display title.
     */
    private static final String DEFAULT_STAC_URL = "https://legal.example/about-your-subscription/";
    private static final String DEFAULT_PRIVACY_URL = "https://legal.example/privacy/";
    private static final String DEFAULT_CA_PRIVACY_URL = "https://legal.example/privacy-policy/";
    private static final String DEFAULT_TOS_URL = "https://legal.example/terms/";
    /**
     * 12 hours × 60 = 720 minutes. getAppConfigRefreshTimeInMin returns this whenever the stored
     * refresh time is zero or negative.
     */
    private static final int TWELVE_HOURS_IN_MINUTES = 720;

    /**
     * Ties the serialized form to this constant. Changing it makes instances serialized under the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8322045556311066815L;
    private String adChoicesUrl;
    private String faqUrl;
    private String publicationName;
    private String website;
    /**
     * Starts as an empty string rather than null, so transform can call isBlank on it directly. It
     * stays empty when neither "hostname" nor "website" is configured.
     */
    private String hostname = "";
    private String commentSite;
    private String siteCode;
    private String contentApiUrlPattern;
    private String gupBucketsUaid;
    private boolean contributorPhotoEnabled;
    /**
     * Becomes true only when generalConfig holds "adFreeEnabled" as a Boolean true. Any other
     * value or type resets it to false on each transform that has a generalConfig.
     */
    private boolean adFreeEnabled = false;
    /**
     * Replaced from the top-level key "nextVideoRoadblockDuration", not from generalConfig. The
     * value must be an Integer or the cast fails.
     */
    private int nextVideoRoadblockDuration = 5;

    private boolean allowViewCommentsUnregistered;

    /**
     * Searched by title in getDocumentUrl. transform replaces the whole list only after every
     * element of "legalUrls.values" converts successfully.
     */
    private List<LegalUrl> legalUrls = new ArrayList<>();

    private boolean forSubscribersHatEnabled = false;

    /**
     * Stays null until a transform sees a top-level "environments" map. getEnvironment guards
     * against that, but getEnvironments returns the null as is.
     */
    private Map<Environment.EnvironmentType, Environment> environments;

    /**
     * Defaults to true. isGoogleAnalyticsEnabled also requires that the build is not the one
     * Utils.isAmazonBuild reports.
     */
    private boolean googleAnalyticsEnabled = true;

    private boolean inlineGalleriesEnabled;

    private boolean kruxEnabled;

    private boolean bcTileEnabled;

    private boolean taboolaArticleRecommendationsEnabled;

    private boolean taboolaVideoRecommendationsEnabled;

    /**
     * Replaced wholesale only when "defaultHome" is present, otherwise it stays an empty list. The
     * getter hands out this same list object.
     */
    private List<DefaultHomeOption> defaultHomeOptions = new ArrayList<>();

    private boolean newsletterEnabled = true;
    /**
     * Set in step with fireFlyConfig: true only when a "firefly" map was parsed, false when the
     * default instance was created instead.
     */
    private boolean fireflyConfigured;

    private FireflyConfigImpl fireFlyConfig;

    private MelsadexConfig melsadexConfig;

    private String newsletterBusinessUnitCode;

    /**
     * Only the first element is ever read, by getNewsLetterListCode. Stored as the raw list from
     * the map, so it may be null.
     */
    private List<String> newsletterListCodes;

    private String newsletterWebLandingPageUrl;

    private boolean relatedArticlesEnabled;

    private boolean premiumRecirculationModuleEnabled;

    /**
     * Default of 6. Overridden only when generalConfig contains the key, and the value must then
     * be an Integer.
     */
    private int numRecentSectionsToRemember = 6;

    private AppReviewConfigImpl appReviewConfig;

    /**
     * Cached result of the manifest lookup. null is a valid cached value, because getMetaData
     * yields null for "n/a" or a missing key.
     */
    private String deepLinkCustomScheme = null;
    /**
     * Separate flag so that a cached null is not mistaken for "not yet looked up". Without it
     * every call would query PackageManager again.
     */
    private boolean deepLinkCustomSchemeInitialized;

    /**
     * Shared default for the phone and tablet flags below. transform copies it into both before
     * the device-specific keys can override either one.
     */
    private boolean popularFrontEnabled = true;
    private boolean popularFrontEnabledOnPhone;
    private boolean popularFrontEnabledOnTablet;
    private boolean forYouFrontEnabled = false;
    private boolean topicsFrontEnabledOnPhone = true;
    private boolean topicsFrontEnabledOnTablet = true;

    /**
     * Stay false unless generalConfig supplies a Boolean true for the matching key. The same holds
     * for the obits flags below.
     */
    private boolean savedFrontEnabledOnPhone = false;
    private boolean savedFrontEnabledOnTablet = false;

    private boolean obitsFrontEnabledOnPhone = false;
    private boolean obitsFrontEnabledOnTablet = false;

    /**
     * Replaced only by a non-empty String from generalConfig, so an empty or non-string value
     * keeps this default.
     */
    private String obitsNavModuleName = "obituaries_topstories";

    private int sessionPeriodForTopicsCoachMark = 20;

    /**
     * Default instance, so getPuzzlesTabConfig is non-null even when "puzzlesTab" is never
     * configured.
     */
    private PuzzlesTabConfig puzzlesTabConfig = new PuzzlesTabConfigImpl();

    /**
     * The numeric defaults in this group (40, 40, 5, 15) each hold until generalConfig contains
     * the matching key with an Integer value.
     */
    private int numFollowTopicResultsToDisplay = 40;

    private int numPersonalizedModuleResultsToDisplayInArticlePager = 40;

    private int followTopicsAdInterval = 5;

    private int checkTopicsContentPeriod = 15;

    private boolean atomsEnabled = false;

    /**
     * Filled by transform from "taboolaSstsBlocklist" strings. transform appends to this list
     * rather than replacing it, so entries from successive transform calls on one instance
     * accumulate.
     */
    private List<Classification> taboolaSstsBlocklist = new ArrayList<>();
    private TaboolaFrontsConfig taboolaFrontsConfig;
    private ContinuousLoadMoreConfig continuousLoadMoreConfig;
    private PremiumContinuousLoadMoreConfig premiumContinuousLoadMoreConfig;
    /**
     * Searched two levels deep by getFollowableTopicsConfigById. Replaced only when a top-level
     * "followableTopics" list is present.
     */
    private List<FollowableTopicConfig> followableTopicConfigs = new ArrayList<>();
    private MoreLikeThisRecAIConfig moreLikeThisRecAIConfig = new MoreLikeThisRecAIConfigImpl();
    private FeedRecAiConfig feedRecAiConfig = new FeedRecAiConfigImpl();

    /**
     * Replaced by the raw top-level "adjust" map whenever that key exists, even if the value is
     * null.
     */
    private Map<String, String> adjustTokens = new HashMap<>();

    private boolean subscribeMenuButtonEnabled = false;

    /**
     * Built by NewsSegmentImpl.transform from "segmentPriority" and returned by
     * getSegmentPriority.
     */
    private List<NewsSegment> newsSegments;

    private boolean adjustEnabled = false;

    /**
     * Three outcomes: a default instance when "searchConfig" is absent, the parsed one when
     * parsing succeeds, or null when its transform throws InvalidEntityException.
     */
    private SearchConfigImpl searchConfig;

    /**
     * Replaced by the raw "additionalSiteCodes" list when that key exists, so a null value there
     * makes it null.
     */
    private List<String> searchSiteCodes = new ArrayList<>();

    private boolean searchIncludesAdditionalSiteCodes = false;

    private int featuredTopicArticleModuleSize = 5;

    /**
     * Also copied into the static ConsentService.isOneTrustEnabled whenever "onetrust.enabled" is
     * configured. The consent service therefore sees the latest value.
     */
    private boolean onetrustEnabled = true;

    private boolean hideLocalSection = false;

    private boolean nightModeEnabled = false;

    private boolean hearStoryEnabled = false;

    /**
     * Defaults to true, unlike hearStoryEnabled. Replaced only when generalConfig supplies the
     * key.
     */
    private boolean hearStoryPremiumOnlyEnabled = true;

    private StoryHighlightsConfig storyHighlightsConfig = new StoryHighlightsConfig();

    /**
     * This flag and mParticleInProduction below default to true. Both are read from top-level keys
     * with a primitive boolean cast, so a non-Boolean value fails the transform.
     */
    private boolean mParticleEnabled = true;

    private boolean reviewedButtonsEnabled = true;

    private boolean mParticleInProduction = true;

    private LiveCoverage liveCoverage = new LiveCoverageImpl();

    private ListicleConfig listicleConfig = new ListicleConfigImpl();

    /**
     * Both tooltip methods return empty text unless this and the matching blocker flag are true.
     * Replaced only by a Boolean value.
     */
    private boolean gupSyncEnabled = false;

    private boolean savedBlockerEnabled = true;

    private boolean topicBlockerEnabled = true;

    /**
     * Default tooltip texts in this group contain inline bold markup. Each is replaced by a
     * non-null string from generalConfig with the same key.
     */
    private String newUserSavedBlockerText = "<b>Create a free account</b> to save articles so you can read them later.";

    private String unregisteredUserSavedBlockerText = "<b>Create a free account</b> to save more articles and access them across all your devices. (You can still access your older articles.)";

    private String newUserTopicBlockerText = "<b>Create a free account</b> to follow topics and stay up-to-date on all your devices.";

    private String unregisteredUserTopicBlockerText = "<b>Create a free account</b> to follow more topics. (You can still access your current topics.)";

    // Minutes between app config refreshes; zero or less falls back to twelve hours
    private int appConfigRefreshTimeInMin = 0;

    /**
     * Built by ChannelSuggestConfigImpl.transform from the raw "notificationChannelSuggestions"
     * value, which may be null.
     */
    private ChannelSuggestConfig channelSuggestConfig;

    private LocalContentMatchConfig localContentMatchConfig;

    /**
     * Stays null unless generalConfig contains "autoFragments".
     */
    private AutoFragmentConfig autoFragmentConfig;

    /**
     * This and maxLocalContentRadius stay 0 unless generalConfig supplies an Integer for them.
     */
    private int localContentRadius;

    private int maxLocalContentRadius;

    /**
     * Publication limits default to 5 and 10. Each is replaced only by a non-null Integer.
     */
    private int defaultPublicationsLimit = 5;

    private int expandedPublicationsLimit = 10;

    /**
     * Set to -1 when generalConfig lacks the key. It stays 0 when there is no generalConfig at
     * all.
     */
    private int articlesBeforeFollowTopicPrompt;

    /**
     * Stays null unless "frontsAutoRefreshTimeInMinute" was present, so callers of the getter can
     * receive null.
     */
    private FrontAutoRefreshConfigImpl frontAutoRefreshConfig;

    @Override
    public FrontAutoRefreshConfig getFrontAutoRefreshConfig() {
        return frontAutoRefreshConfig;
    }

    @Override
    public boolean isReviewedButtonsEnabled() {
        return reviewedButtonsEnabled;
    }
    @Override
    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    private AdditionalTopicsContentConfig additionalTopicsContentConfig = new AdditionalTopicsContentConfigImpl();

    /**
     * Looks at each top-level entry's front first and returns it on a match. Otherwise it scans
     * that entry's direct sub-topics before moving to the next entry, and nothing deeper is
     * searched. Example: top-level entry with front "a" and sub-topic front "b"; id "b" fails on
     * "a", then matches the sub-topic. Returns null when nothing matches or when id is null.
     */
    @Override
    public FollowableTopicConfig getFollowableTopicsConfigById(String id) {
        for (FollowableTopicConfig topicConfig : followableTopicConfigs) {
            if (topicConfig.getFront()!=null && topicConfig.getFront().equals(id)) {
                return topicConfig;
            } else if (topicConfig.getTopics()!=null) {
                for (FollowableTopicConfig subTopicConfig : topicConfig.getTopics()) {
                    if (subTopicConfig.getFront()!=null && subTopicConfig.getFront().equals(id)) {
                        return subTopicConfig;
                    }
                }
            }
        }
        return null;
    }

    private ArticlePlusConfig articlePlusConfig;

    @Override
    public ArticlePlusConfig getArticlePlusConfig() {
        return articlePlusConfig;
    }

    @Override
    public LiveCoverage getLiveCoverage() {
        return liveCoverage;
    }

    @Override
    public ListicleConfig getListicleConfig() {
        return listicleConfig;
    }

    @Override
    public MoreLikeThisRecAIConfig getMoreLikeThisRecAIConfig() {
        return moreLikeThisRecAIConfig;
    }

    @Override
    public FeedRecAiConfig getFeedRecAiConfig() {
        return feedRecAiConfig;
    }

    @Override
    public StoryHighlightsConfig getStoryHighlightsConfig() {
        return storyHighlightsConfig;
    }

    @Override
    public String getFollowableTopicsUaid() {
        return followableTopicsUaid;
    }

    @Override
    public boolean getContributorPhotoEnabled() {
        return contributorPhotoEnabled;
    }

    private String followableTopicsUaid;

    @Override
    public String getContentApiUrlPattern() {
        return contentApiUrlPattern;
    }

    @Override
    public String getSiteCode() {
        return siteCode;
    }

    /**
     * The first call reads manifest meta-data through getMetaData and caches it. Later calls
     * return the cached value even if a different context is passed.
     */
    @Override
    public String getDeepLinkCustomScheme(Context context) {
        if (!deepLinkCustomSchemeInitialized) {
            deepLinkCustomScheme = getMetaData(context,DEEP_LINK_SCHEME);
            deepLinkCustomSchemeInitialized = true;
        }
        return deepLinkCustomScheme;
    }

    private String recAiBaseUrl;
    private String parselyBaseUrl = "https://api.parsely.com/v2/";

    @Override
    public List<DefaultHomeOption> getHomeScreenOptions() {
        return defaultHomeOptions;
    }

    /**
     * Returns null both when no environments were configured and when the requested type was not
     * among them.
     */
    @Override
    public Environment getEnvironment(Environment.EnvironmentType type) {
        return environments != null ? environments.get(type) : null;
    }

    @Override
    public Map<Environment.EnvironmentType, Environment> getEnvironments() {
        return environments;
    }

    @Override
    public boolean isFireflyConfigured() {
        return fireflyConfigured;
    }

    @Override
    public boolean isAdFreeEnabled() {
        return adFreeEnabled;
    }

    private List<NewsLetterConfig> newsLettersConfigs;
    private List<Location> locations;
    private boolean hideAdsEnabled;
    private boolean enhancedUserFeedbackEnabled;
    private boolean parselyEnabled;
    private boolean opinionLabelEnabled;
    private boolean eventShareEnabled;
    private Map<String, AlertTag> alertTags;
    private EnhancedFeedbackConfigImpl enhancedFeedbackConfigs;
    private FrontModulesConfigsImpl frontModulesConfigs;
    private CriteoConfig criteoConfig;
    private SignInPromptConfig signInPromptConfig;
    private boolean isCaughtUpConfiguredSingleColumn = false;
    private long autoNavUserHomeInactivityPeriodInMillis;

    @Override
    public SearchConfigImpl getSearchConfig() {
        return searchConfig;
    }

    @Override
    public ForceUpgradeConfigImpl getForceUpdateConfig() {
        return forceUpdateConfig;
    }

    private ForceUpgradeConfigImpl forceUpdateConfig;

    @Override
    public boolean isHideAdsEnabled(){
        return hideAdsEnabled;
    }

    @Override
    public boolean isEnhancedUserFeedbackEnabled() {
        return enhancedUserFeedbackEnabled;
    }

    @Override
    public boolean isParselyEnabled() { return parselyEnabled; }

    @Override
    public boolean isOpinionLabelingEnabled() { return opinionLabelEnabled; }

    @Override
    public boolean isEventShareEnabled() { return eventShareEnabled; }

    @Override
    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public boolean isForSubscribersHatEnabled() {
        return forSubscribersHatEnabled;
    }

    @Override
    public Map<String, AlertTag> getAlertTags() {
        return alertTags;
    }

    @Override
    public long getautoNavUserHomeInactivityPeriodInMillis() {
        return autoNavUserHomeInactivityPeriodInMillis;
    }

    @Override
    public AdConfigurationImpl getAdConfiguration() {
        return adConfiguration;
    }

    private AdConfigurationImpl adConfiguration;

    @Override
    public String getFaqUrl() {
        return faqUrl;
    }

    /**
     * Matches names without regard to case. "ad_choices" and "faq" return the configured fields as
     * is, possibly null. The other four start from a built-in default and then look for a
     * legalUrls entry titled exactly like that document. Example: "TOS" gives the title "Terms of
     * Service"; an entry with that title supplies its URL, otherwise DEFAULT_TOS_URL is returned.
     * Unknown names return null.
     */
    @Override
    public String getDocumentUrl(String name) {
        if (name == null) {
            return null;
        }

        String url = null;

        String urlName = null;

        if (name.equalsIgnoreCase("ad_choices")) {
            url = adChoicesUrl;
        } else if (name.equalsIgnoreCase("privacy")) {
            urlName = "Privacy Policy";
            url = DEFAULT_PRIVACY_URL;
        } else if (name.equalsIgnoreCase("faq")) {
            url = faqUrl;
        } else if (name.equalsIgnoreCase("tos")) {
            urlName = "Terms of Service";
            url = DEFAULT_TOS_URL;
        } else if (name.equalsIgnoreCase("caprivacy")) {
            urlName = "Your California Privacy Rights / Privacy Policy";
            url = DEFAULT_CA_PRIVACY_URL;
        } else if (name.equalsIgnoreCase("stac")) {
            urlName = "Subscription Terms & Conditions";
            url = DEFAULT_STAC_URL;
        }

        // Only the four names that set urlName consult legalUrls. The title comparison is
        // case-sensitive and the first matching entry wins.
        if (urlName != null) {
            for (LegalUrl legalUrl : legalUrls) {
                if (legalUrl.getTitle().equals(urlName)) {
                    url = legalUrl.getUrl();
                    break;
                }
            }
        }
        return url;
    }

    @Override
    public String getPublicationName() {
        return publicationName;
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public String getHostname() {
        return hostname;
    }

    @Override
    public String getCommentSite() {
        return commentSite;
    }

    @Override
    public boolean getAllowViewCommentsUnregistered() {
        return allowViewCommentsUnregistered;
    }

    /**
     * Delegates to frontModulesConfigs, which is assigned only inside transform. Calling this
     * first dereferences a null field.
     */
    @Override
    public Map<String, FrontConfig> getFrontConfigsByColumnCount(int columnCount) {
        return frontModulesConfigs.getFrontConfigsByColumnCount(columnCount);
    }

    @Override
    public ContinuousLoadMoreConfig getContinuousLoadMoreConfig() {
        return continuousLoadMoreConfig;
    }

    @Override
    public PremiumContinuousLoadMoreConfig getPremiumContinuousLoadMoreConfig() {
        return premiumContinuousLoadMoreConfig;
    }

    @Override
    public TaboolaFrontsConfig getTaboolaFrontsConfig() {
        return taboolaFrontsConfig;
    }

    @Override
    public boolean getNewsletterEnabled() {
        return newsletterEnabled;
    }

    @Override
    public String getNewsletterBusinessUnitCode() {
        return newsletterBusinessUnitCode;
    }

    @Override
    public ContentApiFeatures getContentApiFeatures() {
        return contentApiFeatures;
    }

    private ContentApiFeatures contentApiFeatures;

    /**
     * Gives the first configured list code, or an empty string when the list is null or empty.
     * Example: ["x","y"] gives "x".
     */
    @Override
    public String getNewsLetterListCode() {
        return newsletterListCodes != null && newsletterListCodes.size() >= 1 ? newsletterListCodes.get(0) : "";
    }

    @Override
    public String getNewsletterWebLandingPageUrl() {
        return newsletterWebLandingPageUrl;
    }

    @Override
    public AppReviewConfig getAppReviewConfig() {
        return appReviewConfig;
    }

    @Override
    public MelsadexConfig getMelsadexConfig() {
        return melsadexConfig;
    }

    @Override
    public boolean getRelatedArticlesEnabled() { return relatedArticlesEnabled; }

    @Override
    public boolean getPremiumRecirculationModuleEnabled() {
        return premiumRecirculationModuleEnabled;
    }

    @Override
    public int getNumRecentSectionsToRemember() { return numRecentSectionsToRemember; }

    @Override
    public boolean getHomeScreenShortcutsEnabled() {
        return homeScreenShortcutsEnabled;
    }

    @Override
    public AdFreePromptConfig getAdFreePromptConfig() {
        return adFreePromptConfig;
    }

    @Override
    public SuggestedTopicsConfig getSuggestedTopicsConfig() {
        return suggestedTopicsConfig;
    }

    @Override
    public FireflyConfig getFireFlyConfig() {
        return fireFlyConfig;
    }

    private boolean homeScreenShortcutsEnabled;

    private AdFreePromptConfigImpl adFreePromptConfig;

    private SuggestedTopicsConfig suggestedTopicsConfig;

    /**
     * Both conditions must hold: the configured flag and a build that Utils.isAmazonBuild does not
     * report.
     */
    @Override
    public boolean isGoogleAnalyticsEnabled() {
        return googleAnalyticsEnabled && !Utils.isAmazonBuild();
    }

    @Override
    public boolean isInlineGalleryEnabled() { return inlineGalleriesEnabled; }

    /**
     * Needs the configured flag, and a consent status that is anything other than DENIED, so an
     * undecided status still allows it.
     */
    @Override
    public boolean isKruxEnabled(Context context) {

        return kruxEnabled && ConsentService.DENIED != ConsentService.authorizationStatus(context, ConsentService.KRUX_ID);
    }

    @Override
    public List<Classification> getTaboolaSstsBlocklist() {
        return taboolaSstsBlocklist;
    }

    /**
     * True only when the user lacks ad-free feature access, taboolaFrontsConfig reports enabled,
     * and the article flag is set. The subscription check is evaluated first.
     */
    @Override
    public boolean isTaboolaArticleRecommendationsEnabled(Context context) {
        return !SubscriptionManager.hasFeatureAccess(context,SubscriptionFeature.AdFree.getId()) && taboolaFrontsConfig.getEnabled() && taboolaArticleRecommendationsEnabled;
    }

    @Override
    public boolean isBcTileEnabled() {return bcTileEnabled;}

    @Override
    public boolean isTaboolaVideoRecommendationsEnabled(Context context) {
        return taboolaVideoRecommendationsEnabled;
    }

    @Override
    public boolean isSubscribeMenuButtonEnabled() {
        return subscribeMenuButtonEnabled;
    }

    /**
     * Same consent rule as isKruxEnabled: the flag plus any status other than DENIED for the
     * adjust id.
     */
    @Override
    public boolean isAdjustEnabled(Context context) {
        return adjustEnabled && ConsentService.DENIED != ConsentService.authorizationStatus(context, ConsentService.ADJUST_ID);
    }

    @Override
    public boolean isHearStoryEnabled() { return hearStoryEnabled; }

    @Override
    public boolean isHearStoryPremiumOnlyEnabled() { return hearStoryPremiumOnlyEnabled; }

    @Override
    public boolean isHideLocalSectionEnabled() { return hideLocalSection; }

    @Override
    public AutoFragmentConfig getAutoFragmentConfig() { return autoFragmentConfig; }

    @Override
    public List<String> getSearchSiteCodes() {
        return searchSiteCodes;
    }

    @Override
    public boolean includeAdditionalSiteCodes() {
        return searchIncludesAdditionalSiteCodes;
    }

    @Override
    public int getNextVideoRoadblockDuration() {
        return nextVideoRoadblockDuration;
    }

    @Override
    public boolean isForYouFrontEnabled() {
        return forYouFrontEnabled;
    }

    @Override
    public boolean isFollowTopicsEnabled() {
        return followTopicsEnabled;
    }

    @Override
    public List<NewsSegment> getSegmentPriority() {
        return newsSegments;
    }

    @Override
    public boolean isFeaturedTopicTabEnabled() {
        return featuredTopicTabEnabled;
    }

    @Override
    public boolean isFeaturedTopicArticleModuleEnabled() {
        return featuredTopicArticleModuleEnabled;
    }

    @Override
    public int getFeaturedTopicArticleModuleSize() {
        return featuredTopicArticleModuleSize;
    }

    @Override
    public int getNumFollowTopicResultsToDisplay() {
        return numFollowTopicResultsToDisplay;
    }

    @Override
    public int getNumPersonalizedModuleResultsToDisplayInArticlePager() {
        return numPersonalizedModuleResultsToDisplayInArticlePager;
    }

    @Override
    public boolean isAtomsEnabled() {
        return atomsEnabled;
    }

    @Override
    public int getFollowTopicsAdInterval() {
        return followTopicsAdInterval;
    }

    @Override
    public int getCheckTopicsContentPeriod() {
        return checkTopicsContentPeriod;
    }

    @Override
    public List<PersonalizedModuleConfig> getPersonalizedModuleConfigs() {
        return personalizedModuleConfigs;
    }

    @Override
    public List<FollowableTopicConfig> getFollowableTopicConfigs() {
        return followableTopicConfigs;
    }

    @Override
    public List<NewsLetterConfig> getNewsLetterConfigs() {
        return newsLettersConfigs;
    }

    @Override
    public ChannelSuggestConfig getChannelSuggestConfig() {
        return channelSuggestConfig;
    }

    @Override
    public LocalContentMatchConfig getLocalContentMatchConfig() { return localContentMatchConfig; }

    @Override
    public int getLocalContentRadius() { return localContentRadius; }

    @Override
    public int getMaxLocalContentRadius() { return maxLocalContentRadius; }

    @Override
    public int getArticlesBeforeFollowTopicPrompt() { return articlesBeforeFollowTopicPrompt; }

    /** Takes in a number of columns for the numbers of columns the front uses
     * @param columnCount the number of columns to retrieve the Caught Up configuration
     * @return if the front is using Caught Up for the given number of columns
     */
    @Override
    public boolean isCaughtUpConfigured(int columnCount) {
        if(columnCount == 1){
            return isCaughtUpConfiguredSingleColumn;
        }
        return false;
    }

    @Override
    public boolean isOneTrustEnabled() {
        return onetrustEnabled;
    }

    @Override
    public SignInPromptConfig getSignInPromptConfig() {
        return signInPromptConfig;
    }

    @Override
    public CriteoConfig getCriteoConfig() { return criteoConfig; }

    @Override
    public Map<String, String> getTargetingTemplates() { return targetingTemplates; }

    @Override
    public Map<String, String> getAdjustTokens() { return adjustTokens; }

    private boolean followTopicsEnabled;
    private boolean featuredTopicTabEnabled;
    private boolean featuredTopicArticleModuleEnabled;
    private boolean adPassEnabled = false;

    private List<PersonalizedModuleConfig> personalizedModuleConfigs;

    private Map<String, String> targetingTemplates;

    @Override
    public EnhancedFeedbackConfig getEnhancedFeedbackConfig() {
        return enhancedFeedbackConfigs;
    }

    @Override
    public boolean getAdPassEnabled() {
        return adPassEnabled;
    }

    /**
     * Fills this instance from the map and returns it, so it mutates in place. Fields whose keys
     * are missing keep their current values. A ClassCastException inside the main block is
     * rethrown as InvalidEntityException. A missing siteCode, or follow topics enabled without
     * suggested topics, throws directly. The sections after that block (firefly, personalized
     * modules, followable topics, refresh time, legal URLs, catch-up, embed rules, winback) sit
     * outside the catch, so a wrong type there escapes as a plain ClassCastException.
     */
    @Override
    public ApplicationConfigurationImpl transform(Map<String, Object> resultMap) throws InvalidEntityException {
        try {
            // The period is read only when "enabled" is true. Casting through Number accepts both
            // Integer and Long parsed values: 300000 read as an Integer becomes 300000L. If the
            // section is absent or disabled, the field keeps its previous value, which is 0 on a
            // fresh instance.
            Map<String, Object> autoNavConfig = (Map<String, Object>) resultMap.get("autoNavUserHomeConfiguration");
            if (autoNavConfig != null) {
                Boolean isAutoNavEnabled = (Boolean) autoNavConfig.get("enabled");
                if ((isAutoNavEnabled != null) && isAutoNavEnabled) {
                    autoNavUserHomeInactivityPeriodInMillis = ((Number) autoNavConfig.get("inactivityPeriodInMillis")).longValue();
                }
            }

            // Stored as the raw map, so it is null when the key is absent.
            Map<String, String> targetingFates = ((Map<String, String>) resultMap.get("targeted_config"));
            targetingTemplates = targetingFates;

            // When generalConfig is absent this whole block is skipped. Every field it sets keeps
            // its default, and the siteCode requirement is not enforced.
            Map<String, Object> generalConfigs = (Map<String, Object>) resultMap.get("generalConfig");
            if (generalConfigs != null) {
                // Only a present value replaces the built-in feedback URL held in the field
                // initializer.
                if (generalConfigs.get("feedbackUrl") != null) {
                    feedbackUrl = (String) generalConfigs.get("feedbackUrl");
                }

                // A missing pattern falls back to a built-in pattern, so the getter returns
                // non-null whenever generalConfig exists.
                contentApiUrlPattern = (String) generalConfigs.get("contentApiUrlPattern");
                if (contentApiUrlPattern == null) {
                    contentApiUrlPattern = "https://%1$scontent-api.example/assets?";
                }
                siteCode = (String) generalConfigs.get("siteCode");

                // siteCode is the one mandatory key in generalConfig. This InvalidEntityException
                // is not the ClassCastException being caught below, so it reaches the caller
                // directly.
                if (siteCode == null) {
                    throw new InvalidEntityException("SiteCode must not be null");
                }

                faqUrl = (String) generalConfigs.get("faqUrl");
                adChoicesUrl = (String) generalConfigs.get("adChoicesUrl");

                publicationName = (String) generalConfigs.get("publicationName");
                website = (String) generalConfigs.get("website");
                if (generalConfigs.get("hostname") != null) {
                    hostname = (String) generalConfigs.get("hostname");
                }
                if (hostname.isBlank()) {
                    if (website != null) {
                        hostname = website;
                        // remove www prefix if present
                        if (hostname.startsWith("www.")) {
                            hostname = hostname.substring("www.".length());
                        }
                    }
                }

                commentSite = (String) generalConfigs.get("commentSite");
                // These casts unbox, so a value of the wrong type throws ClassCastException, which
                // ends up as InvalidEntityException.
                if (generalConfigs.get("allowViewCommentsUnregistered") != null) {
                    allowViewCommentsUnregistered = (Boolean) generalConfigs.get("allowViewCommentsUnregistered");
                }

                if (generalConfigs.get("nightModeEnabled") != null) {
                    nightModeEnabled = (Boolean) generalConfigs.get("nightModeEnabled");
                }

                if (generalConfigs.get("hearStoryEnabled") != null) {
                    hearStoryEnabled = (Boolean) generalConfigs.get("hearStoryEnabled");
                }

                if (generalConfigs.get("hearStoryPremiumOnlyEnabled") != null) {
                    hearStoryPremiumOnlyEnabled = (Boolean) generalConfigs.get("hearStoryPremiumOnlyEnabled");
                }

                // The (int) cast from Object means cast to Integer and unbox, so a Long or Double
                // value here throws ClassCastException.
                if (generalConfigs.get("localContentRadius") != null) {
                    localContentRadius = (int) generalConfigs.get("localContentRadius");
                }

                if (generalConfigs.get("maxLocalContentRadius") != null) {
                    maxLocalContentRadius = (int) generalConfigs.get("maxLocalContentRadius");
                }

                if (generalConfigs.get("subscribeMenuButtonEnabled") != null) {
                    subscribeMenuButtonEnabled = (Boolean) generalConfigs.get("subscribeMenuButtonEnabled");
                }

                // Absent or non-Boolean values count as true. The result only decides below
                // whether the "adFreePrompt" map is parsed.
                Object adFreePurchaseEnabledAsObject = generalConfigs.get("adFreePurchaseEnabled");
                boolean adFreePurchaseEnabled = adFreePurchaseEnabledAsObject instanceof Boolean ? (boolean) adFreePurchaseEnabledAsObject : true;

                // Each nested config in this run is either transformed from its map or created as
                // a default instance. The getters then return non-null whenever generalConfig
                // existed.
                Object melsadexObj = generalConfigs.get("melsadex");
                if (melsadexObj != null) {
                    Map<String, String> melsadexMap = (Map<String, String>) melsadexObj;
                    melsadexConfig = new MelsadexConfigImpl().transform(melsadexMap);
                } else {
                    melsadexConfig = new MelsadexConfigImpl();
                }

                Object continuousLoadMoreObj = generalConfigs.get("continuousLoadMore");
                if (continuousLoadMoreObj != null) {
                    Map<String, String> continuousLoadMoreMap = (Map<String, String>) continuousLoadMoreObj;
                    continuousLoadMoreConfig = new ContinuousLoadMoreConfigImpl().transform(continuousLoadMoreMap);
                } else {
                    continuousLoadMoreConfig = new ContinuousLoadMoreConfigImpl();
                }

                Object premiumContinuousLoadMoreObj = generalConfigs.get("premiumContinuousLoadMore");
                if (premiumContinuousLoadMoreObj != null) {
                    Map<String, String> premiumContinuousLoadMoreMap = (Map<String, String>) premiumContinuousLoadMoreObj;
                    premiumContinuousLoadMoreConfig= new PremiumContinuousLoadMoreConfigImpl().transform(premiumContinuousLoadMoreMap);
                } else {
                    premiumContinuousLoadMoreConfig = new PremiumContinuousLoadMoreConfigImpl();
                }

                Object taboolaObj = generalConfigs.get("taboola");
                if (taboolaObj != null) {
                    Map<String, Object> taboolaMap = (Map<String, Object>) taboolaObj;
                    taboolaFrontsConfig = new TaboolaFrontsConfigImpl().transform(taboolaMap);
                } else {
                    taboolaFrontsConfig = new TaboolaFrontsConfigImpl();
                }

                // These static transforms receive the raw value, possibly null. Handling a missing
                // section is up to each of them.
                newsLettersConfigs =  NewsLetterConfig.transform(generalConfigs.get("newsletters"));
                channelSuggestConfig = ChannelSuggestConfigImpl.transform(generalConfigs.get("notificationChannelSuggestions"));
                localContentMatchConfig = LocalContentMatchConfigImpl.transform(generalConfigs.get("localContentMatching"));

                // Parsed only when purchase is enabled and the map exists. Example:
                // adFreePurchaseEnabled false with a map present still yields the default prompt
                // config.
                Map<String, Object> adFreeConfig = (Map<String,Object>) generalConfigs.get("adFreePrompt");
                if (adFreePurchaseEnabled && adFreeConfig != null)
                {
                    adFreePromptConfig = ContentRetriever.parseJsonEntityFromMap(adFreeConfig, AdFreePromptConfigImpl.class);
                } else {
                    //Purchase disabled or no config, create the default
                    adFreePromptConfig = new AdFreePromptConfigImpl();
                }

                // Local variables in this block reuse field names, so "this." is what writes the
                // field. Without it the assignment would hit the local.
                Boolean newsletterEnabled = (Boolean) generalConfigs.get("newsletterEnabled");
                if (newsletterEnabled != null) {
                    this.newsletterEnabled = (newsletterEnabled);
                }

                // nullToEmpty keeps the newsletter strings non-null, so their getters never return
                // null after this runs.
                newsletterBusinessUnitCode = GeneralUtilities.nullToEmpty((String) generalConfigs.get("newsletterBusinessUnitCode"));

                newsletterListCodes = (List<String>) generalConfigs.get("newsletterListCodes");

                newsletterWebLandingPageUrl = GeneralUtilities.nullToEmpty((String) generalConfigs.get("newsletterWebLandingPageUrl"));

                // An absent value forces false here, whereas reviewedButtonsEnabled below keeps
                // its default true when absent.
                Boolean relatedArticlesEnabled = (Boolean) generalConfigs.get("relatedArticlesEnabled");
                this.relatedArticlesEnabled = relatedArticlesEnabled != null && relatedArticlesEnabled;

                Boolean reviewedButtonsEnabled = (Boolean) generalConfigs.get("reviewedButtonsEnabled");
                if(reviewedButtonsEnabled != null) {
                    this.reviewedButtonsEnabled = reviewedButtonsEnabled;
                }

                Boolean premiumRecirculationModuleEnabled = (Boolean) generalConfigs.get("premiumRecirculationModuleEnabled");
                this.premiumRecirculationModuleEnabled = premiumRecirculationModuleEnabled != null && premiumRecirculationModuleEnabled;

                // containsKey is true even for a null value, in which case null is what reaches
                // AutoFragmentConfigImpl.transform.
                if (generalConfigs.containsKey("autoFragments")) {
                    autoFragmentConfig = new AutoFragmentConfigImpl().transform((Map<String, Object>) generalConfigs.get("autoFragments"));
                }

                if (generalConfigs.containsKey("additionalSiteCodes")) {
                    searchSiteCodes = (List<String>) generalConfigs.get("additionalSiteCodes");
                }
                if (generalConfigs.containsKey("includeAdditionalSiteCodeForSearch")) {
                    searchIncludesAdditionalSiteCodes = (Boolean) generalConfigs.get("includeAdditionalSiteCodeForSearch");
                }

                if (generalConfigs.containsKey("numRecentSectionsToRemember")){
                    numRecentSectionsToRemember = (int) generalConfigs.get("numRecentSectionsToRemember");
                }

                Boolean homeScreenShortcutsEnabled = (Boolean) generalConfigs.get("homeScreenShortcutsEnabled");
                this.homeScreenShortcutsEnabled = homeScreenShortcutsEnabled != null && homeScreenShortcutsEnabled;

                // These four flags are reset each time: true only for a Boolean true, false when
                // the key is absent or false.
                Boolean bcTileEnabled = (Boolean)generalConfigs.get("bcTileEnabled");
                if (bcTileEnabled!=null && bcTileEnabled) this.bcTileEnabled = true; else this.bcTileEnabled = false;

                Boolean inlineGalleriesEnabled = (Boolean)generalConfigs.get("inlineGalleriesEnabled");
                if (inlineGalleriesEnabled!=null && inlineGalleriesEnabled) this.inlineGalleriesEnabled =true; else this.inlineGalleriesEnabled =false;

                Boolean taboolaArticleRecommendationsEnabled = (Boolean)generalConfigs.get("taboolaArticleRecommendationsEnabled");
                if (taboolaArticleRecommendationsEnabled!=null && taboolaArticleRecommendationsEnabled) this.taboolaArticleRecommendationsEnabled =true; else this.taboolaArticleRecommendationsEnabled =false;

                Boolean taboolaVideoRecommendationsEnabled = (Boolean)generalConfigs.get("taboolaVideoRecommendationsEnabled");
                if (taboolaVideoRecommendationsEnabled!=null && taboolaVideoRecommendationsEnabled) this.taboolaVideoRecommendationsEnabled =true; else this.taboolaVideoRecommendationsEnabled =false;

                // NewsSegmentImpl.transform receives the raw value, which may be null.
                newsSegments = NewsSegmentImpl.transform(generalConfigs.get("segmentPriority"));

                // Each entry is split on "/" and up to four parts are lower-cased into section,
                // subsection, topic and subtopic. Example: "News/Politics/Elections" gives "news",
                // "politics", "elections" and a null subtopic. String.split drops trailing empty
                // parts, so "news/" counts as one part. An entry with more than four parts leaves
                // all four fields null.
                List<String> strBlocklist = (List<String>)generalConfigs.get("taboolaSstsBlocklist");
                if(strBlocklist != null) {
                    for (String blockEntry : strBlocklist) {
                        String[] items = blockEntry.split("/");
                        String section = null;
                        String subSection = null;
                        String topic = null;
                        String subTopic = null;

                        if (items.length == 1) {
                            section = items[0].toLowerCase();
                        } else if (items.length == 2) {
                            section = items[0].toLowerCase();
                            subSection = items[1].toLowerCase();
                        } else if (items.length == 3) {
                            section = items[0].toLowerCase();
                            subSection = items[1].toLowerCase();
                            topic = items[2].toLowerCase();
                        } else if (items.length == 4) {
                            section = items[0].toLowerCase();
                            subSection = items[1].toLowerCase();
                            topic = items[2].toLowerCase();
                            subTopic = items[3].toLowerCase();
                        }

                        // The anonymous Classification can capture only effectively final locals.
                        // section and the others are reassigned in the branches above, so final
                        // copies are taken here.
                        final String passed_section = section;
                        final String passed_subSection = subSection;
                        final String passed_topic = topic;
                        final String passed_subTopic = subTopic;

                        // Only the four hierarchy getters carry data. The path and display-name
                        // getters return null for these blocklist entries.
                        Classification blocker = new Classification() {
                            @Override
                            public String getSection() {
                                return passed_section;
                            }

                            @Override
                            public String getSubsection() {
                                return passed_subSection;
                            }

                            @Override
                            public String getTopic() {
                                return passed_topic;
                            }

                            @Override
                            public String getSubtopic() {
                                return passed_subTopic;
                            }

                            @Override
                            public String getAwsPath() {
                                return null;
                            }

                            @Override
                            public String getAwsPathFront() {
                                return null;
                            }

                            @Override
                            public String getDisplayName() {
                                return null;
                            }

                            @Override
                            public String getSstsPath() {
                                return null;
                            }
                        };

                        taboolaSstsBlocklist.add(blocker);
                    }
                }


                // Replaced only when the key is present. A non-Boolean value throws
                // ClassCastException.
                if (generalConfigs.get("gaEnabled") != null) {
                    googleAnalyticsEnabled = (Boolean) generalConfigs.get("gaEnabled");
                }

                Boolean kruxEnabled = (Boolean)generalConfigs.get("kruxEnabled");
                if (kruxEnabled!=null && kruxEnabled) this.kruxEnabled =true; else this.kruxEnabled =false;

                if (generalConfigs.get("adjustEnabled") != null) {
                    adjustEnabled = (Boolean) generalConfigs.get("adjustEnabled");
                }

                if (generalConfigs.get("hideLocalSection") != null) {
                    hideLocalSection = (Boolean) generalConfigs.get("hideLocalSection");
                }

                Boolean atomsEnabled = (Boolean)generalConfigs.get("atomsEnabled");
                this.atomsEnabled = atomsEnabled!=null && atomsEnabled;

                Object ufAdFree = generalConfigs.get("adFreeEnabled");

                // The instanceof test already excludes null, so any absent or non-Boolean value
                // yields false.
                adFreeEnabled = ufAdFree != null && ufAdFree instanceof Boolean && ((Boolean) ufAdFree);

                Object recAiBaseUrl = generalConfigs.get("recAiBaseUrl");
                // A missing value falls back to a built-in base URL, so getRecAiBaseUrl is
                // non-null after a transform with generalConfig.
                this.recAiBaseUrl = recAiBaseUrl != null ? (String) recAiBaseUrl : "https://%swww.news.example";
                if (generalConfigs.get("parselyBaseUrl") != null) {
                    parselyBaseUrl = (String) generalConfigs.get("parselyBaseUrl");
                }

                Object gupBuckets = generalConfigs.get("gupBucketsUaid");
                // Missing values fall back to a fixed built-in key.
                gupBucketsUaid = gupBuckets != null? (String) gupBuckets : "USAT-GUP-PREFS";

                // This is a cascade: the general flag seeds both device flags, then each device
                // key may override its own copy. Example: popularFrontEnabled false and
                // popularFrontEnabledOnTablet true give phone false and tablet true. A present but
                // non-Boolean value counts as false.
                Object ufPopularFront = generalConfigs.get("popularFrontEnabled");
                if(ufPopularFront != null){
                    popularFrontEnabled = ufPopularFront instanceof Boolean && ((Boolean)ufPopularFront);
                }
                popularFrontEnabledOnTablet = popularFrontEnabledOnPhone = popularFrontEnabled;  //default
                Object ufPopularFrontPhone = generalConfigs.get("popularFrontEnabledOnPhone");
                if(ufPopularFrontPhone != null){
                    popularFrontEnabledOnPhone = ufPopularFrontPhone instanceof Boolean && ((Boolean)ufPopularFrontPhone);
                }
                Object ufPopularFrontTablet = generalConfigs.get("popularFrontEnabledOnTablet");
                if(ufPopularFrontTablet != null){
                    popularFrontEnabledOnTablet = ufPopularFrontTablet instanceof Boolean && ((Boolean)ufPopularFrontTablet);
                }

                // A present but non-Boolean value sets false here. An absent key keeps the
                // previous value.
                Object ufSavedFrontPhone = generalConfigs.get("savedFrontEnabledOnPhone");
                if (ufSavedFrontPhone != null) {
                    savedFrontEnabledOnPhone = ufSavedFrontPhone instanceof Boolean && ((Boolean) ufSavedFrontPhone);
                }

                Object ufSavedFrontTablet = generalConfigs.get("savedFrontEnabledOnTablet");
                if (ufSavedFrontTablet != null) {
                    savedFrontEnabledOnTablet = ufSavedFrontTablet instanceof Boolean && ((Boolean) ufSavedFrontTablet);
                }

                Object ufObitsFrontPhone = generalConfigs.get("obitsFrontEnabledOnPhone");
                if (ufObitsFrontPhone != null) {
                    obitsFrontEnabledOnPhone = ufObitsFrontPhone instanceof Boolean && ((Boolean) ufObitsFrontPhone);
                }
                Object ufObitsFrontTablet = generalConfigs.get("obitsFrontEnabledOnTablet");
                if (ufObitsFrontTablet != null) {
                    obitsFrontEnabledOnTablet = ufObitsFrontTablet instanceof Boolean && ((Boolean) ufObitsFrontTablet);
                }

                Object ufObitsNavModuleName = generalConfigs.get("obitsNavModuleName");
                if(ufObitsNavModuleName instanceof String && !((String) ufObitsNavModuleName).isEmpty()) {
                    obitsNavModuleName = (String) ufObitsNavModuleName;
                }

                // Recomputed on every transform: false unless a Boolean true is present.
                Object ufForYouFront = generalConfigs.get("forYouFrontEnabled");
                forYouFrontEnabled = ufForYouFront != null && ufForYouFront instanceof Boolean && ((Boolean)ufForYouFront);

                // Unlike the popular-front keys, non-Boolean values are ignored here, so the
                // default true survives a malformed entry.
                Object ufTopicsFrontPhone = generalConfigs.get("topicsFrontEnabledOnPhone");
                if(ufTopicsFrontPhone instanceof Boolean) {
                    topicsFrontEnabledOnPhone = ((Boolean)ufTopicsFrontPhone);
                }

                Object ufTopicsFrontTablet = generalConfigs.get("topicsFrontEnabledOnTablet");
                if(ufTopicsFrontTablet instanceof Boolean) {
                    topicsFrontEnabledOnTablet = ((Boolean)ufTopicsFrontTablet);
                }

                // When this ends up true, transform later requires a top-level
                // "suggestedTopicsConfig" or throws.
                Object ufFollowTopics = generalConfigs.get("followTopicsEnabled");
                followTopicsEnabled = ufFollowTopics != null && ufFollowTopics instanceof Boolean && ((Boolean)ufFollowTopics);

                if (generalConfigs.containsKey("sessionPeriodForTopicsCoachMark")){
                    sessionPeriodForTopicsCoachMark = (int) generalConfigs.get("sessionPeriodForTopicsCoachMark");
                }

                Object puzzlesTabConfigObj = generalConfigs.get("puzzlesTab");
                if(puzzlesTabConfigObj != null){
                    // Replaces the default puzzles config only when the key is present. Parsing
                    // goes through ContentRetriever's map-to-entity conversion.
                    puzzlesTabConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>)puzzlesTabConfigObj, PuzzlesTabConfig.class);
                }

                Object ufFeaturedTopicTab = generalConfigs.get("featuredTopicTabEnabled");
                featuredTopicTabEnabled = ufFeaturedTopicTab != null && ufFeaturedTopicTab instanceof Boolean && ((Boolean)ufFeaturedTopicTab);

                Object ufFeaturedArticleModule = generalConfigs.get("featuredTopicArticleModuleEnabled");
                featuredTopicArticleModuleEnabled = ufFeaturedArticleModule != null && ufFeaturedArticleModule instanceof Boolean && ((Boolean)ufFeaturedArticleModule);

                // Each of these Integer casts fails with ClassCastException if the value is, for
                // example, a Long or Double.
                if(generalConfigs.containsKey("featuredTopicArticleModuleSize")) {
                    featuredTopicArticleModuleSize = (Integer)generalConfigs.get("featuredTopicArticleModuleSize");
                }

                if(generalConfigs.containsKey("numFollowTopicResultsToDisplay")) {
                    numFollowTopicResultsToDisplay = (Integer)generalConfigs.get("numFollowTopicResultsToDisplay");
                }

                if(generalConfigs.containsKey("numPersonalizedModuleResultsToDisplayInArticlePager")) {
                    numPersonalizedModuleResultsToDisplayInArticlePager = (Integer)generalConfigs.get("numPersonalizedModuleResultsToDisplayInArticlePager");
                }

                if(generalConfigs.containsKey("followTopicsAdInterval")) {
                    followTopicsAdInterval = (Integer)generalConfigs.get("followTopicsAdInterval");
                }

                if(generalConfigs.containsKey("checkTopicsContentPeriod")) {
                    checkTopicsContentPeriod = (Integer)generalConfigs.get("checkTopicsContentPeriod");
                }

                // -1 marks that the prompt count was not configured, distinct from any configured
                // count of zero or more.
                if(generalConfigs.containsKey("articlesBeforeFollowTopicPrompt")) {
                    articlesBeforeFollowTopicPrompt = (Integer)generalConfigs.get("articlesBeforeFollowTopicPrompt");
                } else {
                    articlesBeforeFollowTopicPrompt = -1;
                }

                followableTopicsUaid = (String) generalConfigs.get("followableTopicsUaid");

                Object ufContributorPhoto = generalConfigs.get("contributorPhotoEnabled");
                contributorPhotoEnabled = ufContributorPhoto != null && ufContributorPhoto instanceof Boolean && ((Boolean)ufContributorPhoto);

                // Each of these four entities is replaced only when its key has a non-null value.
                // Otherwise the initializer default, or null for articlePlusConfig, remains.
                if (generalConfigs.get("articlePlus") != null) {
                    articlePlusConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) generalConfigs.get("articlePlus"), ArticlePlusConfig.class);
                }

                if (generalConfigs.get("liveCoverage") != null) {
                    liveCoverage = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) generalConfigs.get("liveCoverage"), LiveCoverage.class);
                }

                if (generalConfigs.get("listicle") != null) {
                    listicleConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) generalConfigs.get("listicle"), ListicleConfig.class);
                }

                if (generalConfigs.get("storyHighlights") != null) {
                    storyHighlightsConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) generalConfigs.get("storyHighlights"), StoryHighlightsConfig.class);
                }

                // The instanceof guard makes a malformed value leave the current flag untouched
                // instead of failing the transform.
                if (generalConfigs.get("gupSyncEnabled") != null && generalConfigs.get("gupSyncEnabled") instanceof Boolean) {
                    gupSyncEnabled = (Boolean)generalConfigs.get("gupSyncEnabled");
                }

                if (generalConfigs.get("savedBlockerEnabled") != null && generalConfigs.get("savedBlockerEnabled") instanceof Boolean) {
                    savedBlockerEnabled = (Boolean)generalConfigs.get("savedBlockerEnabled");
                }

                if (generalConfigs.get("topicBlockerEnabled") != null && generalConfigs.get("topicBlockerEnabled") instanceof Boolean) {
                    topicBlockerEnabled = (Boolean)generalConfigs.get("topicBlockerEnabled");
                }

                if (generalConfigs.get("newUserSavedBlockerText") != null) {
                    newUserSavedBlockerText = (String)generalConfigs.get("newUserSavedBlockerText");
                }

                if (generalConfigs.get("unregisteredUserSavedBlockerText") != null) {
                    unregisteredUserSavedBlockerText = (String)generalConfigs.get("unregisteredUserSavedBlockerText");
                }

                if (generalConfigs.get("newUserTopicBlockerText") != null) {
                    newUserTopicBlockerText = (String)generalConfigs.get("newUserTopicBlockerText");
                }

                if (generalConfigs.get("unregisteredUserTopicBlockerText") != null) {
                    unregisteredUserTopicBlockerText = (String)generalConfigs.get("unregisteredUserTopicBlockerText");
                }

                // Casting a missing value to Integer yields null without error, so the default
                // limit stays. A non-Integer value still throws.
                Integer defaultPublicationsLimitInt = (Integer)generalConfigs.get("defaultPublicationsLimit");
                if (defaultPublicationsLimitInt != null) {
                    defaultPublicationsLimit = defaultPublicationsLimitInt;
                }

                Integer expandedPublicationsLimitInt = (Integer)generalConfigs.get("expandedPublicationsLimit");
                if (expandedPublicationsLimitInt != null) {
                    expandedPublicationsLimit = expandedPublicationsLimitInt;
                }

            }

            // Read from the top-level map. A default instance keeps getSignInPromptConfig non-null
            // either way.
            if (resultMap.get("signInPrompt") != null) {
                signInPromptConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) resultMap.get("signInPrompt"), SignInPromptConfigImpl.class);
            } else {
                signInPromptConfig = new SignInPromptConfigImpl();
            }

            if (resultMap.containsKey("adjust")) {
                adjustTokens = ((Map<String, String>) resultMap.get("adjust"));
            }

            // Only an explicit "enabled" value changes anything. It updates this object and the
            // static ConsentService.isOneTrustEnabled together, which affects consent checks
            // everywhere in the process.
            if (resultMap.containsKey("onetrust")) {
                Map<String, Object> onetrustObj = ((Map<String, Object>) resultMap.get("onetrust"));
                if (onetrustObj.containsKey("enabled")) {
                    onetrustEnabled = (Boolean) onetrustObj.get("enabled");
                    ConsentService.isOneTrustEnabled = onetrustEnabled;
                }
            }
            if (resultMap.containsKey("criteo")) {
                criteoConfig = ContentRetriever.parseJsonEntityFromMap(((Map<String, Object>) resultMap.get("criteo")), CriteoConfig.class);
            }

            // This and the feed recommendation config replace their default instances only when
            // their top-level keys exist.
            if (resultMap.containsKey("morelikethis_recai")) {
                moreLikeThisRecAIConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) resultMap.get("morelikethis_recai"), MoreLikeThisRecAIConfig.class);
            }

            if (resultMap.containsKey("feed_recai")) {
                feedRecAiConfig = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) resultMap.get("feed_recai"), FeedRecAiConfig.class);
            }


            List<Object> allowedExternalwhiteListUrls = (List<Object>) resultMap.get("allowedExternalUrlArticleDomains");
            if (allowedExternalwhiteListUrls != null) {
                StringBuilder combiner = new StringBuilder("(");
                for (Object whiteList : allowedExternalwhiteListUrls) {
                    combiner.append(whiteList).append("|");
                }
                int indexOfCombinerPipe = combiner.length();
                combiner.delete(indexOfCombinerPipe - 1, indexOfCombinerPipe).append(")");
            }


            //set the ad configuration if there is one.
            Map<String, Object> adsConfigs = ((Map<String, Object>) resultMap.get("adConfiguration"));
            // adConfiguration stays null when "adConfiguration" is absent.
            if (adsConfigs != null) {
                adConfiguration = new AdConfigurationImpl().transform(adsConfigs);
            }

            //set the extra environments if there are any
            Map<String, Object> envConfigs = ((Map<String, Object>) resultMap.get("environments"));
            // A new map is built each time. Each key is converted to a type by
            // EnvironmentImpl.determineType. If two keys resolve to the same type, the one
            // iterated later replaces the earlier entry.
            if (envConfigs != null) {
                environments = new HashMap<Environment.EnvironmentType, Environment>();
                for (String envKey : envConfigs.keySet()) {
                    Map<String, Object> envConfig = ((Map<String, Object>) envConfigs.get(envKey));
                    EnvironmentImpl newEnv = new EnvironmentImpl().transform(envConfig);
                    environments.put(EnvironmentImpl.determineType(envKey), newEnv);
                }
            }

            // Always replaced: a present list is converted entry by entry, otherwise the result is
            // an empty list.
            List<Map<String, Object>> locationsObj = (List<Map<String, Object>>) resultMap.get("locations");
            List<Location> locations = new ArrayList<>();
            if (locationsObj != null) {
                for (Map<String, Object> configObj : locationsObj) {
                    locations.add(new LocationImpl().transform(configObj));
                }
            }
            this.locations = locations;
            // The primitive casts on these top-level keys need Boolean values, or Integer for the
            // roadblock duration below. A wrong type surfaces as InvalidEntityException.
            if (resultMap.containsKey("mParticleEnabled")) {
                mParticleEnabled = (boolean) resultMap.get("mParticleEnabled");
            }

            if (resultMap.containsKey("mparticleInProduction")) {
                mParticleInProduction = (boolean) resultMap.get("mparticleInProduction");
            }

            if (resultMap.containsKey("navigationRibbon")) {
                navigationRibbon = ContentRetriever.parseJsonEntityFromMap((Map<String, Object>) resultMap.get("navigationRibbon"), NavigationRibbonConfig.class);
            }

            if (resultMap.containsKey("forSubscribersHatEnabled")) {
                forSubscribersHatEnabled = (boolean) resultMap.get("forSubscribersHatEnabled");
            }

            if (resultMap.containsKey("nextVideoRoadblockDuration")) {
                nextVideoRoadblockDuration = (int) resultMap.get("nextVideoRoadblockDuration");
            }


            List<Map<String, Object>> alertTagConfigObjs =  (List<Map<String, Object>>)resultMap.get("alertTags");

            // A LinkedHashMap keeps tags in configuration order. A repeated pref key replaces the
            // earlier tag's value but keeps the position where it was first inserted.
            Map<String, AlertTag> aTAggs = new LinkedHashMap<String, AlertTag>();
            if(alertTagConfigObjs != null) {
                for (Map<String, Object> alertTagConfigObj : alertTagConfigObjs) {
                    try {
                        // A tag that fromMap rejects is skipped alone, so one bad entry does not
                        // fail the whole configuration.
                        AlertTag toTransform = AlertTag.fromMap(alertTagConfigObj);
                        aTAggs.put(toTransform.getPrefKey(), toTransform);
                    } catch (InvalidEntityException e) {
                        //Ignore bad tags.
                    }
                }
            }
            alertTags = aTAggs;

            // Only an explicit "enabled" value changes adPassEnabled. Otherwise it keeps its
            // previous value, false by default.
            Map<String, Object> adPassConfigs =  (Map<String, Object>)resultMap.get("adpass");
            if (adPassConfigs != null && adPassConfigs.get("enabled") != null){
                adPassEnabled = (boolean) adPassConfigs.get("enabled");
            }

            // Absent config gives a default instance, but a config whose transform throws
            // InvalidEntityException leaves the field null.
            Map<String, Object> enhancedFeedback = (Map<String, Object>) resultMap.get("enhancedFeedback");
            if (enhancedFeedback != null) {
                try {
                    enhancedFeedbackConfigs = ContentRetriever.parseJsonEntityFromMap(enhancedFeedback, EnhancedFeedbackConfigImpl.class);
                    enhancedFeedbackConfigs.transform();
                } catch (InvalidEntityException e) {
                    enhancedFeedbackConfigs = null;
                }
            } else {
                enhancedFeedbackConfigs = new EnhancedFeedbackConfigImpl();
            }

            // This and the three sections below share one shape: a sub-map whose "enabled" must be
            // a Boolean true. A missing sub-map forces the flag to false.
            Map<String, Object> parselyConfigs = (Map<String, Object>) resultMap.get("parsely");
            if (parselyConfigs != null) {
                Object ufParsely  = parselyConfigs.get("enabled");
                parselyEnabled = ufParsely != null && ufParsely instanceof Boolean && ((Boolean)ufParsely);
            } else {
                parselyEnabled = false;
            }

            Map<String, Object> contentApiFeaturesConfig = (Map<String, Object>) resultMap.get("content_api_features");
            // fromConfig receives the raw value, possibly null when "content_api_features" is
            // absent.
            contentApiFeatures = ContentApiFeaturesImpl.fromConfig(contentApiFeaturesConfig);

            List<Map<String, Object>> defaultHomeConfigs = (List<Map<String, Object>>) resultMap.get("defaultHome");

            if (defaultHomeConfigs != null) {
                List<DefaultHomeOption> newDefaultHomeOptions = new ArrayList<>();
                for (Map<String, Object> defaultHomeConfig : defaultHomeConfigs) {
                    newDefaultHomeOptions.add(DefaultHomeOption.fromConfig(defaultHomeConfig));
                }
                defaultHomeOptions = newDefaultHomeOptions;
            }

            Map<String, Object> opinionLabelConfigs = (Map<String, Object>) resultMap.get("opinion_labeling");
            if (opinionLabelConfigs != null) {
                Object ufOpinionLabel  = opinionLabelConfigs.get("enabled");
                opinionLabelEnabled = ufOpinionLabel != null && ufOpinionLabel instanceof Boolean && ((Boolean)ufOpinionLabel);
            } else {
                opinionLabelEnabled = false;
            }

            Map<String, Object> enhancedUserFeedbackConfigs = (Map<String, Object>) resultMap.get("enhancedUserFeedback");
            if (enhancedUserFeedbackConfigs != null) {
                Object ufEnhancedUserFeedbackEnabled  = enhancedUserFeedbackConfigs.get("enabled");
                enhancedUserFeedbackEnabled = ufEnhancedUserFeedbackEnabled != null && ufEnhancedUserFeedbackEnabled instanceof Boolean && ((Boolean)ufEnhancedUserFeedbackEnabled);
            } else {
                enhancedUserFeedbackEnabled = false;
            }

            Map<String, Object> eventShareConfigs = (Map<String, Object>) resultMap.get("eventShareEnabled");
            if (eventShareConfigs != null) {
                Object ufEventShareEnabled  = eventShareConfigs.get("enabled");
                eventShareEnabled = ufEventShareEnabled != null && ufEventShareEnabled instanceof Boolean && ((Boolean)ufEventShareEnabled);
            } else {
                eventShareEnabled = false;
            }

            Map<String, Object> hideAdConfigs = (Map<String, Object>) resultMap.get("hideAds");
            if (hideAdConfigs != null) {
                Object ufHideAdsEnabled  = hideAdConfigs.get("enabled");
                hideAdsEnabled = ufHideAdsEnabled != null && ufHideAdsEnabled instanceof Boolean && ((Boolean)ufHideAdsEnabled);
            } else {
                hideAdsEnabled = false;
            }

            // The local variable shadows the field. Any failure, or an absent section, yields an
            // empty FrontModulesConfigsImpl, so the caught-up scan below always has an object to
            // query.
            Map<String, Object> frontModulesConfigs = (Map<String, Object>) resultMap.get("frontModulesConfigurations");
            if (frontModulesConfigs != null) {
                try {
                    this.frontModulesConfigs = ContentRetriever.parseJsonEntityFromMap(frontModulesConfigs, FrontModulesConfigsImpl.class);
                    this.frontModulesConfigs.transform();
                } catch (InvalidEntityException e) {
                    this.frontModulesConfigs = new FrontModulesConfigsImpl();
                }
            } else {
                this.frontModulesConfigs = new FrontModulesConfigsImpl();
            }

            // Look through front config to see if caught up enabled for one column
            for (FrontConfig frontConfig : getFrontConfigsByColumnCount(1).values()) {
                // Stops at the first one-column front with caught-up configured.
                // isCaughtUpConfigured(1) then reads this precomputed flag.
                if (frontConfig.getIsCaughtUpConfigured()) {
                    isCaughtUpConfiguredSingleColumn = true;
                    break;
                }
            }

            Map<String, Object> searchConfig = (Map<String, Object>) resultMap.get("searchConfig");

            if (searchConfig != null) {
                try {
                    this.searchConfig = ContentRetriever.parseJsonEntityFromMap(searchConfig, SearchConfigImpl.class);
                    this.searchConfig.transform();
                } catch (InvalidEntityException e) {
                    this.searchConfig = null;
                }
            } else {
                this.searchConfig = new SearchConfigImpl();
            }

            // Enabling follow topics makes suggested topics mandatory: without the section the
            // transform fails. With it, the additional-topics config is taken from the parsed
            // suggested config.
            if(followTopicsEnabled) {
                Map<String, Object> suggestedTopicsConfig = (Map<String, Object>) resultMap.get("suggestedTopicsConfig");
                if (suggestedTopicsConfig != null) {
                    SuggestedTopicsConfigImpl config = ContentRetriever.parseJsonEntityFromMap(suggestedTopicsConfig, SuggestedTopicsConfigImpl.class);
                    config.transform();
                    this.suggestedTopicsConfig = config;
                    additionalTopicsContentConfig = config.getAdditionalTopicsConfig();
                } else {
                    throw new InvalidEntityException("Suggested topics not configured, but Follow Topics is enabled");
                }
            }

            Map<String, Object> forYouFront = (Map<String, Object>) resultMap.get("ForYou");
            if(forYouFront != null) {
                try {
                    // The map goes through the mapper into FrontDto and then into a Front named
                    // "ForYou". Any exception leaves forYouFront null, and an absent key keeps the
                    // previous value.
                    this.forYouFront = ContentRetriever.INSTANCE.getKMapper().convertValue(forYouFront, FrontDto.class).toEntity("ForYou");
                } catch (Exception ignored) {
                    this.forYouFront = null;
                }
            }

            Map<String, Object> forceUpgradeConfig =  (Map<String, Object>)resultMap.get("forceUpgradeConfiguration");

            // Left null when absent. Also set back to null when its transform throws
            // InvalidEntityException.
            if(forceUpgradeConfig != null) {
                this.forceUpdateConfig = ContentRetriever.parseJsonEntityFromMap(forceUpgradeConfig, ForceUpgradeConfigImpl.class);
                try {
                    this.forceUpdateConfig.transform();
                } catch (InvalidEntityException e) {
                    this.forceUpdateConfig = null;
                }
            }

            Map<String, Object> appReviewConfig =  (Map<String, Object>)resultMap.get("appReviewPrompt");

            // A default instance when the prompt is absent, so getAppReviewConfig is non-null
            // after transform.
            if(appReviewConfig != null) {
                this.appReviewConfig = ContentRetriever.parseJsonEntityFromMap(appReviewConfig, AppReviewConfigImpl.class);
            } else {
                this.appReviewConfig = new AppReviewConfigImpl();
            }

            Map<String, Object> frontsAutoRefreshConfig =  (Map<String, Object>)resultMap.get("frontsAutoRefreshTimeInMinute");

            if(frontsAutoRefreshConfig != null) {
                // The transform call runs on the field just assigned. The getter stays null when
                // the key is absent.
                this.frontAutoRefreshConfig = ContentRetriever.parseJsonEntityFromMap(frontsAutoRefreshConfig, FrontAutoRefreshConfigImpl.class);
                frontAutoRefreshConfig.transform();
            }

            Map<String, Object> eEditionConfigMap = (Map<String, Object>) resultMap.get("e_edition");
            if(eEditionConfigMap != null){
                // EEditionConfig.init stores the parsed config in static state, which
                // getENewspaperConfig later exposes through the companion object.
                EEditionConfig.init(ContentRetriever.parseJsonEntityFromMapK(eEditionConfigMap,EEditionConfig.class));
            }

        } catch (ClassCastException e) {
            // Wraps the cast failure with the original exception as cause, so the offending key
            // can be traced from the stack trace.
            throw new InvalidEntityException("Element is wrong type", e);
        }

        // Unlike most sections, this always assigns. With a map, it parses, transforms and marks
        // firefly configured. Without one, it installs a default instance and clears the flag.
        Map<String, Object> fireflyConfig = (Map<String, Object>) resultMap.get("firefly");
        if (fireflyConfig != null) {
            this.fireFlyConfig = ContentRetriever.parseJsonEntityFromMap(fireflyConfig, FireflyConfigImpl.class);
            this.fireFlyConfig.transform();
            fireflyConfigured = true;
        } else {
            this.fireFlyConfig = new FireflyConfigImpl();
            fireflyConfigured = false;
        }

        // Replaced only when present, so personalizedModuleConfigs stays null for configurations
        // without the key.
        List<Map<String, Object>> personalizedModulesConfigs = (List<Map<String, Object>>) resultMap.get("personalizedModules");
        if (personalizedModulesConfigs != null) {
            List<PersonalizedModuleConfig> modules = new ArrayList<>();
            for (Map<String, Object> configObj : personalizedModulesConfigs) {
                modules.add(new PersonalizedModuleConfigImpl().transform(configObj));
            }
            personalizedModuleConfigs = modules;
        }

        // A present list replaces the followable topics completely, otherwise the initial empty
        // list or the previous list remains.
        List<Map<String, Object>> followableTopicConfigObjs = (List<Map<String, Object>>) resultMap.get("followableTopics");
        if (followableTopicConfigObjs != null) {
            List<FollowableTopicConfig> topics = new ArrayList<>();
            for (Map<String, Object> configObj : followableTopicConfigObjs) {
                topics.add(new FollowableTopicConfigImpl().transform(configObj));
            }
            followableTopicConfigs = topics;
        }

        // Integers are taken directly. Any other non-null value is parsed from its string form,
        // and a parse failure keeps the previous value. Example: "30" gives 30, but a Double 30.0
        // becomes "30.0", fails parseInt and is ignored.
        Object appConfigRefreshTimeInMinObj = resultMap.get("appConfigRefreshTimeInMin");
        if (appConfigRefreshTimeInMinObj instanceof Integer) {
            appConfigRefreshTimeInMin  = (int)appConfigRefreshTimeInMinObj;
        } else if (appConfigRefreshTimeInMinObj != null) {
            try {
                appConfigRefreshTimeInMin = Integer.parseInt(appConfigRefreshTimeInMinObj + "");
            } catch (Exception ignored) {}
        }

        // The list is built in a local variable and assigned only after every element converts. A
        // failure part-way is logged and leaves the existing legalUrls intact.
        Object legalUrlsObj = resultMap.get("legalUrls");
        if(legalUrlsObj instanceof Map) {
            try {
                List<Object> values = (List<Object>) ((Map) legalUrlsObj).get("values");
                List<LegalUrl> rslt = new ArrayList<>();
                for(Object object : values) {
                    rslt.add(ContentRetriever.INSTANCE.getKMapper().convertValue(object, new TypeReference<LegalUrl>() {}));
                }
                this.legalUrls = rslt;
            } catch (Exception ignored) {
                Timber.e(ignored);
            }
        }

        Map<String, Object> catchUpEntertainment = (Map<String, Object>) resultMap.get("catchUpEntertainment");
        if(catchUpEntertainment != null){
            // Stays null unless "catchUpEntertainment" is present.
            catchUpEntertainmentConfig = ContentRetriever.parseJsonEntityFromMapK(catchUpEntertainment, CatchUpEntertainmentConfig.class);
        }

        // Paths are collected only when "enabled" is a Boolean true. A rule counts only when it is
        // named "useBrandHost" and has a String pathPattern. Example: {rule "useBrandHost",
        // pathPattern "/video/"} adds "/video/". The list is appended to, so repeated transforms
        // add duplicates.
        Map<String, Object> embedManglerRules = (Map<String, Object>) resultMap.get("embedManglerRules");
        if (embedManglerRules != null) {
            Object isEnabled_ = embedManglerRules.get("enabled");
            boolean isEnabled = isEnabled_ instanceof Boolean && (Boolean)isEnabled_;
            if (isEnabled) {
                List<Map<String, Object>> rules = (List<Map<String, Object>>)embedManglerRules.get("rules");
                if (rules != null) {
                    for (Map<String, Object> rule : rules) {
                        Object ruleName_ = rule.get("rule");
                        String ruleName = ruleName_ instanceof String ? (String)ruleName_ : "";
                        if (ruleName.equals("useBrandHost")) {
                            Object pathPattern_ = rule.get("pathPattern");
                            if (pathPattern_ instanceof String) {
                                oembedBrandHostPaths.add((String) pathPattern_);
                            }
                        }
                    }
                }
            }
        }

        // Integer and Double are both accepted. An Integer such as 30 widens to 30.0. Any other
        // type leaves the 365.0 default.
        if(resultMap.containsKey("winbackEligibilityDays")) {
            Object eligibility = resultMap.get("winbackEligibilityDays");
            if (eligibility instanceof Integer) {
                winbackEligibilityDays = (Integer)eligibility;
            } else if (eligibility instanceof Double) {
                winbackEligibilityDays = (Double)eligibility;
            }
        }

        // Returns the same mutated instance, so callers can chain transform with construction.
        return this;

    }

    /**
     * Reads the key from the application's meta-data Bundle. The literal "n/a" is treated the same
     * as a missing entry and returned as null. A NameNotFoundException is printed and also yields
     * null.
     */
    private String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle.getString(key);
            if(value != null && value.equals("n/a")) {
                value = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    @Override
    public boolean isMParticleenabled() {
        return mParticleEnabled;
    }

    @Override
    public String getRecAiBaseUrl() {
        return recAiBaseUrl;
    }

    @Override
    public String getParselyBaseUrl() {
        return parselyBaseUrl;
    }

    @Override
    public boolean getMparticleInProduction() {
        return mParticleInProduction;
    }

    @Override
    public boolean getGupSyncEnabled() { return gupSyncEnabled; }

    /**
     * Needs both savedBlockerEnabled and gupSyncEnabled, else it returns an empty string. A user
     * who has saved content now or has ever saved gets the unregistered-user text, everyone else
     * the new-user text.
     */
    @Override
    public String getSavedRegistrationTooltipText(Context context) {
        if (savedBlockerEnabled && gupSyncEnabled) {
            if (SavedContent.size() > 0 || PreferencesManager.hasEverSaved(context)) {
                return unregisteredUserSavedBlockerText;
            }
            return newUserSavedBlockerText;
        }
        return "";
    }

    /**
     * Same shape as the saved variant. The current follow count comes from the local_storage
     * PreferencesManager, while the "ever followed" history comes from the imported prefs
     * PreferencesManager.
     */
    @Override
    public String getTopicRegistrationTooltipText(Context context) {
        if (topicBlockerEnabled && gupSyncEnabled) {
            if (com.alravik.android.news.features.local_storage.PreferencesManager.getFollowedTopicsList(context).size() > 0 || PreferencesManager.hasEverFollowedTopic(context)) {
                return unregisteredUserTopicBlockerText;
            }
            return newUserTopicBlockerText;
        }
        return "";
    }

    /**
     * Guards against unset or invalid values. Example: 0 or -5 gives 720, 60 gives 60.
     */
    @Override
    public int getAppConfigRefreshTimeInMin() {
        if (appConfigRefreshTimeInMin <= 0) {
            return TWELVE_HOURS_IN_MINUTES;
        }
        return appConfigRefreshTimeInMin;
    }

    @Override
    public int getSessionPeriodForTopicsCoachMark() {
        return sessionPeriodForTopicsCoachMark;
    }

    @Override
    public String getGupBucketsUaid() {
        return gupBucketsUaid;
    }

    @Override
    public boolean isTopicsFrontEnabledOnPhone() {
        return topicsFrontEnabledOnPhone;
    }

    @Override
    public boolean isTopicsFrontEnabledOnTablet() {
        return topicsFrontEnabledOnTablet;
    }

    @Override
    public PuzzlesTabConfig getPuzzlesTabConfig() {
        return puzzlesTabConfig;
    }

    @Override
    public int getDefaultPublicationsLimit() { return defaultPublicationsLimit; }

    @Override
    public int getExpandedPublicationsLimit() { return expandedPublicationsLimit; }

    @Override
    public AdditionalTopicsContentConfig getAdditionalTopicsContentConfig() {return additionalTopicsContentConfig;}

    /**
     * Stays null unless a "ForYou" section converted successfully during transform.
     */
    private Front forYouFront = null;
    @Override
    public Front getForYouFront() {return forYouFront;}

    /**
     * Built-in default, replaced only when generalConfig supplies a non-null "feedbackUrl".
     */
    private String feedbackUrl = "https://feedback.example/forms/website_appfeedback";
    @Override
    public String getFeedbackUrl() { return feedbackUrl;}

    private CatchUpEntertainmentConfig catchUpEntertainmentConfig = null;
    @Override
    public CatchUpEntertainmentConfig getCatchUpEntertainment() {
        return catchUpEntertainmentConfig;
    }

    /**
     * Returns the companion object, whose state was set by EEditionConfig.init during transform
     * rather than by this instance.
     */
    @Override
    public EEditionConfig.Companion getENewspaperConfig() {
        return EEditionConfig.Companion;
    }

    @Override
    public boolean isObitsFrontEnabledOnPhone() {
        return obitsFrontEnabledOnPhone;
    }

    @Override
    public boolean isObitsFrontEnabledOnTablet() {
        return obitsFrontEnabledOnTablet;
    }

    @Override
    public boolean isSavedFrontEnabledOnPhone() {
        return savedFrontEnabledOnPhone;
    }

    @Override
    public boolean isSavedFrontEnabledOnTablet() {
        return savedFrontEnabledOnTablet;
    }

    @Override
    public boolean isPopularFrontEnabledOnPhone() {
        return popularFrontEnabledOnPhone;
    }

    @Override
    public boolean isPopularFrontEnabledOnTablet() {
        return popularFrontEnabledOnTablet;
    }

    // Path patterns whose oEmbed content uses the brand host
    private List<String> oembedBrandHostPaths = new ArrayList<>();
    /**
     * Returns the same list transform appends to, so changes made by a caller are visible to every
     * later reader.
     */
    @Override
    public List<String> getOembedBrandHostPaths() {
        return oembedBrandHostPaths;
    }

    /**
     * Default instance, replaced only when a top-level "navigationRibbon" key exists.
     */
    private NavigationRibbonConfig navigationRibbon = new NavigationRibbonConfigImpl();
    @Override
    public NavigationRibbonConfig getNavigationRibbon() {
        return navigationRibbon;
    }

    // Days of eligibility for a winback offer
    private double winbackEligibilityDays = 365.0;
    /**
     * Reports either 365.0 or the Integer or Double value transform accepted.
     */
    @Override
    public double getWinbackEligibilityDays() {
        return winbackEligibilityDays;
    }

    /**
     * Returns either the default module name or the last non-empty string configured.
     */
    @Override
    public String getObitsNavModuleName() {
        return obitsNavModuleName;
    }

}
