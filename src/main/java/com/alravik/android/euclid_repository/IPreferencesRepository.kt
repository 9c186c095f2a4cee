package com.alravik.android.euclid_repository

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.Weather
import java.util.Calendar
import java.util.Date

interface IPreferencesRepository {

    companion object {
        /**
         * Key text for the used metered views count, kept public so code outside the
         * implementation can refer to the same entry.
         */
        const val USED_METERED_CONTENT_VIEWS = "Preferences.USED_METERED_CONTENT_VIEWS"
    }

    var stickyPaywallMessageDismissed: Boolean
    var adFreeUserSubscription: Boolean
    // Re-target Subscription Status
    var reTargetAdFreeUserSubscription: Boolean
    var timerEnabled: Boolean
    var nightModeEnabled: Boolean
    var useDevCdnAppConfig: String
    /**
     * Items added through setRecentSearch, read back as a list.
     */
    fun getRecentSearchesList(): List<String>
    fun setRecentSearch(searchQuery: String)
    fun clearRecentSearchPreference()
    fun getFeedbackRatingOffset(): Int
    fun incrementFeedbackRatingOffset()
    fun resetFeedbackRatingOffset()
    fun getFeedbackContentOffset(): Int
    fun incrementFeedbackContentOffset()
    fun resetFeedbackContentOffset()
    /**
     * The flag from here is what hasRatedOrLeftFeedback returns.
     */
    fun rateOrLeaveFeedback(hasRatedOrLeftFeedback: Boolean)
    fun hasRatedOrLeftFeedback(): Boolean
    fun getLaunchCounterSinceUpgrade(): Int
    /**
     * Date on which the monthly paywall meter is considered due for reset via
     * resetMonthlyPaywallMeter.
     */
    fun getPaywallMeterResetDate(): Calendar
    fun incrementLaunchCounterSinceUpgrade()
    fun incrementLaunchCounterAllTime()
    fun getLaunchCounterAllTime(): Int
    fun resetLaunchCounterSinceUpgrade()
    fun incrementForYouCounterAllTime()
    fun getForYouCounterAllTime(): Int
    fun getCompletedFeedback(): Boolean
    fun setCompletedFeedback(on: Boolean)
    fun resetMonthlyPaywallMeter()
    fun getOnValue(): String
    fun getFollowedTopicsList(): List<FollowedTopic>
    fun getPromptedTopicIds(): List<String>
    fun getTopicsFollowed(): String
    fun getTopicsDigestTime(): Int
    /**
     * Takes the time as minutes since midnight, so valid values run from 0 to 1439; 8:30 AM is
     * 510.
     */
    fun setTopicsDigestTime(minuteOfTheDay: Int)
    val mostRecentTopicsVisitTime: Long
    /**
     * Takes no argument, so the stored value is the moment of the call rather than a
     * caller-supplied time.
     */
    fun setMostRecentTopicsVisitTime()
    fun setPromptedTopicId(id: String)
    var appDayModeOnly: Boolean
    var themeString: String
    fun getSelectedSections(): List<String>
    var selectedYourSection: String
    /**
     * Takes a single section, unlike getSelectedSections which returns many;
     * removeSelectedSections is its counterpart.
     */
    fun setSelectedSections(section: String)

    var skipEnabled: Boolean
    var showMistakesEnabled: Boolean
    var jumpToNextEnabled: Boolean
    fun getInProgressPuzzles(): List<String>
    fun setInProgressPuzzles(inProgressPuzzles: List<String>)
    /**
     * User input and cheated input are stored separately per puzzle title, so both must use the
     * same title to line up.
     */
    fun getCrossWordInput(title: String): String
    fun setCrosswordUserInput(title: String, value: String)
    fun setCrosswordCheatedUserInput(title: String, value: String)
    fun getCrossWordCheatedInput(title: String): String
    fun getRecentCrossWordPuzzle(): String
    fun setRecentCrosswordPuzzle(title: String)
    // returns if the user has completed onboarding that is displayed to them upon the first time using the app
    var onBoardingAcknowledged: Boolean
    // returns if the wear event has occurred in the pairing area
    var onBoardingWearInteracted: Boolean
    var onBoardingWearAcknowledged: Boolean

    // returns if the user has been requested to provide location permission for weather
    var onBoardingLocationPermissionRequested: Boolean

    var appLaunchCount: Int

    /**
     * Getter and setter names differ in spelling; both refer to the same dismissal count.
     */
    fun getSnackbarDismissmalCount(): Int
    fun setSnackbarDismissalCount(dismissalCount: Int)

    // get publication selected from the settings
    fun getPublicationSelectedId(): Int

    // get publication site code selected from the settings
    fun getPublicationSelectedSiteCode(): String

    // set publication site code from the settings when changed
    fun setPublicationsSelectedSiteCode(pubSiteCode: String)

    // weather
    var selectedWeatherLocation: Int
    var lastLiveWeatherLocation: Location
    var lastKnownZip: String
    var tempPreference: Weather.TempPreference

    // get the api environment type
    fun getApiEnvironmentTag(): String
    fun setApiEnvironmentTag(apiEnvironmentTag: String)

    fun setGupBucketsSynced()
    // get synced gup buckets
    fun getGupBucketsSynced(): Boolean

    fun getGupEnvironmentTag(): String

    // get the rec.ai environment type
    fun getRecAiEnvironmentTag(): String
    fun setRecAiEnvironmentTag(recAiEnvironmentTag: String)

    fun getFileCacheSize(): Long
    fun setFileCacheSize(value: Long)
    fun areFiveDotZeroFeaturesEnabled(): Boolean
    fun setFiveDotZeroFeaturesEnabled(isEnabled: Boolean)
    fun setFiveDotZeroDemoModeEnabled(isEnabled: Boolean)

    // get the currently set ad server id to inform the ad system
    fun getAdServerInstance(): String
    fun setAdServerInstance(adServerInstance: String)

    // set the population profile guid from server
    fun setPersonalizationGuid(guid: String)

    // get the population profile guid
    fun getPersonalizationGuid(): String

    fun containsSelectedWeatherLocation(): Boolean

    fun getPersonalizeText(): Boolean
    fun getPersonalizePhoto(): Boolean
    fun getPersonalizeVideo(): Boolean
    fun getPersonalizeLocal(): Boolean
    fun containsWeatherLocations(): Boolean
    /**
     * Must stay the inverse of semiserializeWeatherLoc so a stored location reads back unchanged.
     */
    fun desemiserializeWeatherLoc(json: String): Location
    fun semiserializeWeatherLoc(loc: Location): String
    fun getWeatherLocations(): List<Location>
    fun setWeatherLocations(value: List<Location>)
    val recentSections: List<String>

    fun setNotificationsModalSeen(seen: Boolean)
    fun hasNotificationsModalBeenSeen(): Boolean

    fun setCaughtUpModalSeen(seen: Boolean)
    fun hasCaughtUpModalBeenSeen(): Boolean

    fun setAdFreeModalSeen(seen: Boolean)
    fun hasAdFreeModalBeenSeen(): Boolean
    fun shouldDisplayAdFreeModal(): Boolean
    fun setAdFreeModalToDisplay(visible: Boolean)
    fun getReTargetFeatureSubscription(featureName: String): Boolean
    fun setReTargetFeatureSubscription(featureName: String, value: Boolean)
    fun getFeatureSubscription(featureName: String): Boolean
    fun setFeatureSubscription(featureName: String, value: Boolean)
    fun setLocalTrialModalSeen(seen: Boolean)
    fun hasLocalTrialModalBeenSeen(): Boolean
    fun setUsatTrialModalRetargeted(seen: Boolean)
    fun setLocalTrialModalRetargeted(seen: Boolean)
    fun hasUsatTrialModalBeenReTargeted(): Boolean
    fun hasLocalTrialModalBeenReTargeted(): Boolean

    // Switch ReTarget local subscription status
    var reTargetLocalSubscription: Boolean
    // Switch local subscription status
    var localSubscription: Boolean
    var closedBreakingNewsIds: List<String>
    var savedArticleIds: List<String>
    fun clearSelectedPublicationsList()
    /**
     * Which limit applies depends on signedIn, choosing between the two supplied counts; the
     * result is the cap to compare against getUsedMeteredContentViews.
     */
    fun getMaxMeteredContentViews(
        maxMeteredContentViewCount: Int,
        registrationMeteredContentViewCount: Int,
        signedIn: Boolean
    ): Int
    fun getUsedMeteredContentViews(): Int
    /**
     * Whether a view counts can depend on isPremiumPaywallEnabled, so callers pass the current
     * flag rather than a stored one.
     */
    fun registerMeteredContentView(content: Content, isPremiumPaywallEnabled: Boolean)
    /**
     * Returns a mutable list; clearViewedMeteredContentIds is the way to reset the stored set.
     */
    fun getViewedMeteredContentIds(): MutableList<String>
    fun clearViewedMeteredContentIds()
    var selectedPublicationsList: MutableList<String>

    var caughtUpFrozenTime: Long
    /**
     * Takes no argument, so the frozen time is stamped at the moment of the call.
     */
    fun setCaughtUpFrozenTime()
    var caughtUpFrozenAssetIds: List<String>
    fun hasCaughtUpFrontCardSeen(): Boolean
    fun setCaughtUpUserEdFrontCardSeen(seen: Boolean)

    var adjustCampaignId: String
    var attributionToken: String
    var installReferrer: String
    /**
     * Nullable result lets callers tell an unset preference apart from one stored as false.
     */
    fun containsAlertPref(prefKey: String): Boolean?
    fun setAlertPref(prefKey: String, alertsEnabled: Boolean)
    fun getNewsLetterSubscriptions(): String
    fun setNewsLetterSubscriptions(subscriptions: String)
    var registeredUserHasSeenHearThisStory: Boolean
    var unregisteredUserHasSeenHearThisStory: Boolean

    var selectedTargetingURL: String
    var selectedRemoteConfigURL: String
    fun setSavedRemoteConfigURLs(urls: String)
    fun setSavedTargetingURLs(targetingUrls: String)
    /**
     * Setters take one string while getters return arrays, so the implementation splits the stored
     * text into entries.
     */
    fun getSavedRemoteConfigURLs(): Array<String>
    fun getSavedTargetingURLs(): Array<String>

    val secondaryAdFreeToastCount: Int
    val secondaryAdFreeToastDismissalCount: Int

    val primaryAdFreeToastCount: Int
    val primaryAdFreeToastDismissalCount: Int
    fun clearAdFreeToastCount()
    fun clearAdFreeToastDismissals()

    fun getIsUrbanAirshipInProduction(): Boolean
    fun setIsUrbanAirshipInProduction(isInProduction: Boolean)
    /**
     * Decoded form of lastKnownLatLongString, expected to hold latitude then longitude as set by
     * setLastKnownLatLong.
     */
    val lastKnownLatLongDecoded: DoubleArray
    val lastKnownLatLongString: String
    fun setLastKnownLatLong(latLong: DoubleArray)
    fun hasSentReferrerInfo(): Boolean
    fun referrerInfoSent(hasSentReferrerInfo: Boolean)
    fun getIsA9devModeOn(): Boolean
    fun setIsA9devModeOn(isDevModeOn: Boolean)
    fun getIsOneTrustOptedOut(): Boolean
    var lastAccessDate: Date
    /**
     * Null means no activity has been saved yet via saveLastActivityTimestamp.
     */
    val lastActivityTimestamp: Long?
    fun getInstallDate(): Calendar
    fun removeSelectedSections(section: String)
    fun getUaChannelId(): String
    fun setUaChannelId(channelId: String)
    /**
     * defaultTime is returned when no time has been stored.
     */
    fun getWearableNotificationMorningTime(defaultTime: Long): Long
    fun getWearableNotificationEveningTime(defaultTime: Long): Long
    var wearableNotificationActive: Boolean
    var userLastActivePair: String

    fun setNightmodeDialogModalSeen(seen: Boolean)
    fun hasNightmodeDialogBeenSeen(): Boolean
    fun shouldDisplayAdFreeToast(): Boolean
    fun setAdFreeToastToDisplay(visible: Boolean)
    var defaultHomeSelection: String
    /**
     * Null means the promo has never been closed or reopened through setYourSectionPromoClosed.
     */
    val yourSectionPromoClosed: Boolean?
    fun setYourSectionPromoClosed(isClosed: Boolean)
    val launchCounterSinceAdFreeMessage: Int
    fun incrementLaunchCounterSinceAdFreeMessage()
    fun resetLaunchCountSinceAdFreeMessage()
    fun getCurrentTopicNotification(): String
    fun setCurrentTopicNotification(values: String)
    fun incrementPrimaryAdFreeToastCount()
    fun incrementPrimaryAdFreeToastDismissals()
    fun incrementSecondaryAdFreeToastCount()
    fun incrementSecondaryAdFreeToastDismissals()
    val adjustCrosswordEvent15DaysReported: Boolean
    val adjustEvent15DaysReported: Boolean
    val adjustCrossword95DaysReported: Boolean
    val adjustEvent31DaysReported: Boolean
    val adjustCrosswordEvent31DaysReported: Boolean
    val adjustCrossword196DaysReported: Boolean
    val adjustEvent46DaysReported: Boolean
    val adjustCrosswordEvent46DaysReported: Boolean
    val adjustEvent61DaysReported: Boolean
    val adjustCrosswordEvent61DaysReported: Boolean
    /**
     * Each setter marks its milestone reported so the matching event is sent once;
     * clearAdjustDurationPrefs and clearAdjustCrosswordDurationPrefs reset them.
     */
    fun setAdjust15DaysReported()
    fun setAdjust31DaysReported()
    fun setAdjust46DaysReported()
    fun setAdjust61DaysReported()
    fun setAdjust95DaysReported()
    fun setAdjust196DaysReported()
    fun setAdjustCrossword15DaysReported()
    fun setAdjustCrossword31DaysReported()
    fun setAdjustCrossword46DaysReported()
    fun setAdjustCrossword61DaysReported()
    fun setAdjustCrossword95DaysReported()
    fun setAdjustCrossword196DaysReported()
    fun getSuggestedSectionChannels(): String
    fun setSuggestedSectionChannels(json: String)
    fun setPuzzleTimer(title: String, time: Long)
    fun getPuzzleTimer(title: String): Long
    fun getScreenSize(): String
    /**
     * Stored as a single string read back through getScreenSize.
     */
    fun setScreenSize(width: Int, height: Int)
    var sectionEngagementProfile: String
    var lastTaboolaSessionStartTime: Long
    var taboolaSession: String
    val testUserTraitEnabled: Boolean
    val templateVariation: String
    fun clearAdjustCrosswordDurationPrefs()
    fun clearAdjustDurationPrefs()
    fun setCoachMarkHomeSeen(seen: Boolean)
    fun hasCoachMarkManageSeen(): Boolean
    fun setCoachMarkManageSeen(seen: Boolean)
    fun hasCoachMarkInHomeSeen(): Boolean
    fun hasCoachMarkInArticleSeen(): Boolean
    fun setCoachmarkArticleSeen(seen: Boolean)
    fun saveLastActivityTimestamp()

    fun setGoogleSubscriptionToken(channelId: String)

    fun setPaidTrialPeriodEnable(enable: Boolean)
    fun getPaidTrialEnable(): Boolean
    fun getSessionUserAcquiredPremium(): Int
    fun setSessionUserAcquiredPremium(session: Int)
    fun getBcTileEnabled(): Boolean
    fun setBcTileEnabled(on: Boolean)
    /**
     * Overload taking text next to the Boolean form; both update the same tile setting.
     */
    fun setBcTileEnabled(value: String)
    var appRatingSelection: String
    fun setPrimaryAdFreeToastComplete(complete: Boolean)
    fun isPrimaryAdFreeToastComplete(): Boolean
    fun getContentAccessNamespace(): String
    var newsLetterSignUpState: Int
    var lastDownloadAllTime: String
    fun setCurrentAppCodeVersion(currentAppCodeVersion: Int)
    fun getCurrentAppCodeVersion(): Int
    var crosswordPurchaseTimeMillis: Long
    fun setPurchaseTimeMillis(currentTimeMillis: Long)
    fun getPurchaseTimeMillis(): Long
    fun setAdobeClientId(clientId: String)
    var newsletterEmail: String
    val contentDebugInfoEnabled: Boolean
    /**
     * The parameter name does not match its use; the value is the opt-out state read by
     * getIsOneTrustOptedOut.
     */
    fun setIsOneTrustOpteOut(isInProduction: Boolean)
    fun getCurrentOneTrustAuthStatus(): Int
    fun setCurrentOneTrustAuthStatus(authorizationStatusForGroupId: Int)
    fun setDebugSettingsEnabled()
    val debugSettingsEnabled: Boolean
    fun clearInProgressPuzzle(title: String)
    var offlineReadingOnLaunch: Boolean
    fun getPermissionBlocked(permissionName: String): Boolean
    fun setPermissionBlocked(permissionName: String, permissionRequested: Boolean)
    var scoreConferenceCurrentlySelected: String
    var scoreFrontModuleLeagueCurrentlySelected: String
    var scoreLeagueCurrentlySelected: String
}
