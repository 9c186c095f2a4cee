/*
 * Binds article views: it sizes headline text from a topper's font settings and the saved theme,
 * fills a follow-topic row with an optional coachmark tooltip, and shows image, video and gallery
 * assets. The object keeps no state; each method works only on the views and data passed in and
 * finds children by resource id, so the inflated layouts must contain those ids. Clicks go out to
 * an ArticleAdapter.ArticleViewListener, to the FollowTopicButton precondition listener, or start
 * the topic screen directly.
 */
package com.alravik.android.news.features.article.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.news.R
import com.alravik.android.news.entities.Topper
import com.alravik.android.news.features.article.ArticleAdapter
import com.alravik.android.news.features.article.view.ArticleHeadlineView
import com.alravik.android.news.features.article.view.ArticleImageView
import com.alravik.android.news.features.base.Themes
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.utils.getFollowableTopic
import com.alravik.android.news.features.base.view.AssetCaptionTextView
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.base.view.IconButton
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.topic_front.ActivityTopic

object ArticlePlusUtils {
    
    @JvmStatic
    fun configureHeadlineSpacing(headline: ArticleHeadlineView, topper: Topper) {
        // The isTablet boolean resource chooses between the topper's tablet and phone font values.
        // toInt truncates, so a line-space extra of 4.7 becomes 4 before it is converted to sp.
        val useTabletValues = headline.resources.getBoolean(R.bool.isTablet)
        var fontSize: Int
        var lineSpaceExtra: Int
        if (useTabletValues) {
            fontSize = topper.headlineFont.tabletFontSize.toInt()
            lineSpaceExtra = topper.headlineFont.tabletLineSpaceExtra.toInt()
        } else {
            fontSize = topper.headlineFont.phoneFontSize.toInt()
            lineSpaceExtra = topper.headlineFont.phoneLineSpaceExtra.toInt()
        }
        val theme = getTheme(headline.context)
        // The theme scales the topper's base font size, so one topper setting renders at different
        // sizes under different themes.
        headline.setTextSize(theme.getArticleTextSize(headline.context, fontSize))
        // The extra spacing is added to each line in sp, and the 1.0f multiplier leaves the font's
        // natural line height unchanged.
        headline.setLineSpacing(
            FrontUtils.toSp(lineSpaceExtra.toFloat(), headline.context),
            1.0f
        )
    }
    
    /**
     * With no saved theme string it returns the default theme; otherwise the stored string must
     * match a Themes constant name exactly for valueOf.
     */
    private fun getTheme(context: Context): Themes {
        return if (PreferencesManager.getThemeString(context) == null) {
            Themes.getDefaultTheme()
        } else {
            val themeStr = PreferencesManager.getThemeString(context)
            Themes.valueOf(themeStr)
        }
    }

    @JvmStatic
    fun configureView(itemView: View, article: Article, preConditionClickListener: FollowTopicButton.PreConditionClickListener, showToolTip: Boolean): SimpleTooltip? {
        // Both separators get the same line color on every call, whether or not a followable topic
        // is found.
        val topSeparator = itemView.findViewById<View>(R.id.follow_topic_top_line)
        val bottomSeparator = itemView.findViewById<View>(R.id.follow_topic_bottom_line)

        topSeparator.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.follow_topic_line_color))
        bottomSeparator.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.follow_topic_line_color))

        var toolTip: SimpleTooltip? = null

        // Always show from the list of known Topics. If none are for some reason, hide
        val followable = getFollowableTopic(itemView.context, article.relatedTopics)

        val topicName = itemView.findViewById<UnderlineTagTextView>(R.id.follow_topic_name)
        val button = itemView.findViewById<FollowTopicButton>(R.id.follow_topic_button)

        if (followable != null) {
            topicName.text = followable.displayName
            // Tapping the topic name opens the topic screen for that topic, built from the
            // application context.
            topicName.setOnClickListener {
                val intent = ActivityTopic.getTopicTagIntent(topicName.context.applicationContext, followable.id, followable.displayName)
                topicName.context.startActivity(intent)
            }
            // The button is bound with the fixed type "topic" and the false flag, and
            // preConditionClickListener is passed through unchanged.
            button.setTopic(followable.id, followable.displayName, "topic", false, preConditionClickListener)

            if (showToolTip) {
                // The tooltip sits above the follow button, and its text fills in the article's
                // primary tag display name.
                toolTip = SimpleTooltip.Builder(itemView.context)
                    .anchorView(button)
                    .text(itemView.context.getString(R.string.cm_article_description, article.getPrimaryTag()?.displayName))
                    .gravity(Gravity.TOP)
                    .build()

                // show is posted to the main looper 200 ms later rather than called at once, and
                // an IllegalArgumentException from show is swallowed so the bind does not fail.
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        toolTip?.show()
                    } catch (ignored: IllegalArgumentException) {
                    }
                }, 200)

                // The coachmark is marked as seen when the tooltip is scheduled, not after it
                // actually appears.
                PreferencesManager.setCoachmarkArticleSeen(itemView.context, true)
            }
        } else {
            // With no followable topic the name and button are hidden, the separators stay
            // visible, and null is returned.
            topicName.visibility = View.GONE
            button.visibility = View.GONE
        }
        // Non-null only when a topic was found and showToolTip was true, so the caller can keep
        // the tooltip for later handling.
        return toolTip
    }

    @JvmStatic
    fun configureImageAsset(image: Image, imageView: ArticleImageView, listener: ArticleAdapter.ArticleViewListener) {
        imageView.visibility = View.VISIBLE
        imageView.contentDescription = image.description

        // The listener receives both the clicked view and this image, so it can tell which asset
        // was tapped.
        imageView.setImageClickListener { v -> listener.onImageClicked(v, image) }

        imageView.displayImageCredit()
    }

    @JvmStatic
    fun configureVideoAsset(video: Video, videoView: View, itemView: View, article: Article, listener: ArticleAdapter.ArticleViewListener) {
        videoView.visibility = View.VISIBLE
        val thumbnail = videoView.findViewById<FlexGlideImageView>(R.id.img_video_thumb)

        // The thumbnail loads the video still at a degradation of 0.7f, and tapping it passes the
        // view, video and article to the listener.
        thumbnail.setImageUrl(video.getVideostill())
        thumbnail.setDegradation(0.7f)

        thumbnail.setOnClickListener { v -> listener.onVideoClicked(v, video, article) }
        thumbnail.contentDescription = "Video with" + video.headline + " length " + Utils.getTalkbackTime(video.length)

        val caption = videoView.findViewById<AssetCaptionTextView>(R.id.video_description)
        // The title is looked up in itemView, while the other children are looked up in videoView.
        val title = itemView.findViewById<TextView>(R.id.video_title)
        val iconContainer = videoView.findViewById<IconButton>(R.id.aux_info_container)
        val showCaption = videoView.findViewById<LinearLayout>(R.id.showCaption)

        // The play label joins "Play | " with the formatted video length, for example "Play | "
        // followed by the formatted value of video.length.
        iconContainer.setData(ResourcesCompat.getDrawable(itemView.resources, R.drawable.ic_video_white, itemView.context.theme),
                "Play | " + Utils.formatVideoLength(video.length))

        // The caption text is set here, but its visibility is left unchanged; only the tap handler
        // below makes it visible.
        caption.setText(video.shortDescription)

        if (video.hasDescription()) {
            // Tapping the show-caption control hides the control itself and reveals the caption,
            // so it works only once per bind.
            showCaption.setOnClickListener {
                showCaption.visibility = View.GONE
                caption.visibility = View.VISIBLE
            }
        } else {
            // With no description the toggle is hidden, so the short description is never
            // revealed.
            showCaption.visibility = View.GONE
        }
        title.text = video.headline
    }

    @JvmStatic
    fun configureGalleryAsset(gallery: AssetGallery, galleryView: View) {
        // Only the pager's content description and the title are set; the pager's pages are not
        // bound here.
        galleryView.visibility = View.VISIBLE
        val pager = galleryView.findViewById<InlineViewPager>(R.id.inlineGallery)
        val title = galleryView.findViewById<TextView>(R.id.title)
        pager.contentDescription = "Gallery"
        title.text = gallery.headline
    }
}
