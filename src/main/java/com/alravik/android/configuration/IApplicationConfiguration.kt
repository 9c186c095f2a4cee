package com.alravik.android.configuration

import android.content.Context
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.entities.AdFreePromptConfig
import com.alravik.android.configuration.entities.AdditionalTopicsContentConfig
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.configuration.entities.AppReviewConfig
import com.alravik.android.configuration.entities.AutoFragmentConfig
import com.alravik.android.configuration.entities.CatchUpEntertainmentConfig
import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.entities.ContentApiFeatures
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.CriteoConfig
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.configuration.entities.FeedRecAiConfig
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.ForceUpgradeConfig
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.ListicleConfig
import com.alravik.android.configuration.entities.LiveCoverage
import com.alravik.android.configuration.entities.LocalContentMatchConfig
import com.alravik.android.configuration.entities.Location
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig
import com.alravik.android.configuration.entities.NavigationRibbonConfig
import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.PuzzlesTabConfig
import com.alravik.android.configuration.entities.SearchConfig
import com.alravik.android.configuration.entities.SignInPromptConfig
import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.MelsadexConfig
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.configuration.impl.StoryHighlightsConfig
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.news.core.entities.content.fronts.Front
import com.alravik.android.news.entities.ArticlePlusConfig

/**
 * Read-only view of the application configuration that the repository publishes.
 */
interface IApplicationConfiguration {

  /**

   * Local content match configuration

   */

  val localContentMatchConfig: LocalContentMatchConfig

  /**

   * Returns the configuration for the specified Follow Topics front ID.

   */

  fun getFollowableTopicsConfigById(frontId: String): FollowableTopicConfig

  /**

   * Returns the custom URL scheme used for deep links.

   *

   * @param context       context

   * @return              custom deep link scheme, or null if none defined

   */

  fun getDeepLinkCustomScheme(context: Context): String?

  /**

   * Period of inactivity, in milliseconds, used for auto-navigating to user home

   */

  fun getautoNavUserHomeInactivityPeriodInMillis(): Long


  /**

   * Returns true if the caught-up module is configured for the given column count, false otherwise.

   */

  fun isCaughtUpConfigured(columnCount: Int): Boolean


  /**
   * Front availability is set separately for phone and tablet. Callers pick the flag that matches
   * the device type.
   */
  val isObitsFrontEnabledOnPhone: Boolean

  val isObitsFrontEnabledOnTablet: Boolean

  /**

   * Returns the OneTrust switch.

   */

  val isOneTrustEnabled: Boolean

  val isSavedFrontEnabledOnPhone: Boolean

  val isSavedFrontEnabledOnTablet: Boolean

  /**

   * Returns the In App Update configuration.

   */

  val forceUpdateConfig: ForceUpgradeConfig

  /**
   * Settings that control automatic reloading of fronts.
   */
  val frontAutoRefreshConfig: FrontAutoRefreshConfig

  /**

   * Returns environments configuration.

   */

  val environments: Map<Environment.EnvironmentType, Environment>


  /**

   * Returns environment configuration given existing environment type.

   */

  fun getEnvironment(type: Environment.EnvironmentType): Environment


  /**

   * Returns the website:

   * - nullable, because website value may be checked in code as source to be flagged

   */

  val website: String?

  /**

   * Returns the site code:

   * - should be something like `NEB`

   */

  val siteCode: String

  /**

   * Returns the site codes:

   */

  fun getSearchSiteCodes(): List<String>


  /**

   * Returns True if the "Is Additional Site Code" flag is enabled. False, otherwise

   */

  fun includeAdditionalSiteCodes(): Boolean

  /**

   * Returns the publication name:

   * - should be something like `Nebraska`

   */

  val publicationName: String

  /**

   * Retrieve targeting keys to create sdk template.

   */

  val targetingTemplates: Map<String, String>


  /**

   * Retrieve the list of classifications blocked for Taboola.

   */

  val taboolaSstsBlocklist: List<Classification>


  /**

   * Returns the custom hostname:

   * - nullable, because custom hostname value may be checked in code as source to be flagged

   */

  val hostname: String?

  /**

   * Returns the feedback url

   */

  val feedbackUrl: String

  /**

   * Returns the faq url

   */

  val faqUrl: String

  /**

   * Returns the home screen options

   */

  val homeScreenOptions: List<DefaultHomeOption>

  /**
   * Base URL for recommendation requests.
   */
  val recAiBaseUrl: String

  /**
   * Base URL of the Parse.ly API (most popular and related stories).
   */
  val parselyBaseUrl: String

  /**

   * Returns true if Google Analytics is enabled, otherwise return false.

   */

  val isGoogleAnalyticsEnabled: Boolean

  /**

   * Returns true if GUP Sync is enabled, otherwise return false.

   */

  val gupSyncEnabled: Boolean

  /**

   * Returns true if Share is enabled, otherwise return false.

   */

  val isEventShareEnabled: Boolean

  /**

   * Returns true if Adjust is enabled, otherwise return false.

   */

  fun isAdjustEnabled(context: Context): Boolean

  /**

   * Flag to indicate if night mode is enabled.

   */

  val isNightModeEnabled: Boolean

  /**

   * Returns true if Krux analytics is enabled, false otherwise.

   */

  fun isKruxEnabled(context: Context): Boolean

  /**

   * Flag to indicate if adPass feature is enabled.

   */

  val adPassEnabled: Boolean

  /**

   * Returns adjust tokens.

   */

  val adjustTokens: Map<String, String>

  /**

   * Returns true if need to display contributor photo in article, false otherwise.

   */

  val contributorPhotoEnabled: Boolean

  /**
   * Feature switch read as a plain flag.
   */
  val isAtomsEnabled: Boolean

  /**

   * Flag to indicate if Tablet BC Tile feature is enabled

   */

  val isBcTileEnabled: Boolean

  /**
   * Feature switch read as a plain flag.
   */
  val isHideAdsEnabled: Boolean

  /**

   * Flag to indicate if tablet hide local section is enabled.

   */

  fun isHideLocalSectionEnabled(): Boolean

  /**

   * Returns true if mParticle is enabled.

   */

  val isMParticleenabled: Boolean

  /**

   * Returns whether the mParticle data plan is production or not.

   */

  val mparticleInProduction: Boolean

  /**

   * Returns true if Parsely Analytics is enabled, false otherwise.

   */

  val isParselyEnabled: Boolean

  /**

   * Returns true if Overhaul inline gallery feature is enabled, else false

   */

  val isInlineGalleryEnabled: Boolean

  /**

   * Returns true if enhanced user feedback is enabled, else false

   */

  val isEnhancedUserFeedbackEnabled: Boolean

  /**
   * Topics front availability, set separately for phone and tablet.
   */
  val isTopicsFrontEnabledOnPhone: Boolean

  val isTopicsFrontEnabledOnTablet: Boolean

  /**

   * Returns true if Hear Story is enabled, else false

   */

  val isHearStoryEnabled: Boolean

  /**

   * Flag to indicate if premium recirc module is enabled.

   */

  val premiumRecirculationModuleEnabled: Boolean

  /**

   * Returns the alert tags.

   */

  val alertTags: Map<String, AlertTag>

  /**

   * Returns check topic interval

   */

  val checkTopicsContentPeriod: Int

  /**

   * Content API URL pattern

   */

  val contentApiUrlPattern: String

  /**
   * Identifier used for the GUP buckets request.
   */
  val gupBucketsUaid: String


  /**

   * Returns true if users are allowed to view comments when not signed in

   */

  val allowViewCommentsUnregistered: Boolean


  /**

   * Returns true if Firefly is configured.

   */

  val isFireflyConfigured: Boolean


  /**

   * Returns true if FOR_SUBSCRIBERS_BOTTOM_HAT messaging is enabled, false otherwise.

   */

  val isForSubscribersHatEnabled: Boolean

  /**
   * Settings for automatically created fragments.
   */
  val autoFragmentConfig: AutoFragmentConfig

  /**

   * Returns true if "force opinion labeling" is enabled. False, otherwise

   */

  fun isOpinionLabelingEnabled(): Boolean

  /**Returns true if buttons directing you to
   * Taboola service from inside "Taboola video" component are enabled.
   * Returns false otherwise.**/
  fun isTaboolaVideoRecommendationsEnabled(context: Context): Boolean

  /**Returns true if buttons directing you to
   * Taboola service from inside "Taboola article" component are enabled.
   * Returns false otherwise.**/
  fun isTaboolaArticleRecommendationsEnabled(context: Context): Boolean

  /**
   * Content API features the app uses.
   */
  val contentApiFeatures: ContentApiFeatures

  /**

   * Returns the uaid for home screen follow topics personalized home screen.

   */

  val followableTopicsUaid: String

  /**
   * Settings for the navigation ribbon.
   */
  val navigationRibbon: NavigationRibbonConfig

  /**

   * Returns the Suggested Topics config, which controls which
   * Suggested Topics feature to display on the Topics Home page:

   * - NONE to hide the feature on default Topics Home page
   * - NEW_USER to hide the feature on experimental Topics Home page
   * - EXISTING_USER to show the feature when appropriate to experimental Topics Home page
   * - BOTH to show the feature on Topics Home page regardless of experience
   */

  val suggestedTopicsConfig: SuggestedTopicsConfig
  /**
   * Feature settings are exposed as typed config objects instead of raw values.
   */
  val puzzlesTabConfig: PuzzlesTabConfig
  val articlePlusConfig: ArticlePlusConfig
  val taboolaFrontsConfig: TaboolaFrontsConfig

  /**

   * Returns the ad configuration

   */

  val adConfiguration: AdConfiguration

  /**
   * These counts and intervals are plain integers. Their units and limits come from the
   * configuration data.
   */
  val articlesBeforeFollowTopicPrompt: Int
  val sessionPeriodForTopicsCoachMark: Int
  val numFollowTopicResultsToDisplay: Int
  val followTopicsAdInterval: Int

  /**

   * Returns true if Feature Topic Tab and URLs are enabled, otherwise returns false

   */

  val isFeaturedTopicTabEnabled: Boolean

  /**

   * Returns true if Feature Topic Article Module is enabled and false otherwise

   */

  val isFeaturedTopicArticleModuleEnabled: Boolean

  /**

   * The size of the Feature Topic Article Module

   */

  val featuredTopicArticleModuleSize: Int

  /**

   * Returns true if For You Front is enabled and false otherwise

   */

  val isForYouFrontEnabled: Boolean


  /**
   * Local content radius values. The default radius is expected to stay within the maximum radius.
   */
  val localContentRadius: Int
  val maxLocalContentRadius: Int
  /**
   * Minutes until the repository reloads the configuration after this configuration is set.
   */
  val appConfigRefreshTimeInMin: Int

  /**
   * Location and publication limits for the local content picker.
   */
  val locations: List<Location>
  val expandedPublicationsLimit: Int
  val defaultPublicationsLimit: Int
  val segmentPriority: List<NewsSegment>

  /**
   * Returns number of recently visited
   * front to be remembered for user edition menu.
   */
  val numRecentSectionsToRemember: Int

  /**
   * Returns true if follow topics is enabled.
   */
  val isFollowTopicsEnabled: Boolean

  /**
   * Switch for the subscribe button in the menu.
   */
  val isSubscribeMenuButtonEnabled: Boolean

  /**
   * When set, Hear Story is limited to premium users.
   */
  val isHearStoryPremiumOnlyEnabled: Boolean

  /**
   * The nullable configs below are null when the configuration leaves the feature undefined.
   * Callers treat null as the feature being off.
   */
  val continuousLoadMoreConfig: ContinuousLoadMoreConfig

  val premiumContinuousLoadMoreConfig: PremiumContinuousLoadMoreConfig

  val listicleConfig: ListicleConfig

  val winbackEligibilityDays: Double

  /**
   * Switch for the ad-free offering.
   */
  val isAdFreeEnabled: Boolean

  /**
   * Returns null when no comment site is configured.
   */
  val commentSite: String?

  val isReviewedButtonsEnabled: Boolean

  /**
   * Search settings. This one is never null.
   */
  val searchConfig: SearchConfig

  /**
   * Both the list and its entries may be null.
   */
  val followableTopicConfigs: List<FollowableTopicConfig>

  val forYouFront: Front?

  fun getFrontConfigsByColumnCount(columnCount: Int): Map<String, FrontConfig>

  val signInPromptConfig: SignInPromptConfig?

  val storyHighlightsConfig: StoryHighlightsConfig?

  val adFreePromptConfig: AdFreePromptConfig

  val melsadexConfig: MelsadexConfig?

  val fireFlyConfig: FireflyConfig

  val personalizedModuleConfigs: List<PersonalizedModuleConfig>

  val liveCoverage: LiveCoverage?

  val newsletterBusinessUnitCode: String?

  val newsletterWebLandingPageUrl: String

  /**
   * Returns null when no newsletter list code is configured.
   */
  val newsLetterListCode: String?

  val newsletterEnabled: Boolean

  /**
   * Popular front availability, set separately for phone and tablet.
   */
  val isPopularFrontEnabledOnPhone: Boolean

  val isPopularFrontEnabledOnTablet: Boolean

  /**
   * Returns null when the app review prompt is not configured.
   */
  val appReviewConfig: AppReviewConfig?

  val relatedArticlesEnabled: Boolean

  /**
   * Returns null when the more-like-this module is not configured.
   */
  val moreLikeThisRecAIConfig: MoreLikeThisRecAIConfig?

  val feedRecAiConfig: FeedRecAiConfig

  /**
   * Returns null when additional topic content is not configured.
   */
  val additionalTopicsContentConfig: AdditionalTopicsContentConfig

  fun getDocumentUrl(id: String?): String?

  val eNewspaperConfig: EEditionConfig.Companion

  /**
   * Returns null when Criteo is not configured.
   */
  val criteoConfig: CriteoConfig?

  val numPersonalizedModuleResultsToDisplayInArticlePager: Int

  /**
   * Length of the roadblock shown before the next video.
   */
  val nextVideoRoadblockDuration: Int

  /**
   * Returns null when no obituaries navigation module is configured.
   */
  val obitsNavModuleName: String?

  val newsLetterConfigs: List<NewsLetterConfig>

  /** List of brand host paths for oEmbed content */
  val oembedBrandHostPaths: List<String>

  /**
   * Switch for home screen shortcuts.
   */
  val homeScreenShortcutsEnabled: Boolean

  /**
   * Configured under the key ConfigurationKeys.catchUpEntertainment.
   */
  val catchUpEntertainment: CatchUpEntertainmentConfig?

  val channelSuggestConfig: ChannelSuggestConfig?
  fun getSavedRegistrationTooltipText(context: Context): String

  /**
   * Returns text resolved through the given context.
   */
  fun getTopicRegistrationTooltipText(context: Context): String

  /**
   * Returns null when enhanced feedback is not configured.
   */
  val enhancedFeedbackConfig: EnhancedFeedbackConfig
}
