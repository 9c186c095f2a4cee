package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.os.Bundle
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.subscriptions.domain.EuclidProductDetails
import java.util.HashMap

/** This class is a static wrapper around the IAnalyticsService interface.  In Java
 *  you call it like `AnalyticsUtility.trackAdjustEvent()`.  From Kotlin you can still use
 *  the service as an instance (technically this is not quite a singleton but it's very close)
 */
class AnalyticsUtility {

    /**
     * Singleton that implements the IAnalyticsService.
     *
     * @constructor does nothing.
     */
    companion object : IAnalyticsService {

        /**
         * Every call in this companion goes to this one instance, created when the class loads and
         * shared by the whole process. Any state the implementation keeps between calls is seen by
         * all callers. This includes the screen name, tab, content or roadblock name passed to the
         * setters below. Replacing it with a new instance per call would drop that shared state.
         */
        private val companionService = AnalyticsServiceImpl()

        @JvmStatic override fun bucketVideoDuration(givenDuration: String?) =
                companionService.bucketVideoDuration(givenDuration)

        /**
         * Nothing here checks for null or catches exceptions. A null Context or content, and any
         * exception the implementation throws, reaches the implementation or the caller unchanged.
         */
        @JvmStatic override fun gaARModuleImpression(context: Context?, data: NewsListViewModel.NewsListItem?) =
                companionService.gaARModuleImpression(context, data)

        @JvmStatic override fun gaAdAdvisorySegment(context: Context?, adAdvisorySegment: String?) =
                companionService.gaAdAdvisorySegment(context, adAdvisorySegment)

        @JvmStatic override fun gaAdjustCampaignId(context: Context?) =
                companionService.gaAdjustCampaignId(context)

        @JvmStatic override fun gaArticleSave(context: Context?, content: Content?) =
                companionService.gaArticleSave(context, content)

        @JvmStatic override fun gaCatchUpModule(context: Context?) =
                companionService.gaCatchUpModule(context)

        @JvmStatic override fun gaDebug(context: Context?, debug: String?) =
                companionService.gaDebug(context, debug)

        @JvmStatic override fun gaDisclaimerTooltipClose(context: Context?, topicAnalyticId: String?) =
                companionService.gaDisclaimerTooltipClose(context, topicAnalyticId)

        @JvmStatic override fun gaDisclaimerTooltipLinkClicked(context: Context?, topicAnalyticId: String?, url: String?) =
                companionService.gaDisclaimerTooltipLinkClicked(context, topicAnalyticId, url)

        @JvmStatic override fun gaDisclaimerTooltipOpen(context: Context?, topicAnalyticId: String?) =
                companionService.gaDisclaimerTooltipOpen(context, topicAnalyticId)

        @JvmStatic override fun gaHearTheStoryExpanded(context: Context?, content: Content?) =
                companionService.gaHearTheStoryExpanded(context, content)

        @JvmStatic override fun gaHearTheStoryStart(context: Context?, content: Content?, duration: Long) =
                companionService.gaHearTheStoryStart(context, content, duration)

        @JvmStatic override fun gaInAppMessage(context: Context?, messageText: String?) =
                companionService.gaInAppMessage(context, messageText)

        @JvmStatic override fun gaLogin(context: Context?, validation: String?, failureReason: String?) =
                companionService.gaLogin(context, validation, failureReason)

        @JvmStatic override fun gaModuleAction(context: Context?, module: String?, action: String?) =
                companionService.gaModuleAction(context, module, action)

        @JvmStatic override fun gaModuleArticleTap(context: Context?, module: String?, content: Content?, index: Int?) =
                companionService.gaModuleArticleTap(context, module, content, index)

        @JvmStatic override fun gaModuleDismiss(context: Context?, module: String?) =
                companionService.gaModuleDismiss(context, module)

        @JvmStatic override fun gaModuleDownload(context: Context?, module: String?) =
                companionService.gaModuleDownload(context, module)

        @JvmStatic override fun gaModuleImpression(context: Context?, module: String?) =
                companionService.gaModuleImpression(context, module)

        @JvmStatic override fun gaModuleMoreFrom(context: Context?, module: String?) =
                companionService.gaModuleMoreFrom(context, module)

        @JvmStatic override fun gaModuleOptionToggle(context: Context?, module: String?, action: String?) =
                companionService.gaModuleOptionToggle(context, module, action)

        @JvmStatic override fun gaModuleSectionManage(context: Context?, module: String?) =
                companionService.gaModuleSectionManage(context, module)

        @JvmStatic override fun gaModuleSubscribeTap(context: Context?, module: String?) =
                companionService.gaModuleSubscribeTap(context, module)

        @JvmStatic override fun gaNavigateToSection(context: Context?, section: String?, subsection: String?) =
                companionService.gaNavigateToSection(context, section, subsection)

        @JvmStatic override fun gaNavigationTab(context: Context?, tabSection: String?) =
                companionService.gaNavigationTab(context, tabSection)

        @JvmStatic override fun gaNewsletterSeeMore(context: Context?, clickUrl: String?) =
                companionService.gaNewsletterSeeMore(context, clickUrl)

        @JvmStatic override fun gaNewsletterSignup(context: Context?, moduleName: String?, newsletterName: String?, validation: String?, failureReason: String?) =
                companionService.gaNewsletterSignup(context, moduleName, newsletterName, validation, failureReason)

        @JvmStatic override fun gaNightModeInteraction(context: Context?, nightModeInteraction: String?) =
                companionService.gaNightModeInteraction(context, nightModeInteraction)

        @JvmStatic override fun gaNotificationEditorial(context: Context?, status: String?, category: String?) =
                companionService.gaNotificationEditorial(context, status, category)

        @JvmStatic override fun gaNotificationRecomendationImpression(context: Context?, channel: String?, messageText: String?) =
                companionService.gaNotificationRecomendationImpression(context, channel, messageText)

        @JvmStatic override fun gaNotificationRecomendationOptIn(context: Context?, channel: String?, messageText: String?) =
                companionService.gaNotificationRecomendationOptIn(context, channel, messageText)

        @JvmStatic override fun gaNotificationTopic(context: Context?, status: String?, category: String?) =
                companionService.gaNotificationTopic(context, status, category)

        @JvmStatic override fun gaOfflineReadingInteraction(context: Context?, interaction: String?) =
                companionService.gaOfflineReadingInteraction(context, interaction)

        @JvmStatic override fun gaPromotionClick(context: Context?, sku: String?, creativeName: String?, creativeSlot: String?) =
                companionService.gaPromotionClick(context, sku, creativeName, creativeSlot)

        @JvmStatic override fun gaPromotionImpression(context: Context?, sku: String?, creativeName: String?, creativeSlot: String?) =
                companionService.gaPromotionImpression(context, sku, creativeName, creativeSlot)

        @JvmStatic override fun gaPublicationInteraction(context: Context?, publicationAddOrRemove: String?, publicationName: String?) =
                companionService.gaPublicationInteraction(context, publicationAddOrRemove, publicationName)

        @JvmStatic override fun gaRegistration(context: Context?, validation: String?, failureReason: String?) =
                companionService.gaRegistration(context, validation, failureReason)

        @JvmStatic override fun gaReportSplit(context: Context?, variantsAssigned: String?) =
                companionService.gaReportSplit(context, variantsAssigned)

        @JvmStatic override fun gaReviewedButtonClick(context: Context?, buttonText: String?, article: Article?) =
                companionService.gaReviewedButtonClick(context, buttonText, article)

        @JvmStatic override fun gaRoadblockAdPass(context: Context?, eventDetail: String?) =
                companionService.gaRoadblockAdPass(context, eventDetail)

        @JvmStatic override fun gaRoadblockBonus(context: Context?) =
                companionService.gaRoadblockBonus(context)

        @JvmStatic override fun gaRoadblockInline(context: Context?, contentProtectionState: String?) =
                companionService.gaRoadblockInline(context, contentProtectionState)

        @JvmStatic override fun gaRoadblockMetered(context: Context?, contentProtectionState: String?) =
                companionService.gaRoadblockMetered(context, contentProtectionState)

        @JvmStatic override fun gaRoadblockPremium(context: Context?, contentProtectionState: String?) =
                companionService.gaRoadblockPremium(context, contentProtectionState)

        @JvmStatic override fun gaRoadblockRegister(context: Context?) =
                companionService.gaRoadblockRegister(context)

        @JvmStatic override fun gaRoadblockRegisterCreate(context: Context?) =
                companionService.gaRoadblockRegisterCreate(context)

        @JvmStatic override fun gaRoadblockRegisterSignIn(context: Context?) =
                companionService.gaRoadblockRegisterSignIn(context)

        @JvmStatic override fun gaRoadblockRegisterSubscribe(context: Context?) =
                companionService.gaRoadblockRegisterSubscribe(context)

        @JvmStatic override fun gaScoreOptions(context: Context?) =
                companionService.gaScoreOptions(context)

        @JvmStatic override fun gaScreenAction(context: Context?, action: String?) =
                companionService.gaScreenAction(context, action)

        /**
         * This overload and the next one differ in arity (9 and 7 arguments), so both Java and
         * Kotlin pick them by argument count. Only this one takes the Content and disclaimer
         * analytics ids. Most arguments are nullable Strings, so arguments swapped by position
         * still compile. Keep the order identical to the implementation.
         */
        @JvmStatic override fun gaScreenView(context: Context?, content: Content?, originatingSection: String?, singleUseScreenName: String?, galleryIndex: Int?, contentType: String?, cst: String?, galleryTitle: String?, disclaimersAnalyticsIds: String?) =
                companionService.gaScreenView(context, content, originatingSection, singleUseScreenName, galleryIndex, contentType, cst, galleryTitle, disclaimersAnalyticsIds)

        @JvmStatic override fun gaScreenView(context: Context?, originatingSection: String?, singleUseScreenName: String?, galleryIndex: Int?, contentType: String?, cst: String?, galleryTitle: String?) =
                companionService.gaScreenView(context, originatingSection, singleUseScreenName, galleryIndex, contentType, cst, galleryTitle)

        @JvmStatic override fun gaSearch(context: Context?, searchTerm: String?, label: String?) =
                companionService.gaSearch(context, searchTerm, label)

        /**
         * sku, name and brand are all String?. Passing them in a different order compiles silently
         * and sends the wrong values.
         */
        @JvmStatic override fun gaSubscriptionClick(context: Context?, sku: String?, name: String?, brand: String?) =
                companionService.gaSubscriptionClick(context, sku, name, brand)

        /**
         * `Array<out Bundle>` is seen from Java as `Bundle[]`. The `out` projection lets Kotlin
         * callers pass an array of any Bundle subtype. The array is forwarded as is, not copied
         * here.
         */
        @JvmStatic override fun gaSubscriptionImpression(context: Context?, sku: String?, name: String?, brand: String?, entryPoint: String?, items: Array<out Bundle>?) =
                companionService.gaSubscriptionImpression(context, sku, name, brand, entryPoint, items)

        @JvmStatic override fun gaSuggestedTopics(context: Context?, moduleName: String?) =
                companionService.gaSuggestedTopics(context, moduleName)

        @JvmStatic override fun gaTopicInteraction(context: Context?, topicButtonLocation: String?, topicFollowOrUnfollow: String?, topicName: String?, moduleName: String?) =
                companionService.gaTopicInteraction(context, topicButtonLocation, topicFollowOrUnfollow, topicName, moduleName)

        @JvmStatic override fun gaTransaction(context: Context?, orderId: String?, sku: String?, brand: String?, productDetails: EuclidProductDetails?) =
                companionService.gaTransaction(context, orderId, sku, brand, productDetails)

        /**
         * All gaVideo* delegates share the leading argument order: context, video, play status, ad
         * name, type, size. The playlist always comes last. Keep new video events in this order so
         * callers can pass the same values positionally.
         */
        @JvmStatic override fun gaVideoAdSkip(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoAdSkip(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoAdStart(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoAdStart(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        /**
         * The extra milestone argument sits before the playlist. Its position differs from the
         * other video events, so check it when copying a call from them.
         */
        @JvmStatic override fun gaVideoComplete(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoMilestone: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoComplete(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoMilestone, videoPlaylist)

        @JvmStatic override fun gaVideoMute(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, muteAction: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoMute(context, video, videoPlayStatus, videoAdName, videoType, videoSize, muteAction, videoPlaylist)

        @JvmStatic override fun gaVideoNoAd(context: Context?, video: Video?, playerStatus: String?, adName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoNoAd(context, video, playerStatus, adName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoPause(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoPause(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoPlay(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoPlay(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoResize(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoResize(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoResume(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoResume(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        @JvmStatic override fun gaVideoSeek(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoSeek(context, video, videoPlayStatus, videoAdName, videoType, videoSize, videoPlaylist)

        /**
         * completionPercent is a String, while secondsWatched is a non-null Long. Java callers
         * therefore pass a primitive long and cannot pass null for it.
         */
        @JvmStatic override fun gaVideoTerminate(context: Context?, video: Video?, videoPlayStatus: String?, videoAdName: String?, videoType: String?, videoSize: String?, completionPercent: String?, secondsWatched: Long, videoPlaylist: VideoPlaylist?) =
                companionService.gaVideoTerminate(context, video, videoPlayStatus, videoAdName, videoType, videoSize, completionPercent, secondsWatched, videoPlaylist)

        @JvmStatic override fun gaWeatherLocationModule(context: Context?) =
                companionService.gaWeatherLocationModule(context)

        @JvmStatic override fun getActivityContentType(activity: String?) =
                companionService.getActivityContentType(activity)

        @JvmStatic override fun getActivityScreenName(activity: String?) =
                companionService.getActivityScreenName(activity)

        @JvmStatic override fun getLoadMorePosition(id: String?) =
                companionService.getLoadMorePosition(id)

        @JvmStatic override fun getUserStatus(context: Context?) =
                companionService.getUserStatus(context)

        @JvmStatic override fun initAdjust(context: Context?) =
                companionService.initAdjust(context)

        @JvmStatic override fun initFirebaseAnalytics(context: Context?) =
                companionService.initFirebaseAnalytics(context)

        /**
         * The spread operator is required here. Without it the received array would be passed
         * where a single String? is expected, which does not compile. Callers may pass zero
         * strings. What that produces is decided by the implementation.
         */
        @JvmStatic override fun pipeDelimit(vararg strings: String?) =
                companionService.pipeDelimit(*strings)

        /**
         * Unlike most members, this setter and the other context-free ones (setCurrentTab,
         * setScreenName, setRoadblockName, setIsGetFlow, setOriginatingFrontCardContext) take no
         * Context. They only hand values to the shared instance for later calls to use.
         */
        @JvmStatic override fun setContent(contentId: String?, contentProtectionState: String?) =
                companionService.setContent(contentId, contentProtectionState)

        @JvmStatic override fun setContentParams(context: Context?, content: Content?, params: Bundle?) =
                companionService.setContentParams(context, content, params)

        @JvmStatic override fun setCurrentTab(tabName: String?) =
                companionService.setCurrentTab(tabName)

        @JvmStatic override fun setGaGupId(context: Context?, gupId: String?) =
                companionService.setGaGupId(context, gupId)

        @JvmStatic override fun setGaLoggedIn(context: Context?, loggedIn: String?) =
                companionService.setGaLoggedIn(context, loggedIn)

        @JvmStatic override fun setGaOffsetHours(context: Context?) =
                companionService.setGaOffsetHours(context)

        @JvmStatic override fun setGaSubscriberStatus(context: Context?) =
                companionService.setGaSubscriberStatus(context)

        @JvmStatic override fun setIsGetFlow() =
                companionService.setIsGetFlow()

        @JvmStatic override fun setMeterStateUserProperty(context: Context?, value: String?) =
                companionService.setMeterStateUserProperty(context, value)

        /**
         * Three positional Booleans of the same type. Swapping them compiles, so keep the order
         * isMedia, isLarge, isBoosted.
         */
        @JvmStatic override fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean) =
                companionService.setOriginatingFrontCardContext(isMedia, isLarge, isBoosted)

        @JvmStatic override fun setRoadblockName(roadblockName: String?) =
                companionService.setRoadblockName(roadblockName)

        @JvmStatic override fun setScreenName(screenName: String?) =
                companionService.setScreenName(screenName)

        @JvmStatic override fun setUserPermissionSalePiiUserProperty(context: Context?, value: String?) =
                companionService.setUserPermissionSalePiiUserProperty(context, value)

        @JvmStatic override fun setVideoParams(video: Video?, params: Bundle?, videoPlaylist: VideoPlaylist?) =
                companionService.setVideoParams(video, params, videoPlaylist)

        /**
         * In this and several track* members below, context is the last argument, not the first.
         * Match each signature exactly rather than assuming the ga* ordering.
         */
        @JvmStatic override fun track360Video(video: Video?, frontPosition: Int, prefix: String?, originatingSection: String?, publication: String?, context: Context?) =
                companionService.track360Video(video, frontPosition, prefix, originatingSection, publication, context)

        /**
         * Overloaded by arity. This form has no context data, and the next one adds a map of extra
         * values.
         */
        @JvmStatic override fun trackAction(action: String?, context: Context?) =
                companionService.trackAction(action, context)

        /**
         * `java.util.HashMap` is the same type as Kotlin's HashMap alias, so Kotlin callers can
         * pass either. The type must still match the interface exactly for `override` to compile.
         */
        @JvmStatic override fun trackAction(action: String?, context: Context?, contextData: HashMap<String, String>?) =
                companionService.trackAction(action, context, contextData)

        @JvmStatic override fun trackAdFreeDialogAction(context: Context?, status: String?) =
                companionService.trackAdFreeDialogAction(context, status)

        @JvmStatic override fun trackAdFreeModalAction(context: Context?, status: String?) =
                companionService.trackAdFreeModalAction(context, status)

        @JvmStatic override fun trackAdFreeToastAction(context: Context?, status: String?, contentType: String?, count: Int) =
                companionService.trackAdFreeToastAction(context, status, contentType, count)

        /**
         * resId is an Int resource id that is forwarded unchanged. No lookup or validation happens
         * here.
         */
        @JvmStatic override fun trackAdjustEvent(context: Context?, resId: Int) =
                companionService.trackAdjustEvent(context, resId)

        @JvmStatic override fun trackAppLaunchEvent(applicationContext: Context?, publicationName: String?) =
                companionService.trackAppLaunchEvent(applicationContext, publicationName)

        @JvmStatic override fun trackAppRatingPrompt(type: Int, context: Context?) =
                companionService.trackAppRatingPrompt(type, context)

        /**
         * Three trackArticle overloads take 6, 7 and 9 arguments. Each longer form adds
         * assetPosition, then status and contentType. Context is always the last argument, and the
         * choice is made by argument count.
         */
        @JvmStatic override fun trackArticle(article: Article?, prefix: String?, publication: String?, originatingSection:String?, position: Int, context: Context?) =
                companionService.trackArticle(article, prefix, publication, originatingSection, position, context)

        @JvmStatic override fun trackArticle(article: Article?, prefix: String?, publication: String?, originatingSection: String?, position: Int, assetPosition: String?, context: Context?) =
                companionService.trackArticle(article, prefix, publication, originatingSection, position, assetPosition, context)

        @JvmStatic override fun trackArticle(article: Article?, prefix: String?, publication: String?, originatingSection: String?, position: Int, assetPosition: String?, status: String?, contentType: String?, context: Context?) =
                companionService.trackArticle(article, prefix, publication, originatingSection, position, assetPosition, status, contentType, context)

        @JvmStatic override fun trackArticleRecircClicked(context: Context?, assetId: String?, position: Int) =
                companionService.trackArticleRecircClicked(context, assetId, position)

        @JvmStatic override fun trackArticleTap(eventData: String?, module: String?, context: Context?) =
                companionService.trackArticleTap(eventData, module, context)

        @JvmStatic override fun trackBigStoryArticle(context: Context?, position: Int) =
                companionService.trackBigStoryArticle(context, position)

        @JvmStatic override fun trackContinuousLoadMore(context: Context?, size: Int) =
                companionService.trackContinuousLoadMore(context, size)

        @JvmStatic override fun trackDevelopingBreakingNews(alertMessage: String?, context: Context?) =
                companionService.trackDevelopingBreakingNews(alertMessage, context)

        @JvmStatic override fun trackFreeTrialModalAction(context: Context?, status: String?, isEligibleForRetarget: Boolean, isLocal: Boolean) =
                companionService.trackFreeTrialModalAction(context, status, isEligibleForRetarget, isLocal)

        /**
         * The two trackFront overloads differ in their first argument (NavModule or page name) and
         * in arity (5 or 4). A call with a literal null first argument is still resolved by the
         * number of arguments.
         */
        @JvmStatic override fun trackFront(module: NavModule?, prefix: String?, isVideoPresent: Boolean, context: Context?, cst: String?) =
                companionService.trackFront(module, prefix, isVideoPresent, context, cst)

        @JvmStatic override fun trackFront(pageName: String?, isVideoPresent: Boolean, context: Context?, cst: String?) =
                companionService.trackFront(pageName, isVideoPresent, context, cst)

        /**
         * page and frontPosition are both non-null Ints next to each other. Swapping them
         * compiles, so keep the order.
         */
        @JvmStatic override fun trackFrontGallery(gallery: AssetGallery?, originatingSection: String?, page: Int, frontPosition: Int, prefix: String?, context: Context?) =
                companionService.trackFrontGallery(gallery, originatingSection, page, frontPosition, prefix, context)

        @JvmStatic override fun trackFrontOembed(context: Context?, frontName: String?, position: Int, oembedId: String?) =
                companionService.trackFrontOembed(context, frontName, position, oembedId)
    }
}
