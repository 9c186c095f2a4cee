/*
 * Describes what a notification should show, as a sealed hierarchy with one case each for
 * followed-topic, single-content and crossword notifications. The base holds the optional content,
 * a mutable image URL and the expanded layout resource. From the content it derives an asset whose
 * type picks a small badge icon. Topic notifications also carry their matching topics and
 * TopicNotificationState, plus fixed texts for the single-topic and multi-topic cases.
 */
package com.alravik.android.news.features.notifications

import android.os.Bundle
import androidx.annotation.DrawableRes
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Content.ContentType
import com.alravik.android.content.news.articles.entities.Content.ContentType.PHOTOS
import com.alravik.android.content.news.articles.entities.Content.ContentType.VIDEO
import com.alravik.android.content.news.articles.entities.Content.ContentType.VIDEO_PLAYLIST
import com.alravik.android.content.news.articles.entities.Content.ContentType.VRVIDEO
import com.alravik.android.news.R

sealed class DisplayOptions(val content: Content?,
                            var imageUrl: String? = null,
                            val bigLayout: Int = R.layout.notification_expanded) {
    /**
     * For TEXT content the asset is the Article's notificationAsset. Any other content type is
     * cast directly to Asset, so non-text content must be an Asset or the cast throws.
     */
    fun notificationAsset(): Asset? =
        content?.let {
            if (content.contentType == ContentType.TEXT) {
                (content as Article).notificationAsset
            } else {
                content as Asset
            }
        }

    @DrawableRes
    fun icon(): Int? {
        // Photos map to the gallery badge, video and playlists to the video badge, and 360 video
        // to its own badge. Any other type, or a missing asset or type, gives null.
        notificationAsset()?.contentType?.let { contentType ->
            return when (contentType) {
                PHOTOS -> R.drawable.ic_content_gallery_circle
                VIDEO, VIDEO_PLAYLIST -> R.drawable.ic_content_video_circle
                VRVIDEO -> R.drawable.ic_content_360video_circle
                else -> null
            }
        }
        return null
    }

    /**
     * contentTitle, contentText and topicContentId are mutable with defaults, so they can be
     * filled in after construction.
     */
    class FollowTopics(val headline: String,
                       val contentId: String?,
                       val alertId: String,
                       content: Content?,
                       imageUrl: String? = null,
                       val description: String,
                       val uaBundle: Bundle?,
                       val matchingTopics: List<FollowedTopic>,
                       val state: TopicNotificationState,
                       var contentTitle: String = "",
                       var contentText: String = "",
                       var topicContentId: String? = null,
                       val hat: String = "") : DisplayOptions(content, imageUrl) {
        companion object {
            const val SINGLE_TOPIC_DESCRIPTION = "You've got new stories on this topic. Get caught up now!"
            const val MULTI_TOPIC_HEADLINE = "Multiple Stories"
            const val MULTI_STORY_DESCRIPTION = "You've got new stories on topics you follow. Get caught up now!"
        }
    }

    class ContentDisplayOptions(val notificationId: Int,
                                val headline: String,
                                val contentId: String?,
                                content: Content?,
                                imageUrl: String? = null,
                                val alertId: String,
                                val description: String,
                                val promoImageId: String?,
                                val promoImageUrl: String?,
                                val uaBundle: Bundle?,
                                var category: String = "",
                                val hat: String?,
                                val associatedUrl: String?,
                                val deepLinkUrl: String?) : DisplayOptions(content, imageUrl) {

        fun contentTitle(): String = this.headline
        fun contentText(): String = description

    }

    /**
     * With no content passed, notificationAsset and icon both return null here, and the default
     * expanded layout applies.
     */
    class CrosswordDisplayOptions(val notificationId: Int, val title: String, val description: String, val deepLink: String) :
            DisplayOptions(null)
}
