/*
 * Turns one piece of news content, or a push alert's text, into an ordered list of typed rows for
 * an asset landing screen. The content constructor calls map, which first fills assetId, assetUrl
 * and section and then picks a row sequence. Active AR content takes its own short path. Otherwise
 * the content type chooses the media row, an ad row unless the user has ad-free access, an
 * optional timestamp row, topics, feedback, a Taboola header and related-content rows. Each row
 * carries a viewType constant from LandingPageViewTypes, and editDescription and editTagline
 * change row text in place after the list is built.
 */
package com.alravik.android.news.features.base.asset_landing

import android.content.Context
import com.alravik.android.ads.AdParams
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.news.articles.entities.VrVideo
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.RelatedTagModel
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UtilNews
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.Calendar

class AssetLandingPageViewModel {
    /**
     * Set only by the content constructor, after map returns; it stays null for a view model built
     * from a push alert.
     */
    var contentType: ContentType? = null
    /**
     * These three keep their empty defaults for push alerts; for content, section stays empty when
     * classification is null.
     */
    var assetId = ""
    var assetUrl = ""
    var section = ""

    /**
     * Order in this list is display order, so each branch of map appends rows top to bottom.
     */
    val items = mutableListOf<LandingPageItem>()

    constructor(context: Context, content: Content, relatedContent: List<Content>?) {
        map(context, content, relatedContent)
        contentType = content.contentType
    }

    /**
     * Builds a text-only page: description, the tagline only when one is given, a spacer, then
     * feedback, with no media or ad rows.
     */
    constructor(pushAlertText: String, tagline: String?) {
        items.add(LandingPageDescriptionItem(pushAlertText))
        if (tagline != null) items.add(LandingPageTaglineItem(tagline))
        items.add(LandingPageSpaceItem())
        items.add(LandingPageFeedbackItem())
    }

    /**
     * Both flags and the topics list are computed up front, even on paths that later ignore them.
     */
    private fun map(context: Context, content: Content, relatedContent: List<Content>?) {
        assetId = content.id
        assetUrl = content.url ?: ""
        content.classification?.let { section = it.section }

        val userHasAdFreeAccess = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
        val topicsList = UtilNews
            .getRelatedAndFollowedTags(context, content, PreferencesManager.getFollowedTopicsList(context))
        val isFollowingTopics = Utils.isFollowTopicsEnabled(context)

        // AR content returns early, so it never gets ad, Taboola or related-content rows
        // regardless of its content type.
        if (Utils.isActiveARContent(content)) {
            items.add(LandingPageAugmentedRealityItem(content))
            // The timestamp row is skipped when getBottomTimeStamp returns null, meaning either
            // date is missing.
            val timeStamps = getBottomTimeStamp(content.dateCreated, content.dateModified)
            timeStamps?.let {
                items.add(timeStamps[0].let { firstPart ->
                    timeStamps[1].let { secondPart ->
                        LandingPageBottomTimeItem(firstPart, secondPart)
                    }
                })
            }
            // A null description from getAssetDescription adds no row, unlike the PHOTOS path,
            // which adds no description row at all.
            getAssetDescription(content)?.let { items.add(LandingPageDescriptionItem(it)) }
            if (isFollowingTopics) items.add(LandingPageTopicsItem(topicsList!!))
            items.add(LandingPageFeedbackItem())
            return
        }

        // Example for VIDEO, non-ad-free, topics on, both dates set and Taboola enabled: Video,
        // Description, Ad, BottomTime, Topics, Feedback, TaboolaHeader, then Recirc if
        // relatedContent is non-null.
        when (content.contentType) {
            ContentType.PHOTOS -> {
                // The cast relies on PHOTOS content being an AssetGallery; any other class throws
                // ClassCastException here.
                items.add(LandingPageGalleryItem(content as AssetGallery))
                if (!userHasAdFreeAccess) items.add(
                    LandingPageAdItem(
                        content.cst,
                        Utils.buildAdParamsForGallery(context, content),
                        content.exclusions
                    )
                )
                val timeStamps = getBottomTimeStamp(content.dateCreated, content.dateModified)
                timeStamps?.let { items.add(LandingPageBottomTimeItem(it[0], it[1])) }
                if (isFollowingTopics) items.add(LandingPageTopicsItem(topicsList!!))
                items.add(LandingPageFeedbackItem())
                // The Taboola header goes after feedback and before the related-content row.
                includeTaboola(items, context)
                relatedContent?.let { items.add(LandingPageRecircItem(it)) }
            }
            // VIDEO and VRVIDEO share this branch; the only difference is the Taboola check below.
            ContentType.VIDEO, ContentType.VRVIDEO -> {
                items.add(LandingPageVideoItem(content as Video))
                items.add(LandingPageDescriptionItem(content.shortDescription))
                if (!userHasAdFreeAccess) items.add(
                    LandingPageAdItem(
                        content.cst,
                        Utils.buildAdParamsForVideo(context, content),
                        content.exclusions
                    )
                )
                val timeStamps = getBottomTimeStamp(content.dateCreated, content.dateModified)
                timeStamps?.let { items.add(LandingPageBottomTimeItem(it[0], it[1])) }
                if (isFollowingTopics) items.add(LandingPageTopicsItem(topicsList!!))
                items.add(LandingPageFeedbackItem())
                //include taboola section for video not VR
                if (content.contentType == ContentType.VIDEO) includeTaboola(items, context)
                relatedContent?.let { items.add(LandingPageRecircItem(it)) }
            }
            ContentType.VIDEO_PLAYLIST -> {
                items.add(LandingPagePlaylistItem(content as VideoPlaylist))
                items.add(LandingPageDescriptionItem(content.description))
                // The ad's cst is read from the first playlist video, so this line expects at
                // least one video in the playlist.
                if (!userHasAdFreeAccess) items.add(
                    LandingPageAdItem(
                        (content.getAssetVideos()[0] as Video).cst,
                        Utils.buildAdParamsForVideoPlaylist(context, content, "auto-continuous"),
                        content.exclusions
                    )
                )
                if (isFollowingTopics) items.add(LandingPageTopicsItem(topicsList!!))
                items.add(LandingPageFeedbackItem())
                relatedContent?.let { items.add(LandingPageRecircItem(it)) }
            }
            // Images get no ad, timestamp, Taboola or related-content rows.
            ContentType.IMAGE -> {
                items.add(LandingPageImageItem(content as Image))
                items.add(LandingPageDescriptionItem(content.caption))
                if (isFollowingTopics) items.add(LandingPageTopicsItem(topicsList!!))
                items.add(LandingPageFeedbackItem())
            }
            else -> {}
        }
    }

    /**
     * Only the header row is added here, and only when insertStandardTaboolaGrouping returns true
     * for the asset_landing key.
     */
    private fun includeTaboola(items: MutableList<LandingPageItem>, context: Context) {
        if (TaboolaUtils.insertStandardTaboolaGrouping(context, "asset_landing")) items.add(
            LandingPageTaboolaHeader()
        )
    }

    /**
     * Returns the two strings used as firstPart and secondPart of LandingPageBottomTimeItem,
     * indexes 0 and 1.
     */
    private fun getBottomTimeStamp(timeCreated: Calendar?, timeModified: Calendar?): Array<String>? {
        return if (timeCreated == null || timeModified == null) null
        else Utils.getArticleTimestampBottom(timeCreated, timeModified)
    }

    /**
     * Mutates every description row in place; nothing here notifies a view, so the caller must
     * redraw the list itself.
     */
    fun editDescription(newDescription: String) {
        for (item in items) {
            if (item is LandingPageDescriptionItem) item.text = newDescription
        }
    }

    /**
     * Same in-place update for tagline rows; only the push alert constructor ever adds one.
     */
    fun editTagline(newTagline: String) {
        for (item in items) {
            if (item is LandingPageTaglineItem) item.text = newTagline
        }
    }

    /**
     * Used only by the AR path; VrVideo and Video both yield shortDescription, and any other type
     * yields null.
     */
    fun getAssetDescription(content: Content): String? {
        return when (content) {
            is Image -> content.caption
            is VrVideo -> content.shortDescription
            is Video -> content.shortDescription
            is AssetGallery -> content.firstSlideCaption
            else -> null
        }
    }

    /**
     * Row type ids; each LandingPageItem subclass passes one to its base constructor, and a
     * renderer can switch on them.
     */
    class LandingPageViewTypes {
        companion object {
            const val GALLERY = 1 // AssetGallery
            const val VIDEO = 2 // Video
            const val VIDEO_PLAYLIST = 3 // VideoPlaylist
            const val IMAGE = 4 // Image
            const val PROMO = 5 // Promo Article
            const val AR = 6 // AR image
            const val AD = 11 // Ad Placeholder

            /**
             * Rows below are page furniture shared by several content types, not media rows.
             */
            const val DESCRIPTION = 10
            const val BOTTOM_TIME = 12 // Timestamp and Last Updated
            const val TOPICS = 13
            const val FEEDBACK = 14
            const val RECIRC = 15
            const val EMPTY_SPACE = 16
            const val TABOOLA = 17
            const val TAG_LINE = 19
        }
    }

    /**
     * Open base so each row type fixes its viewType once, at construction.
     */
    open class LandingPageItem(val viewType: Int)
    data class LandingPageGalleryItem(val assetGallery: AssetGallery) :
        LandingPageItem(LandingPageViewTypes.GALLERY)

    data class LandingPageVideoItem(val video: Video) :
        LandingPageItem(LandingPageViewTypes.VIDEO)

    data class LandingPagePlaylistItem(val playlist: VideoPlaylist) :
        LandingPageItem(LandingPageViewTypes.VIDEO_PLAYLIST)

    data class LandingPageImageItem(val image: Image) :
        LandingPageItem(LandingPageViewTypes.IMAGE)

    data class LandingPagePromoItem(val promo: Article) :
        LandingPageItem(LandingPageViewTypes.PROMO)

    data class LandingPageAugmentedRealityItem(val content: Content) :
        LandingPageItem(LandingPageViewTypes.AR)

    /**
     * text is var so editDescription can replace it without rebuilding the list.
     */
    data class LandingPageDescriptionItem(var text: String) :
        LandingPageItem(LandingPageViewTypes.DESCRIPTION)

    /**
     * Nullable text, although the push alert constructor only creates this row with a non-null
     * tagline.
     */
    data class LandingPageTaglineItem(var text: String?) :
        LandingPageItem(LandingPageViewTypes.TAG_LINE)

    /**
     * adParams and exclusions may be null; cst is required.
     */
    data class LandingPageAdItem(val cst: String, val adParams: AdParams?, val contentApiExclusions: List<String>?) :
        LandingPageItem(LandingPageViewTypes.AD)

    data class LandingPageBottomTimeItem(val firstPart: String, val secondPart: String) :
        LandingPageItem(LandingPageViewTypes.BOTTOM_TIME)

    data class LandingPageTopicsItem(val tagModelList: List<RelatedTagModel>) :
        LandingPageItem(LandingPageViewTypes.TOPICS)

    /**
     * Plain classes rather than data classes, so two feedback rows compare only by identity.
     */
    class LandingPageFeedbackItem : LandingPageItem(LandingPageViewTypes.FEEDBACK)

    data class LandingPageRecircItem(val content: List<Content>) :
        LandingPageItem(LandingPageViewTypes.RECIRC)

    /**
     * Only the push alert constructor adds this spacer, between the text rows and feedback.
     */
    class LandingPageSpaceItem : LandingPageItem(LandingPageViewTypes.EMPTY_SPACE)
    /**
     * Added by includeTaboola, and only for PHOTOS and plain VIDEO content.
     */
    class LandingPageTaboolaHeader : LandingPageItem(LandingPageViewTypes.TABOOLA)
}
