/*
 * Declares the analytics contract the app calls to report user actions, screens, content views,
 * video playback, roadblocks and subscription events. Callers pass an Android Context, nullable on
 * many methods, along with content entities such as Article, Video, VideoPlaylist, AssetGallery,
 * Content and NavModule; how each call becomes an event is left to the implementation. A few
 * members return values: the Bundle builders setContentParams, setVideoParams and
 * gaParamMaxLengthCheck, the lookups getLoadMorePosition, getActivityContentType and
 * getActivityScreenName, and bucketVideoDuration. Every other member returns nothing.
 */
package com.alravik.android.content

import android.content.Context
import android.os.Bundle

import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist

interface IAnalyticsService {
  /**
   * Every parameter here is nullable, unlike trackPushAlertAction below, so an implementation must
   * accept a tap whose ids, title, topic flag, Context or category are missing.
   */
  fun trackPushAlertTap(alertContentId: String?, assetContentId: String?, title: String?, isTopicNotification: Boolean?, context: Context?, category: String?)
  /**
   * Carries the tap's data plus actionName, but everything except context is non-null, so callers
   * must settle missing ids, title or category before calling.
   */
  fun trackPushAlertAction(alertContentId: String, assetContentId: String, title: String, isTopicNotification: Boolean, actionName: String, context: Context?, category: String)
  /**
   * league and screen may be null while context is required, so the implementation can always use
   * the Context but not the label.
   */
  fun trackScores(league: String?, context: Context)
  fun trackWeather(screen: String?, context: Context)
  /**
   * frontPosition is a required Int; the landing-page variant below drops frontPosition, prefix
   * and publication and keeps only the video, section and Context.
   */
  fun track360Video(video: Video,
                    frontPosition: Int,
                    prefix: String?,
                    originatingSection: String?,
                    publication: String?,
                    context: Context)
  fun trackLandingPage360Video(video: Video,
                               originatingSection: String?,
                               context: Context)
  fun trackPaidTrialSubmit(context: Context?)
  /**
   * searchQuery may be null but both result counts are required Ints, so a search with no hits
   * passes 0 for contentResults and 0 for sectionResults.
   */
  fun trackSearchScreen(context: Context, searchQuery: String?, contentResults: Int, sectionResults: Int)
  /**
   * This method, trackRecentSectionsRibbonTap and trackNavSectionTap share one signature (a
   * nullable section, a nullable subsection and a nullable Context), so only the method called
   * tells the three events apart.
   */
  fun trackSubsectionsRibbonTap(section: String?, subsection: String?, context: Context?)
  fun trackArticleRecircClicked(context: Context?, assetId: String, position: Int)
  fun trackRecentSectionsRibbonTap(section: String?, subsection: String?, context: Context?)
  fun trackModuleImpression(eventData: String, module: String, context: Context)
  fun trackArticleTap(eventData: String, module: String, context: Context)
  fun trackTabSelect(tab: String, context: Context?)
  fun trackTopCarouselSwipe(slot: Int, context: Context?)
  fun trackNavSectionTap(section: String?, subsection: String?, context: Context?)
  /**
   * sku is required on a successful subscription but nullable on trackSubscribePremiumClickedEvent
   * and trackSubscribeClickedEvent, so only a success is guaranteed to carry one.
   */
  fun trackSubscribeSuccess(context: Context?, sku: String)
  fun trackSubscribePremiumClickedEvent(sku: String?, context: Context?)
  fun trackSignInSuccess(userId: String?, context: Context?)
  fun trackSignInClickedEvent(location: String, context: Context?)
  fun trackSignOut(context: Context)
  fun trackSignInFailed(context: Context?)
  fun trackSubscribeFailed(context: Context?)
  fun trackSubscriptionDuration(context: Context)
  fun trackSubscribeClickedEvent(location: String, sku: String?, context: Context?)
  fun trackAdFreeModalAction(context: Context?, status: String)
  fun trackFreeTrialModalAction(context: Context?, status: String, isEligibleForRetarget: Boolean, isLocal: Boolean)
  /**
   * A call with just action and context resolves to this overload rather than the next one,
   * because Kotlin prefers a candidate that needs no default arguments; the next overload is
   * reached only when contextData is passed.
   */
  fun trackAction(action: String, context: Context)
  /**
   * contextData is a HashMap, whose iteration order is unspecified, unlike the LinkedHashMap taken
   * by trackGenericEvent. An implementing class cannot restate the null default, because Kotlin
   * forbids default values on overriding functions; the override inherits this one.
   */
  fun trackAction(action: String, context: Context, contextData: HashMap<String, String>? = null)
  fun trackContinuousLoadMore(context: Context, size: Int)
  fun trackLoadMore(context: Context, size: Int)
  fun trackBigStoryArticle(context: Context, position: Int)
  fun trackTopicLandingPage(context: Context)
  fun trackSettings(screen: String?, context: Context)
  fun trackSettingsNightmode(on: Boolean, context: Context?)
  fun trackAdFreeDialogAction(context: Context?, status: String)
  fun trackAdFreeToastAction(context: Context?, status: String, contentType: String, count: Int)
  /**
   * Overloaded with the NavModule form further down: this one names the front by a nullable
   * pageName string, and both take isVideoPresent and a nullable cst.
   */
  fun trackFront(pageName: String?, isVideoPresent: Boolean, context: Context?, cst: String?)
  fun trackFrontOembed(context: Context?, frontName: String, position: Int, oembedId: String)
  fun trackNearbyNewsMoreStoriesArticle(context: Context?)
  fun trackNearbyNewsMoreStoriesOpen(context: Context)
  fun trackNearbyNewsMoreStoriesDownload(context: Context)
  fun trackLocalPublicationRemoved(context: Context?, publicationName: String)
  /**
   * publicationNames is a vararg, so a call may pass zero, one or several names, or an existing
   * Array<String> spread with *. The implementation receives an Array<String> that can be empty.
   */
  fun trackLocalPublicationSelected(context: Context?, vararg publicationNames: String)
  fun trackLocalPromoClosed(context: Context?)
  fun trackLocalPromoSelected(context: Context?)
  /**
   * The three trackArticle overloads grow step by step. This one has no assetPosition, the next
   * adds a nullable assetPosition, and the third also adds a nullable status and a required
   * contentType. None of the extra parameters has a default, so the argument counts of 6, 7 and 9
   * each select exactly one overload.
   */
  fun trackArticle(article: Article,
                   prefix: String?,
                   publication: String?,
                   originatingSection: String?,
                   position: Int,
                   context: Context)
  fun trackArticle(article: Article,
                   prefix: String?,
                   publication: String?,
                   originatingSection: String?,
                   position: Int,
                   assetPosition: String?,
                   context: Context)
  fun trackArticle(article: Article,
                   prefix: String?,
                   publication: String?,
                   originatingSection: String?,
                   position: Int,
                   assetPosition: String?,
                   status: String?,
                   contentType: String,
                   context: Context)
  fun trackLandingPageContent(content: Content,
                              originatingSection: String?,
                              context: Context)

  /**
   * Among the landing-page methods, this is the only one that takes a page number and the only one
   * that allows a null Context.
   */
  fun trackLandingPageGallery(assetGallery: AssetGallery,
                              originatingSection: String?,
                              page: Int,
                              context: Context?)

  fun trackLandingPageVideo(video: Video,
                            originatingSection: String?,
                            context: Context)

  fun trackLandingPageVideoPlaylist(videoPlaylist: VideoPlaylist,
                                    originatingSection: String?,
                                    context: Context)

  fun trackPhoto(url: String?, context: Context, image: Image, prefix: String?, galleryTitle: String?)
  /**
   * completionPercent is an Int here, whereas gaVideoTerminate and videoComplete take a completion
   * percentage as a String, so the same figure needs converting when it is reported through both.
   */
  fun trackVideoCompletion(completionPercent: Int, title: String, id: Long, context: Context?)
  fun trackVideoFromPlaylist(context: Context, playlist: VideoPlaylist, video: Video)
  /**
   * isVerticalGallery defaults to false but is followed by parameters without defaults. A call can
   * therefore use that default only by naming the later arguments, for example isArticleGallery =
   * true; a positional call must supply all twelve values.
   */
  fun trackGallery(assetGallery: AssetGallery,
                   isVerticalGallery: Boolean = false,
                   isArticleGallery: Boolean,
                   isInlineFront: Boolean,
                   originatingSection: String?,
                   page: Int,
                   frontPosition: Int,
                   prefix: String?,
                   publication: String?,
                   context: Context?,
                   personalizeModuleAssetPosition: String?,
                   isInlineGallery: Boolean)
  /**
   * Unlike the other gallery methods, this one takes originatingSection as a non-null String.
   */
  fun trackFrontGallery(gallery: AssetGallery,
                        originatingSection: String,
                        page: Int,
                        frontPosition: Int,
                        prefix: String?,
                        context: Context?)

  /**
   * This method and trackInlineGallery have identical signatures, so only the method name
   * distinguishes the two events.
   */
  fun trackInlineGalleryFront(assetGallery: AssetGallery, originatingSection: String?, page: Int, frontPosition: Int, context: Context?)
  fun trackInlineGallery(assetGallery: AssetGallery, originatingSection: String?, page: Int, frontPosition: Int, context: Context?)
  fun trackGallerySwipe(direction: String, context: Context?)
  fun trackFront(module: NavModule, prefix: String?, isVideoPresent: Boolean, context: Context?, cst: String?)
  fun trackMediaIndex(module: NavModule, context: Context, cst: String?)
  fun trackOfflineReadingStartOnLaunchTurnedOn(context: Context?)
  fun trackOfflineReadingStartOnLaunchTurnedOff(context: Context?)
  fun trackOfflineReadingStartOnLaunch(context: Context?)
  fun trackOfflineReadingStart(context: Context?)
  fun trackOfflineReadingCancel(context: Context?)
  /**
   * A call with just tag and context uses this overload. The one below has no defaults and needs
   * all four arguments.
   */
  fun trackGenericEvent(tag: String, context: Context?)
  /**
   * attr is a LinkedHashMap, so the implementation iterates the attributes in the order the caller
   * inserted them.
   */
  fun trackGenericEvent(tag: String, attr: LinkedHashMap<String, String>, useVarsForOmniture: Boolean, context: Context?)
  fun trackLoginMenu(context: Context?)
  fun trackViewLess(section: String?, context: Context?)
  fun trackViewMore(section: String?, context: Context?)
  fun trackDevelopingBreakingNews(alertMessage: String?, context: Context?)
  fun trackInAppBrowserEvent(section: String?, context: Context?)
  fun debug(context: Context, debugMessage: String)
  fun initFirebaseAnalytics(context: Context)
  /**
   * Returns a Bundle, and the interface does not say whether that Bundle is params itself, so
   * callers should keep and use the returned value.
   */
  fun setContentParams(context: Context, content: Content, params: Bundle): Bundle
  /**
   * Like setContentParams, this hands back a Bundle, but it takes no Context, and videoPlaylist
   * may be null for a video with no playlist.
   */
  fun setVideoParams(video: Video, params: Bundle, videoPlaylist: VideoPlaylist?): Bundle
  fun setGaOffsetHours(context: Context)
  fun setGaGupId(context: Context, gupId: String?)
  /**
   * loggedIn is a String rather than a Boolean, so the caller decides its text form.
   */
  fun setGaLoggedIn(context: Context, loggedIn: String)
  fun setGaSubscriberStatus(context: Context)
  /**
   * validation is required and failureReason is nullable, so a call with no failure to report
   * passes null for the reason; gaRegistration follows the same rule.
   */
  fun gaLogin(context: Context, validation: String, failureReason: String?)
  fun gaRegistration(context: Context, validation: String, failureReason: String?)
  fun gaDebug(context: Context, debug: String)
  fun gaModuleManageTap(context: Context)
  fun gaModuleOptionToggle(context: Context, module: String, action: String)
  fun gaModuleDismiss(context: Context, module: String)
  fun gaModuleSectionManage(context: Context, module: String)
  fun gaModuleLogoTap(context: Context, content_tag_placement: String)
  /**
   * Both content and index may be null, so the implementation must handle a tap with no resolved
   * content or position.
   */
  fun gaModuleArticleTap(context: Context, module: String, content: Content?, index: Int?)
  fun gaModuleAction(context: Context, module: String, action: String)
  fun gaModuleDownload(context: Context, module: String)
  fun gaModuleImpression(context: Context, module: String)
  fun gaModuleMoreFrom(context: Context, module: String)
  fun gaAdAdvisorySegment(context: Context, adAdvisorySegment: String)
  fun gaNotificationTopic(context: Context, status: String, category: String)
  fun gaNotificationRecomendationImpression(context: Context, channel: String, messageText: String)
  fun gaNotificationRecomendationOptIn(context: Context, channel: String, messageText: String)
  fun gaNotificationEditorial(context: Context, status: String, category: String)
  fun gaNightModeInteraction(context: Context, nightModeInteraction: String)
  fun gaPublicationInteraction(context: Context, publicationAddOrRemove: String, publicationName: String)
  fun gaAdjustCampaignId(context: Context)
  fun setScreenName(screenName: String)
  fun setRoadblockName(roadblockName: String)
  fun setCurrentTab(tabName: String)
  fun gaScreenAction(context: Context, action: String)
  fun gaNavigationTab(context: Context, tabSection: String)
  fun gaInAppMessage(context: Context, messageText: String)
  fun gaWebViewCardEvent(moduleName: String?, event: String, context: Context, position: String, contentType: String)
  fun gaOfflineReadingInteraction(context: Context, interaction: String)
  fun gaNewsletterSeeMore(context: Context, clickUrl: String)
  fun gaNewsletterSignup(context: Context, moduleName: String, newsletterName: String, validation: String?, failureReason: String?)
  fun gaNavigateToSection(context: Context, section: String, subsection: String?)
  fun gaDefaultHomeFront(context: Context, displayName: String)
  /**
   * This method and getLoadMorePosition form a pair keyed by id. Because getLoadMorePosition
   * returns a non-null Int, an implementation must decide what to return for an id that was never
   * set.
   */
  fun setLoadMorePosition(id: String, position: Int)
  fun getLoadMorePosition(id: String): Int
  /**
   * moduleName defaults to null, so callers may leave it out; gaSuggestedTopics uses the same
   * default.
   */
  fun gaTopicInteraction(context: Context, topicButtonLocation: String, topicFollowOrUnfollow: String, topicName: String, moduleName: String? = null)
  fun gaSuggestedTopics(context: Context, moduleName: String? = null)
  /**
   * items is an Array<Bundle>, with one Bundle per item, alongside the single sku, name, brand and
   * entryPoint values.
   */
  fun gaSubscriptionImpression(context: Context, sku: String?, name: String, brand: String, entryPoint: String, items: Array<Bundle>)
  fun gaSubscriptionClick(context: Context, sku: String?, name: String, brand: String)
  fun gaPromotionImpression(context: Context, sku: String?, creativeName: String, creativeSlot: String)
  fun gaPromotionClick(context: Context, sku: String?, creativeName: String, creativeSlot: String)
  fun gaCatchUpModule(context: Context)
  fun gaWeatherLocationModule(context: Context)
  fun gaScoreOptions(context: Context)
  fun gaNavigateToSectionFromRibbon(context: Context, name: String)
  fun gaRoadblockInline(context: Context, contentProtectionState: String)
  fun gaRoadblockMetered(context: Context, contentProtectionState: String)
  fun gaRoadblockPremium(context: Context, contentProtectionState: String)
  fun gaRoadblockAdPass(context: Context, eventDetail: String)
  fun gaRoadblockRegister(context: Context)
  fun gaRoadblockRegisterCreate(context: Context)
  fun gaRoadblockRegisterSignIn(context: Context)
  fun gaRoadblockRegisterSubscribe(context: Context)
  fun gaRoadblockBonus(context: Context)
  /**
   * content defaults to null but comes before parameters without defaults, so omitting it requires
   * named arguments. disclaimersAnalyticsIds comes last and has a default, so it can simply be
   * dropped. A positional call with seven arguments resolves to the overload below, because this
   * one needs at least eight.
   */
  fun gaScreenView(context: Context,
                   content: Content? = null,
                   originatingSection: String?,
                   singleUseScreenName: String?,
                   galleryIndex: Int?,
                   contentType: String?,
                   cst: String?,
                   galleryTitle: String?,
                   disclaimersAnalyticsIds: String? = null)
  /**
   * Takes the same fields as the overload above minus content and disclaimersAnalyticsIds, and
   * none of its parameters has a default.
   */
  fun gaScreenView(context: Context,
                   originatingSection: String?,
                   singleUseScreenName: String?,
                   galleryIndex: Int?,
                   contentType: String?,
                   cst: String?,
                   galleryTitle: String?)
  fun gaSearch(context: Context, searchTerm: String?, label: String)
  fun gaArticleSave(context: Context, content: Content)
  /**
   * content and contentId may both be null. eventPublicationName is the only parameter with a
   * default.
   */
  fun uaCustomEvent(context: Context, content: Content?, contentId: String?, eventName: String, alertMessage: String?, alertId: String?, eventPublicationName: String? = null)
  /**
   * The gaVideo methods share one shape: a nullable Video, a required play status, video type and
   * size, a nullable ad name and a nullable playlist. gaVideoTerminate adds completionPercent as a
   * String and secondsWatched as a Long, gaVideoMute adds muteAction, and gaVideoComplete adds
   * videoMilestone.
   */
  fun gaVideoPlay(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoPause(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoTerminate(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, completionPercent: String, secondsWatched: Long, videoPlaylist: VideoPlaylist?)
  fun gaVideoResume(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoSeek(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoAdStart(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoMute(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, muteAction: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoResize(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoComplete(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoMilestone: String, videoPlaylist: VideoPlaylist?)
  fun gaVideoAdSkip(context: Context, video: Video?, videoPlayStatus: String, videoAdName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun gaHearTheStoryStart(context: Context, content: Content, duration: Long)
  fun gaHearTheStoryStop(context: Context, content: Content, playerType: String, currentPosition: Long, duration: Long)
  fun gaHearTheStoryExpanded(context: Context, content: Content)

  /**
   * The video methods match the gaVideo group parameter for parameter by type but have no
   * terminate or resize event. videoComplete takes completionPercent where gaVideoComplete takes
   * videoMilestone.
   */
  fun videoPlay(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoPause(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoResume(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoSeek(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoAdStart(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoNoAd(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)
  fun videoMute(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, unmute: String, videoPlaylist: VideoPlaylist?)
  fun videoComplete(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, completionPercent: String, videoPlaylist: VideoPlaylist?)
  fun videoAdSkip(context: Context, video: Video?, playerStatus: String, adName: String?, videoType: String, videoSize: String, videoPlaylist: VideoPlaylist?)

  /**
   * Both lookups take an activity string and return a nullable String, so callers must handle an
   * activity that has no known value.
   */
  fun getActivityContentType(activity: String): String?
  fun getActivityScreenName(activity: String): String?
  fun gaParamMaxLengthCheck(params: Bundle): Bundle
  fun gaUserLoggedIn(params: Bundle)
  fun gaStoreCampaignUserProp(campaign: String)
  fun initAdjust(context: Context)
  fun trackAdjustEvent(context: Context?, resId: Int)
  fun adjustTrackVideoView(context: Context)
  fun setIsGetFlow()
  fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean)

  fun resetAdjustDurationTracking(context: Context)
  fun resetAdjustCrosswordDurationTracking(context: Context)
  fun setContent(contentId: String?, contentProtectionState: String?)
  /**
   * Takes the duration as a String and returns a String, so both the input format and the bucket
   * labels are defined by the implementation.
   */
  fun bucketVideoDuration(givenDuration: String): String
}
