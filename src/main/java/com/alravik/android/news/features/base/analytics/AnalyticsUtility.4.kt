package com.alravik.android.news.features.base.analytics

import android.content.Context
import android.util.Log
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.features.base.OmnitureCategory
import com.alravik.android.utils.GeneralUtilities
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

class AnalyticsUtility {

    companion object : IAnalyticsService {

    private val LOG_TAG = AnalyticsUtility::class.java.simpleName
    private val enableLogging = false
    /**
     * Lives in the companion object, so these keys are shared by every caller for the life of the
     * process and are created lazily on the first setter call.
     */
    private var wormhole: MutableMap<String, Any>? = null

    @JvmStatic
    override fun trackArticle(article: Article, prefix: String?, publication: String?,
                              originatingSection: String?, position: Int, assetPosition: String?,
                              status: String?, contentType: String, context: Context) {
        RealmDb.trackPageView("${prefix}${article.title}", article.primaryTag, article.classification,
                article.id, article.contentType.canonicalName, originatingSection)

        // A null originatingSection does not match, so the screen name is left as it was.
        if (originatingSection.equals("caughtup"))
            setScreenName("caughtup")

        // Only "article" is renamed; every other content type is passed through unchanged.
        val omniContentType = if (contentType == "article") "story pages" else contentType

        var disclaimersAnalyticsIds = ""
        if (article.topicsWithTooltip != null && article.topicsWithTooltip!!.isNotEmpty()) {
            // The leading pipe appears only when there are several topics: ids a and b give
            // "|disctt,a|disctt,b", while a single id a gives "disctt,a".
            disclaimersAnalyticsIds =
                    if (article.topicsWithTooltip!!.size > 1) "|" else ""
            disclaimersAnalyticsIds += article.topicsWithTooltip!!.joinToString("|") { "disctt," + it.analyticId }
        }

        gaScreenView(context, article, originatingSection, null,
                null, omniContentType, article.cst, null, disclaimersAnalyticsIds)
    }

    @JvmStatic
    override fun trackDevelopingBreakingNews(alertMessage: String?, context: Context?) {
        val omniCat = getLandingPageOmnitureCategory(OmnitureCategory.DEVELOPINGBREAKINGNEWS)
        // Breaking news alerts have no content id, so an empty id is recorded.
        RealmDb.trackPageView(alertMessage, null, null, "", omniCat, null)
    }

    @JvmStatic
    override fun trackPhoto(url: String?, context: Context, image: Image, prefix: String?, galleryTitle: String?) {
        var omniCat = pipeDelimit(OmnitureCategory.ENLARGEPHOTO.canonicalName, url)
        // The prefix is placed in front of the category, so it becomes the first pipe-delimited
        // part.
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, image.primaryTag, image.classification, image.id,
                image.contentType.canonicalName, null)
        setScreenName("image")
        gaScreenView(context, null, null, null, null,
                "gallery", null, galleryTitle)
    }

    @JvmStatic
    fun trackVideo(video: Video, prefix: String?, originatingSection: String?, context: Context) {
        var omniCat = pipeDelimit("video", video.title)
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, video.primaryTag, video.classification, video.id,
                video.contentType.canonicalName, originatingSection)
        setScreenName("video")
        gaScreenView(context, video, originatingSection, null, null,
                "video", video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPageVideo(video: Video, originatingSection: String?, context: Context) {
        RealmDb.trackPageView(pipeDelimit("video", video.title),
                video.primaryTag, video.classification, video.id, video.contentType.canonicalName,
                originatingSection)
        setScreenName("videolandingpage")
        gaScreenView(context, video, originatingSection, null, null,
                "landing page", video.cst, null)
    }

    @JvmStatic
    override fun track360Video(video: Video, frontPosition: Int, prefix: String?, originatingSection: String?,
                               publication: String?, context: Context) {
        var omniCat = pipeDelimit("360video", video.title)
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        RealmDb.trackPageView(omniCat, video.primaryTag, video.classification, video.id,
                video.contentType.canonicalName, originatingSection)
        setScreenName("vrvideo")
        gaScreenView(context, video, originatingSection, null, null,
                null, video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPage360Video(video: Video, originatingSection: String?, context: Context) {
        RealmDb.trackPageView(pipeDelimit("360video", video.title),
                video.primaryTag, video.classification, video.id, video.contentType.canonicalName,
                originatingSection)
        setScreenName("vrvideolandingpage")
        gaScreenView(context, video, originatingSection, null, null,
                "landing page", video.cst, null)
    }

    @JvmStatic
    override fun trackLandingPageContent(content: Content, originatingSection: String?, context: Context) {
        // Content with an augmented reality id is not tracked here at all, whatever its type.
        if (content.augmentedRealityId == null) {
            when (content.contentType) {
                Content.ContentType.VIDEO ->
                    trackLandingPageVideo(content as Video, originatingSection, context)
                Content.ContentType.VIDEO360 ->
                    trackLandingPage360Video(content as Video, originatingSection, context)
                Content.ContentType.VIDEOPLAYLIST ->
                    trackLandingPageVideoPlaylist(content as VideoPlaylist, originatingSection, context)
                else -> Unit
            }
        }
    }

    @JvmStatic
    fun trackVideoPlaylist(context: Context, playlist: VideoPlaylist,
                           omniCat: String, originatingSection: String?) {
        RealmDb.trackPageView(pipeDelimit(omniCat, playlist.title), playlist.primaryTag,
                playlist.classification, playlist.id, playlist.contentType.canonicalName,
                originatingSection)
        setScreenName("videoplaylist")
        gaScreenView(context, playlist, originatingSection, null, null,
                null, (playlist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackLandingPageVideoPlaylist(videoPlaylist: VideoPlaylist, originatingSection: String?,
                                               context: Context) {
        // Landing page playlists take their category from the landing page mapping rather than a
        // fixed name.
        val omniCat = pipeDelimit(getLandingPageOmnitureCategory(OmnitureCategory.VIDEOPLAYLISTLANDINGPAGE),
                videoPlaylist.title)
        RealmDb.trackPageView(omniCat, videoPlaylist.primaryTag, videoPlaylist.classification,
                videoPlaylist.id, videoPlaylist.contentType.canonicalName, originatingSection)
        setScreenName("videoplaylistlandingpage")
        gaScreenView(context, videoPlaylist, originatingSection, null, null,
                "landing page", (videoPlaylist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackVideoFromPlaylist(context: Context, playlist: VideoPlaylist, video: Video) {
        RealmDb.trackPageView(pipeDelimit(OmnitureCategory.PLAYLISTVIDEO.canonicalName, video.title),
                playlist.primaryTag, playlist.classification, playlist.id,
                playlist.contentType.canonicalName, null)
        setScreenName("video")
        gaScreenView(context, video, null, null, null,
                null, (playlist.assetVideos[0] as Video).cst, null)
    }

    @JvmStatic
    override fun trackGallery(assetGallery: AssetGallery, isVerticalGallery: Boolean, isArticleGallery: Boolean,
                              isInlineFront: Boolean, originatingSection: String?, page: Int, frontPosition: Int,
                              prefix: String?, publication: String?, context: Context?,
                              personalizeModuleAssetPosition: String?, isInlineGallery: Boolean) {
        // Article galleries are keyed by title alone; every other gallery gets "index" after the
        // title.
        var omniCat = if (isArticleGallery) assetGallery.title else pipeDelimit(assetGallery.title, "index")
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        Log.d(LOG_TAG, omniCat)
        RealmDb.trackPageView(omniCat, assetGallery.primaryTag, assetGallery.classification,
                assetGallery.id, assetGallery.contentType.canonicalName, originatingSection)

        val omniContentType: String?
        if (isVerticalGallery) {
            setScreenName("verticalgallery")
            omniContentType = null
        } else {
            // An inline, non-vertical gallery leaves the screen name set by the previous call and
            // is the only case that reports a content type.
            if (isInlineGallery) {
                omniContentType = "inlinegallery"
            } else {
                setScreenName("gallery")
                omniContentType = null
            }
        }

        // Without a context the Realm page view is still recorded, but the screen view is skipped.
        context?.let {
            // page is zero-based here and is reported one-based, so page 0 is sent as 1.
            gaScreenView(it, assetGallery, originatingSection, omniContentType, page + 1,
                    "gallery", assetGallery.cst, null)
        }
    }

    @JvmStatic
    override fun trackLandingPageGallery(assetGallery: AssetGallery, originatingSection: String?,
                                         page: Int, context: Context?) {
        val omniCat = pipeDelimit(assetGallery.title, "index")
        Log.d(LOG_TAG, omniCat)
        RealmDb.trackPageView(omniCat, assetGallery.primaryTag, assetGallery.classification,
                assetGallery.id, assetGallery.contentType.canonicalName, originatingSection)
        setScreenName("gallerylandingpage")
        context?.let {
            gaScreenView(it, assetGallery, originatingSection, null,
                    page + 1, "landing page", assetGallery.cst, null)
        }
    }

    @JvmStatic
    override fun trackInlineGallery(assetGallery: AssetGallery, originatingSection: String?,
                                    page: Int, frontPosition: Int, context: Context?) {
        trackGallery(assetGallery, false, true, false,
                originatingSection, page, frontPosition, null, null, context, null, true)
    }

    @JvmStatic
    override fun trackInlineGalleryFront(assetGallery: AssetGallery, originatingSection: String?,
                                         page: Int, frontPosition: Int, context: Context?) {
        trackGallery(assetGallery, false, true, true,
                originatingSection, page, frontPosition, null, null, context, null, true)
    }

    @JvmStatic
    override fun trackFrontGallery(gallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int,
                                   prefix: String?, context: Context?) {
        var omniCat = pipeDelimit(gallery.title, "index")
        if (prefix != null) omniCat = pipeDelimit(prefix, omniCat)
        Log.d(LOG_TAG, omniCat)
        // Tag and classification are sent as null, and the content type is always PHOTOS, whatever
        // the gallery reports.
        RealmDb.trackPageView(omniCat, null, null, gallery.id,
                Content.ContentType.PHOTOS.canonicalName, originatingSection)
        setScreenName("gallery")
        context?.let {
            // originatingSection is passed in the cst position.
            gaScreenView(it, gallery, originatingSection, null,
                    page + 1, "section front", originatingSection, null)
        }
    }

    @JvmStatic
    override fun trackMediaIndex(module: NavModule, context: Context, cst: String?) {
        // A child module is reported under its parent's name; a top-level module uses its own name
        // as both the parent and the module part.
        val parentModuleName = if (module.parent != null) module.parent.analyticsTrackingName else module.analyticsTrackingName
        RealmDb.trackPageView(pipeDelimit(parentModuleName, module.analyticsTrackingName, "index"),
                null, null, "", null, parentModuleName)
        gaScreenView(context, null, null, null, null,
                "section front", cst, null)
    }

    @JvmStatic
    override fun trackTopicLandingPage(context: Context) {
        RealmDb.trackPageView("topiclandingpage", null, null, "", null, "topstories")
        setScreenName("topic")
        gaScreenView(context, null, null, null, null,
                "landing page", null, null)
    }

    @JvmStatic
    override fun trackWeather(screen: String?, context: Context) {
        RealmDb.trackPageView(pipeDelimit(OmnitureCategory.WEATHER.canonicalName, screen),
                null, null, "", null, null)
        setScreenName("weather")
        gaScreenView(context, null, null, null, null,
                "weather", null, null)
    }

    @JvmStatic
    override fun trackScores(league: String?, context: Context) {
        RealmDb.trackPageView(pipeDelimit("scores", league),
                null, null, "", null, null)
        setScreenName("scores")
        gaScreenView(context, null, null, null, null,
                "section front", null, null)
    }

    @JvmStatic
    override fun trackSettings(screen: String?, context: Context) {
        RealmDb.trackPageView(OmnitureCategory.SETTINGS.canonicalName, null, null, "", null, null)
        setScreenName("settings")
        gaScreenView(context, null, null, null, null,
                null, null, null)
    }

    @JvmStatic
    override fun trackSearchScreen(context: Context, searchQuery: String?, contentResults: Int, sectionResults: Int) {
        RealmDb.trackPageView("searchresults", null, null, "", null, null)
        setScreenName("search")
        // The result count is sent as a decimal string.
        gaSearch(context, searchQuery, contentResults.toLong().toString())
    }

    /**
     * Stores the kind of front card that was tapped under gnt.FrontInfo in the wormhole data.
     *
     * @param isMedia - Switches between two different values for the same prop based on the given boolean.
     * @param isLarge - Switches between two different values for the same prop based on the given boolean.
     * @param isBoosted - A param used in the set of possible values for gnt.FrontInfo.
     */
    @JvmStatic
    override fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean) {
        if (wormhole == null) wormhole = HashMap()
        // isLarge wins over isMedia, so isLarge=false, isMedia=true, isBoosted=true stores
        // "mediacell|boosted", and isLarge=true always stores "largecell|...".
        val fmtStr = if (isLarge) "largecell|%s" else if (!isLarge && isMedia) "mediacell|%s" else "cell|%s"
        wormhole!!["gnt.FrontInfo"] =
                String.format(fmtStr, if (isBoosted) "boosted" else "standard")
    }

    /**
     * Sets the "gnt.getFlow" attribute in the wormhole data to true.
     */
    @JvmStatic
    override fun setIsGetFlow() {
        if(wormhole == null) wormhole = HashMap()
        wormhole!!["gnt.getFlow"] = "true"
    }

    /**
     * Adds "gnt.getFlow" with the value "false" unless the data already holds it.
     *
     * @param data - The data to which you want to add the default value.
     * @return the provided data with the additional boolean
     */
    private fun addDefaultGetFlowStatus(data: MutableMap<String, Any>): MutableMap<String, Any> {
        // An existing value is kept, so a "true" written by setIsGetFlow is never replaced by this
        // default.
        if (!(data.containsKey("gnt.getFlow")))
            data["gnt.getFlow"] = "false"
        return data
    }

    @JvmStatic
    override fun bucketVideoDuration(givenDuration: String): String {
        return if (GeneralUtilities.isNull(givenDuration)) ""
        else {
            // Only the text before the first colon is parsed, so "12:30" gives 12 and "4+ min",
            // "3:05" gives "2-4 min" and "1:59" gives "< 2 min"; any later segments are ignored.
            val segment = givenDuration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            // -1 marks a failed parse, so a first segment of "-1" also yields the empty string,
            // while other negative values fall into "< 2 min".
            var time = -1
            try {
                time = Integer.parseInt(segment)
            } catch (nfe: NumberFormatException) {
                // eat this, the default time=-1 indicates an exception happened.
            }

            if (time != -1) {
                if (time < 2) {
                    "< 2 min"
                } else if (time < 4) {
                    "2-4 min"
                } else {
                    "4+ min"
                }
            } else {
                ""
            }
        }
    }

    @JvmStatic
    override fun trackAction(action: String, context: Context, contextData: HashMap<String, String>?) {
        // Actions are stored as page views with an empty id; no tag, classification or section is
        // recorded.
        RealmDb.trackPageView(action, null, null, "", null, null)
    }

    @JvmStatic
    override fun trackAction(action: String, context: Context) {
        trackAction(action, context, null)
    }

    @JvmStatic
    override fun trackGenericEvent(tag: String, context: Context?) {
        val omniTag = localyticsToOmnitureTag(tag)
        // With no context nothing is tracked, though the log line below can still run.
        context?.let { trackAction(omniTag, it) }
        if (enableLogging)
            Log.d(LOG_TAG, "Localytics Event $tag")
    }

    @JvmStatic
    override fun trackGenericEvent(tag: String, attr: LinkedHashMap<String, String>,
                                   useVarsForOmniture: Boolean, context: Context?) {
        val omniTag = localyticsToOmnitureTag(tag)
        // The vars path receives the raw tag, while the piped path receives the converted tag.
        if (useVarsForOmniture) trackGenericOmnitureEventVars(tag, attr, context)
        else trackGenericOmnitureEventPiped(omniTag, attr, context)
        if (enableLogging)
            Log.d(LOG_TAG, "Localytics Event $tag")
    }
    }
}
