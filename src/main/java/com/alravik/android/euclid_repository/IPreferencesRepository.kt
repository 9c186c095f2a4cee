/*
 * Declares the persisted user-preference contract as getter and setter pairs over flags, counters,
 * strings, lists and timestamps, spanning reading, puzzles, weather, paywall metering, onboarding,
 * ads, notifications and debug settings. Callers hold this interface rather than any storage, so
 * where and how values are kept is left to the implementation. Counters mostly follow an
 * increment, get and reset pattern instead of a free setter, and several values travel as single
 * strings the caller encodes, such as JSON for section channels and the engagement profile.
 * Metering spans registerMeteredContentView, getUsedMeteredContentViews,
 * getViewedMeteredContentIds and getMaxMeteredContentViews, letting a caller compare views used
 * against an allowance.
 */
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
         * Compile-time key string reachable through the interface's companion without an instance;
         * it is the only member here that carries a value.
         */
        const val USED_METERED_CONTENT_VIEWS = "Preferences.USED_METERED_CONTENT_VIEWS"
    }

    /**
     * Boolean getters return a non-null value, so an implementation must pick a result for a flag
     * never written; the same holds for the non-null Int and Long getters below.
     */
    fun getStickyPaywallMessageDismissed(): Boolean
    fun setStickyPaywallMessageDismissed(dismissed: Boolean)
    /**
     * Global ad-free flag; per-feature subscription state is instead looked up by name through
     * getFeatureSubscription and its re-target counterpart.
     */
    fun getAdFreeUserSubscription(): Boolean
    fun setAdFreeUserSubscription(value: Boolean)
    // Re-target Subscription Status
    fun getReTargetAdFreeUserSubscription(): Boolean
    fun setReTargetAdFreeUserSubscription(value: Boolean)
    fun getTimerEnabled(): Boolean
    fun setTimerEnabled(value: Boolean)
    fun getNightModeEnabled(): Boolean
    fun setNightModeEnabled(enabled: Boolean)
    /**
     * Getter and setter are both nullable, so null is a legal stored state that callers must tell
     * apart from any string value.
     */
    fun getUseDevCdnAppConfig(): String?
    fun setUseDevCdnAppConfig(state: String?)
    /**
     * Recent searches are read as a whole list but added one query at a time via setRecentSearch
     * and dropped together via clearRecentSearchPreference.
     */
    fun getRecentSearchesList(): List<String>
    fun setRecentSearch(searchQuery: String)
    fun clearRecentSearchPreference()
    /**
     * Both feedback offsets can only move up by increment or go back by reset; no setter for an
     * arbitrary value is declared.
     */
    fun getFeedbackRatingOffset(): Int
    fun incrementFeedbackRatingOffset()
    fun resetFeedbackRatingOffset()
    fun getFeedbackContentOffset(): Int
    fun incrementFeedbackContentOffset()
    fun resetFeedbackContentOffset()
    fun rateOrLeaveFeedback(hasRatedOrLeftFeedback: Boolean)
    fun hasRatedOrLeftFeedback(): Boolean
    /**
     * Launch counting has two counters: the since-upgrade one can be reset, while the all-time one
     * offers only increment and get, so it cannot be lowered through this interface.
     */
    fun getLaunchCounterSinceUpgrade(): Int
    /**
     * Nullable, so a caller checking the monthly meter must handle the case where no reset date is
     * returned.
     */
    fun getPaywallMeterResetDate(): Calendar?
    fun incrementLaunchCounterSinceUpgrade()
    fun incrementLaunchCounterAllTime()
    fun getLaunchCounterAllTime(): Int
    fun resetLaunchCounterSinceUpgrade()
    /**
     * Like the all-time launch counter, this has increment and get but no reset or setter.
     */
    fun incrementForYouCounterAllTime()
    fun getForYouCounterAllTime(): Int
    fun getCompletedFeedback(): Boolean
    fun setCompletedFeedback(on: Boolean)
    fun resetMonthlyPaywallMeter()
    fun getOnValue(): String
    /**
     * Elements are nullable, so callers iterating followed topics must skip or handle null
     * entries.
     */
    fun getFollowedTopicsList(): List<FollowedTopic?>
    /**
     * Prompted ids are added one at a time with setPromptedTopicId and read back together as a
     * list.
     */
    fun getPromptedTopicIds(): List<String>
    fun getTopicsFollowed(): String
    /**
     * Kept as a minute of the day, per the setter's parameter; for example 8:30 is 8 × 60 + 30 =
     * 510, and the Int type places no bound on the range.
     */
    fun getTopicsDigestTime(): Int
    fun setTopicsDigestTime(minuteOfTheDay: Int)
    /**
     * The setter takes no argument, so the implementation supplies the timestamp it stores and
     * callers cannot record an arbitrary time.
     */
    fun getMostRecentTopicsVisitTime(): Long
    fun setMostRecentTopicsVisitTime()
    fun setPromptedTopicId(id: String)
    fun getAppDayModeOnly(): Boolean
    fun setAppDayModeOnly(value: Boolean)
    fun getThemeString(): String?
    fun setThemeString(themeString: String?)
    /**
     * Selected sections are read as a list but changed one entry at a time: setSelectedSections
     * and removeSelectedSections each take a single section string.
     */
    fun getSelectedSections(): List<String>
    fun getSelectedYourSection(): String?
    fun setSelectedYourSection(section: String?)
    fun setSelectedSections(section: String)

    /**
     * Three independent crossword play options, each a plain Boolean pair.
     */
    fun getSkipEnabled(): Boolean
    fun setSkipEnabled(value: Boolean)
    fun getShowMistakesEnabled(): Boolean
    fun setShowMistakesEnabled(value: Boolean)
    fun getJumpToNextEnabled(): Boolean
    fun setJumpToNextEnabled(value: Boolean)
    /**
     * List elements are nullable; a single puzzle can be dropped by title with
     * clearInProgressPuzzle instead of rewriting the whole list.
     */
    fun getInProgressPuzzles(): List<String?>
    fun setInProgressPuzzles(inProgressPuzzles: List<String?>)
    /**
     * User input and cheated input are keyed by puzzle title, and either value may be null on read
     * or write.
     */
    fun getCrossWordInput(title: String): String?
    fun setCrosswordUserInput(title: String, value: String?)
    fun setCrosswordCheatedUserInput(title: String, value: String?)
    fun getCrossWordCheatedInput(title: String): String?
    fun getRecentCrossWordPuzzle(): String?
    fun setRecentCrosswordPuzzle(title: String?)
    // returns if the user has completed onboarding that is displayed to them upon the first time using the app
    fun getOnBoardingAcknowledged(): Boolean
    /**
     * Each onboarding step has its own Boolean pair, so completion is tracked step by step rather
     * than as one state.
     */
    fun setOnBoardingAcknowledged(isAcknowledged: Boolean)
    // returns if the wear event has occurred in the pairing area
    fun getOnBoardingWearInteracted(): Boolean
    fun setOnBoardingWearInteracted(isInteracted: Boolean)
    fun getOnBoardingWearAcknowledged(): Boolean
    fun setOnBoardingWearAcknowledged(isAcknowledged: Boolean)

    // returns if the user has been requested to provide location permission for weather
    fun getOnBoardingLocationPermissionRequested(): Boolean
    fun setOnBoardingLocationPermissionRequested(permissionRequested: Boolean)

    /**
     * Unlike the launch counters above, this count has a free setter, so a caller increments it by
     * reading and writing back.
     */
    fun getAppLaunchCount(): Int
    fun setAppLaunchCount(count: Int)

    /**
     * The dismissal count is likewise written whole rather than incremented in place.
     */
    fun getSnackbarDismissmalCount(): Int
    fun setSnackbarDismissalCount(dismissalCount: Int)

    // get publication selected from the settings
    fun getPublicationSelectedId(): Int

    // get publication site code selected from the settings
    fun getPublicationSelectedSiteCode(): String?

    // set publication site code from the settings when changed
    fun setPublicationsSelectedSiteCode(pubSiteCode: String?)

    // weather
    fun getSelectedWeatherLocation(): Int
    /**
     * The selection is an Int index, which cannot express absence, so
     * containsSelectedWeatherLocation reports whether one is stored.
     */
    fun setSelectedWeatherLocation(index: Int)
    /**
     * The getter is nullable but the setter takes a non-null Location, so through this interface a
     * stored location can be replaced but never cleared.
     */
    fun getLastLiveWeatherLocation(): Location?
    fun setLastLiveWeatherLocation(location: Location)
    fun getLastKnownZip(): String?
    fun setLastKnownZip(zip: String?)
    /**
     * Same pattern as the live location: nullable read, non-null write, so the preference cannot
     * be unset here.
     */
    fun getTempPreference(): Weather.TempPreference?
    fun setTempPreference(pref: Weather.TempPreference)

    // get the api environment type
    fun getApiEnvironmentTag(): String?
    fun setApiEnvironmentTag(apiEnvironmentTag: String?)

    /**
     * Takes no argument, so it can only mark the buckets as synced; nothing declared here flips
     * the flag back.
     */
    fun setGupBucketsSynced()
    // get synced gup buckets
    fun getGupBucketsSynced(): Boolean

    /**
     * Read-only here; unlike the API and rec.ai tags around it, no setter is declared.
     */
    fun getGupEnvironmentTag(): String?

    // get the rec.ai environment type
    fun getRecAiEnvironmentTag(): String?
    fun setRecAiEnvironmentTag(recAiEnvironmentTag: String?)

    fun getFileCacheSize(): Long
    fun setFileCacheSize(value: Long)
    /**
     * The features flag has a getter and setter, but the demo-mode flag below has only a setter in
     * this interface.
     */
    fun areFiveDotZeroFeaturesEnabled(): Boolean
    fun setFiveDotZeroFeaturesEnabled(isEnabled: Boolean)
    fun setFiveDotZeroDemoModeEnabled(isEnabled: Boolean)

    // get the currently set ad server id to inform the ad system
    fun getAdServerInstance(): String?
    fun setAdServerInstance(adServerInstance: String?)

    // set the population profile guid from server
    fun setPersonalizationGuid(guid: String?)

    // get the population profile guid
    fun getPersonalizationGuid(): String?

    fun containsSelectedWeatherLocation(): Boolean

    /**
     * Personalization flags are read-only here; no setters are declared for any of the four.
     */
    fun getPersonalizeText(): Boolean
    fun getPersonalizePhoto(): Boolean
    fun getPersonalizeVideo(): Boolean
    fun getPersonalizeLocal(): Boolean
    /**
     * Lets callers test for saved locations before reading the full list.
     */
    fun containsWeatherLocations(): Boolean
    /**
     * The reverse conversion returns a nullable Location, so a string that cannot be turned back
     * may yield null; callers must check before use.
     */
    fun desemiserializeWeatherLoc(json: String): Location?
    fun semiserializeWeatherLoc(loc: Location): String
    fun getWeatherLocations(): List<Location>
    fun setWeatherLocations(value: List<Location>)
    /**
     * Returns a MutableList, so callers can change it locally; no setter for recent sections is
     * declared.
     */
    fun getRecentSections(): MutableList<String>

    /**
     * Each modal has its own seen flag pair; the ad-free modal additionally has a separate
     * should-display flag.
     */
    fun setNotificationsModalSeen(seen: Boolean)
    fun hasNotificationsModalBeenSeen(): Boolean

    fun setCaughtUpModalSeen(seen: Boolean)
    fun hasCaughtUpModalBeenSeen(): Boolean

    fun setAdFreeModalSeen(seen: Boolean)
    fun hasAdFreeModalBeenSeen(): Boolean
    fun shouldDisplayAdFreeModal(): Boolean
    fun setAdFreeModalToDisplay(visible: Boolean)
    /**
     * Subscriptions keyed by a feature name string, in normal and re-target variants, so any
     * number of features share these four methods.
     */
    fun getReTargetFeatureSubscription(featureName: String): Boolean
    fun setReTargetFeatureSubscription(featureName: String, value: Boolean)
    fun getFeatureSubscription(featureName: String): Boolean
    fun setFeatureSubscription(featureName: String, value: Boolean)
    /**
     * The local trial modal has seen and re-targeted flags; the other trial variant has only a
     * re-targeted pair.
     */
    fun setLocalTrialModalSeen(seen: Boolean)
    fun hasLocalTrialModalBeenSeen(): Boolean
    fun setUsatTrialModalRetargeted(seen: Boolean)
    fun setLocalTrialModalRetargeted(seen: Boolean)
    fun hasUsatTrialModalBeenReTargeted(): Boolean
    fun hasLocalTrialModalBeenReTargeted(): Boolean

    // Switch ReTarget local subscription status
    fun getReTargetLocalSubscription(): Boolean
    fun setReTargetLocalSubscription(value: Boolean)
    // Switch local subscription status
    fun getLocalSubscription(): Boolean
    fun setLocalSubscription(value: Boolean)
    /**
     * Both id lists are replaced wholesale by their setters, so adding one id means reading the
     * list, appending and writing it back.
     */
    fun getClosedBreakingNewsIds(): List<String>
    fun setClosedBreakingNewsIds(closedBreakingNewsIds: List<String>)
    fun getSavedArticleIds(): List<String>
    fun setSavedArticleIds(assetIds: List<String>)
    fun clearSelectedPublicationsList()
    /**
     * Takes the general and registration limits plus sign-in state as arguments and returns a
     * single Int allowance.
     */
    fun getMaxMeteredContentViews(
        maxMeteredContentViewCount: Int,
        registrationMeteredContentViewCount: Int,
        signedIn: Boolean
    ): Int
    /**
     * registerMeteredContentView takes the full Content and the premium paywall flag; the viewed
     * ids can be emptied in one call with clearViewedMeteredContentIds.
     */
    fun getUsedMeteredContentViews(): Int
    fun registerMeteredContentView(content: Content, isPremiumPaywallEnabled: Boolean)
    fun getViewedMeteredContentIds(): MutableList<String>
    fun clearViewedMeteredContentIds()
    /**
     * Selected publications are replaced as a whole list and can also be emptied with
     * clearSelectedPublicationsList.
     */
    fun getSelectedPublicationsList(): List<String>
    fun setSelectedPublicationsList(locationList: List<String>)

    /**
     * The setter is overloaded: one form takes explicit millis, while the no-argument form leaves
     * the time to the implementation.
     */
    fun getCaughtUpFrozenTime(): Long
    fun setCaughtUpFrozenTime(millis: Long)
    fun setCaughtUpFrozenTime()
    fun getCaughtUpFrozenAssetIds(): List<String>
    fun setCaughtUpFrozenAssetIds(assetIds: List<String>)
    fun hasCaughtUpFrontCardSeen(): Boolean
    fun setCaughtUpUserEdFrontCardSeen(seen: Boolean)

    /**
     * Attribution values are nullable strings, except that setAttributionToken requires a non-null
     * token.
     */
    fun getAdjustCampaignId(): String?
    fun setAdjustCampaignId(id: String?)
    fun getAttributionToken(): String?
    fun setAttributionToken(token: String)
    fun getInstallReferrer(): String?
    fun setInstallReferrer(installReferrer: String?)
    /**
     * Returns Boolean?, so callers face three outcomes, and the key itself may be null.
     */
    fun containsAlertPref(prefKey: String?): Boolean?
    fun setAlertPref(prefKey: String?, alertsEnabled: Boolean)
    fun getNewsLetterSubscriptions(): String?
    fun setNewsLetterSubscriptions(subscriptions: String?)
    /**
     * Hear-this-story state is kept separately for registered and unregistered users.
     */
    fun getRegisteredUserHasSeenHearThisStory(): Boolean
    fun setRegisteredUserHasSeenHearThisStory(hasSeen: Boolean)
    fun getUnregisteredUserHasSeenHearThisStory(): Boolean
    fun setUnregisteredUserHasSeenHearThisStory(hasSeen: Boolean)

    /**
     * Saved URL lists are written as one nullable string but read back as arrays; the
     * remote-config array and its elements are nullable, while the targeting array is not.
     */
    fun getSelectedTargetingURL(): String?
    fun setSelectedTargetingURL(selectedUrl: String?)
    fun getSelectedRemoteConfigURL(): String?
    fun setSelectedRemoteConfigURL(url: String?)
    fun setSavedRemoteConfigURLs(urls: String?)
    fun setSavedTargetingURLs(targetingUrls: String?)
    fun getSavedRemoteConfigURLs(): Array<String?>?
    fun getSavedTargetingURLs(): Array<String>

    /**
     * Toast counts and dismissals are read here, raised by the increment methods further down and
     * zeroed by the two clear methods.
     */
    fun getSecondaryAdFreeToastCount(): Int
    fun getSecondaryAdFreeToastDismissalCount(): Int

    fun getPrimaryAdFreeToastCount(): Int
    fun getPrimaryAdFreeToastDismissalCount(): Int
    fun clearAdFreeToastCount()
    fun clearAdFreeToastDismissals()

    fun getIsUrbanAirshipInProduction(): Boolean
    fun setIsUrbanAirshipInProduction(isInProduction: Boolean)
    /**
     * Location is read in two forms, a nullable DoubleArray and a non-null String, but written
     * only as a DoubleArray, which may be null.
     */
    fun getLastKnownLatLongDecoded(): DoubleArray?
    fun getLastKnownLatLongString(): String
    fun setLastKnownLatLong(latLong: DoubleArray?)
    fun hasSentReferrerInfo(): Boolean
    fun referrerInfoSent(hasSentReferrerInfo: Boolean)
    fun getIsA9devModeOn(): Boolean
    fun setIsA9devModeOn(isDevModeOn: Boolean)
    fun getIsOneTrustOptedOut(): Boolean
    /**
     * Last access date is nullable on read but set with a non-null Date.
     */
    fun getLastAccessDate(): Date?
    fun setLastAccessDate(date: Date)
    /**
     * Nullable Long; the only method named to write it is saveLastActivityTimestamp, which takes
     * no argument.
     */
    fun getLastActivityTimestamp(): Long?
    fun getInstallDate(): Calendar
    fun removeSelectedSections(section: String)
    fun getUaChannelId(): String?
    fun setUaChannelId(channelId: String?)
    /**
     * Each getter takes defaultTime from the caller; no setters for these two times are declared.
     */
    fun getWearableNotificationMorningTime(defaultTime: Long): Long
    fun getWearableNotificationEveningTime(defaultTime: Long): Long
    fun getWearableNotificationActive(): Boolean
    fun setWearableNotificationActive(isOn: Boolean)
    fun getUserLastActivePair(): String?
    fun setUserLastActivePair(lastActivePair: String?)

    fun setNightmodeDialogModalSeen(seen: Boolean)
    fun hasNightmodeDialogBeenSeen(): Boolean
    fun shouldDisplayAdFreeToast(): Boolean
    fun setAdFreeToastToDisplay(visible: Boolean)
    fun getDefaultHomeSelection(): String?
    fun setDefaultHomeSelection(homeDefaultSelection: String?)
    /**
     * Nullable on read, so a caller sees three states, while the setter writes only true or false.
     */
    fun getYourSectionPromoClosed(): Boolean?
    fun setYourSectionPromoClosed(isClosed: Boolean)
    /**
     * Counter with increment, get and reset, kept apart from the launch counters above.
     */
    fun getLaunchCounterSinceAdFreeMessage(): Int
    fun incrementLaunchCounterSinceAdFreeMessage()
    fun resetLaunchCountSinceAdFreeMessage()
    fun getCurrentTopicNotification(): String
    fun setCurrentTopicNotification(values: String)
    fun incrementPrimaryAdFreeToastCount()
    fun incrementPrimaryAdFreeToastDismissals()
    fun incrementSecondaryAdFreeToastCount()
    fun incrementSecondaryAdFreeToastDismissals()
    /**
     * Day-milestone flags come in plain and crossword variants; each setter takes no argument and
     * can only mark a milestone as reported, and the two clear DurationPrefs methods below are the
     * way back.
     */
    fun getAdjustCrosswordEvent15DaysReported(): Boolean
    fun getAdjustEvent15DaysReported(): Boolean
    fun getAdjustCrossword95DaysReported(): Boolean
    fun getAdjustEvent31DaysReported(): Boolean
    fun getAdjustCrosswordEvent31DaysReported(): Boolean
    fun getAdjustCrossword196DaysReported(): Boolean
    fun getAdjustEvent46DaysReported(): Boolean
    fun getAdjustCrosswordEvent46DaysReported(): Boolean
    fun getAdjustEvent61DaysReported(): Boolean
    fun getAdjustCrosswordEvent61DaysReported(): Boolean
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
    fun getSuggestedSectionChannels(): String?
    fun setSuggestedSectionChannels(json: String?)
    /**
     * Timer values are kept per puzzle title as a Long.
     */
    fun setPuzzleTimer(title: String, time: Long)
    fun getPuzzleTimer(title: String): Long
    /**
     * Width and height go in as two Ints but come back as one String, so the implementation
     * decides the formatting.
     */
    fun getScreenSize(): String
    fun setScreenSize(width: Int, height: Int)
    fun getSectionEngagementProfile(): String?
    fun setSectionEngagementProfile(json: String?)
    /**
     * Session start time is set from a caller-supplied millisecond value.
     */
    fun getLastTaboolaSessionStartTime(): Long
    fun setLastTaboolaSessionStartTime(currentTimeMillis: Long)
    fun getTaboolaSession(): String?
    fun setTaboolaSession(newSession: String?)
    fun getTestUserTraitEnabled(): Boolean
    fun getTemplateVariation(): String?
    fun clearAdjustCrosswordDurationPrefs()
    fun clearAdjustDurationPrefs()
    fun setCoachMarkHomeSeen(seen: Boolean)
    fun hasCoachMarkManageSeen(): Boolean
    fun setCoachMarkManageSeen(seen: Boolean)
    fun hasCoachMarkInHomeSeen(): Boolean
    fun hasCoachMarkInArticleSeen(): Boolean
    fun setCoachmarkArticleSeen(seen: Boolean)
    fun saveLastActivityTimestamp()

    fun setGoogleSubscriptionToken(channelId: String?)

    fun setPaidTrialPeriodEnable(enable: Boolean)
    fun getPaidTrialEnable(): Boolean
    fun getSessionUserAcquiredPremium(): Int
    fun setSessionUserAcquiredPremium(session: Int)
    /**
     * setBcTileEnabled is overloaded for Boolean and String, while the getter returns only a
     * Boolean.
     */
    fun getBcTileEnabled(): Boolean
    fun setBcTileEnabled(on: Boolean)
    fun setBcTileEnabled(value: String)
    fun getAppRatingSelection(): String?
    fun setAppRatingSelection(snackBarType: String?)
    fun setPrimaryAdFreeToastComplete(complete: Boolean)
    fun isPrimaryAdFreeToastComplete(): Boolean
    fun getContentAccessNamespace(): String?
    fun getNewsLetterSignUpState(): Int
    /**
     * Sign-up state is an Int code rather than a Boolean, so it can hold more than two states.
     */
    fun setNewsLetterSignUpState(newsletterSignUpState: Int)
    /**
     * The last download-all time is kept as a nullable String, not a Long or Date.
     */
    fun getLastDownloadAllTime(): String?
    fun setLastDownloadAllTime(date: String?)
    fun setCurrentAppCodeVersion(currentAppCodeVersion: Int)
    fun getCurrentAppCodeVersion(): Int
    /**
     * Crossword and general purchase times are separate Long millisecond values.
     */
    fun getCrosswordPurchaseTimeMillis(): Long
    fun setCrosswordPurchaseTimeMillis(currentTimeMillis: Long)
    fun setPurchaseTimeMillis(currentTimeMillis: Long)
    fun getPurchaseTimeMillis(): Long
    fun setAdobeClientId(clientId: String?)
    fun getNewsletterEmail(): String?
    fun setNewsletterEmail(email: String?)
    fun getContentDebugInfoEnabled(): Boolean
    fun setIsOneTrustOpteOut(isInProduction: Boolean)
    /**
     * Authorization status is stored as an Int code.
     */
    fun getCurrentOneTrustAuthStatus(): Int
    fun setCurrentOneTrustAuthStatus(authorizationStatusForGroupId: Int)
    /**
     * No-argument setter, so debug settings can be enabled but not disabled through this
     * interface.
     */
    fun setDebugSettingsEnabled()
    fun getDebugSettingsEnabled(): Boolean
    fun clearInProgressPuzzle(title: String)
    fun getOfflineReadingOnLaunch(): Boolean
    fun setOfflineReadingOnLaunch(on: Boolean)
    /**
     * Blocked state is kept per permission name string.
     */
    fun getPermissionBlocked(permissionName: String): Boolean
    fun setPermissionBlocked(permissionName: String, permissionRequested: Boolean)
    /**
     * The three score selections are independent nullable strings for conference, front-module
     * league and league.
     */
    fun getScoreConferenceCurrentlySelected(): String?
    fun setScoreConferenceCurrentlySelected(scoreConferenceCurrentlySelected: String?)
    fun getScoreFrontModuleLeagueCurrentlySelected(): String?
    fun setScoreFrontModuleLeagueCurrentlySelected(scoreFrontModuleLeagueCurrentlySelected: String?)
    fun getScoreLeagueCurrentlySelected(): String?
    fun setScoreLeagueCurrentlySelected(scoreLeagueCurrentlySelected: String?)
}
