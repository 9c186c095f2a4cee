/*
 * Builds a strip of topic cards followed by one trailing "see all" card. Each position is its own
 * view type, so onCreateViewHolder builds a card for exactly one topic, with its name, follow
 * button and a tap that opens the topic. onBindViewHolder then fills in article content only when
 * contentList has an entry for that position, swapping the shimmer placeholder for the card
 * layout. The end card opens the suggested-topics screen when tapped. Taps on either kind of card
 * send analytics tagged with topicTag and analyticsTag joined by a pipe.
 */
package com.alravik.android.news.features.article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.common.ui.view.dpToPx
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.topic_front.ActivityTopic
import java.util.HashMap

class FeaturedTopicsAdapter(
    private val context: Context,
    private val topicList: List<SuggestedTopic>,
    private val topicTag: String,
    private val featuredTopicsSeeAllText: String,
    private val contentList: HashMap<Int, Content?>,
    private val onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?,
    private val analyticsTag: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Everything that is fixed for a position, including click handling on topic cards, is set
     * here rather than on bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // The view type is the position; the one after the last topic is the "see all" end card
        if (viewType >= topicList.size) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.topics_article_end_card, parent, false)
            // Both kinds of card take 90% of the parent's width as measured at creation, so a 1000
            // px parent gives 900 px cards; the end card also has a fixed 130 dp height.
            val parentWidth = parent.width.toDouble()
            val layoutParams = LinearLayout.LayoutParams(
                (parentWidth * 0.9).toInt(),
                dpToPx(context, 130)
            )
            layoutParams.leftMargin = dpToPx(context, 8)
            layoutParams.rightMargin =
                context.resources.getDimension(R.dimen.featured_topic_article_margin_left).toInt()
            view.findViewById<UnderlineTagTextView>(R.id.featured_topic_button)
                .setText(featuredTopicsSeeAllText)
            view.layoutParams = layoutParams
            return ArticleAdapter.ViewHolder(view)
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.topics_article_card, parent, false)
        val parentWidth = parent.width.toDouble()
        val layoutParams = LinearLayout.LayoutParams(
            (parentWidth * 0.9).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Only cards after the first get an 8 dp left margin, so position 0 has none.
        if (viewType > 0) {
            layoutParams.leftMargin = dpToPx(context, 8)
        }
        view.layoutParams = layoutParams
        val topic = topicList[viewType]
        view.findViewById<TextView>(R.id.suggested_topic_name).text = topic.displayName
        view.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button)
            .setTopic(topic.id, topic.displayName, "$topicTag|$analyticsTag", false, null)

        view.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button)
            .setOnTopicFollowListener(onTopicFollowListener)

        // The shimmer runs from creation until a bind finds content for this position; if no
        // content arrives, it keeps running.
        view.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmerAnimation()

        view.setOnClickListener {
            AnalyticsUtility.gaModuleArticleTap(
                context,
                "$topicTag|$analyticsTag",
                null,
                null,
            )
            context.startActivity(
                ActivityTopic.getTopicTagIntent(
                    context,
                    topic.id,
                    topic.displayName
                )
            )
        }
        return ArticleAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One slot beyond the topics holds the see-all end card, so an empty topic list still
        // shows that card.
        return topicList.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == topicList.size) {
            // The end card gets its click on bind; the click tracks the tag with a seeall suffix
            // and then launches the suggested topics screen.
            holder.itemView.setOnClickListener {
                AnalyticsUtility.trackGenericEvent("$topicTag|$analyticsTag|seeall", context)
                context.startActivity(
                    ActivitySuggestedTopics.getLaunchIntent(context, 2, topicTag)
                )
            }
            return
        }
        // contentList is a map keyed by position. When it holds no more entries than the position
        // index, the lookup is skipped; otherwise a missing key still gives null, as with keys {0,
        // 5} at position 1.
        val content: Content? =
            if (contentList.size <= position) null else contentList[position]
        // With no content the card is left unchanged, so only a later bind after content arrives
        // reveals it.
        if (content != null) {
            view.findViewById<ShimmerFrameLayout>(R.id.shimmer).stopShimmerAnimation()
            view.findViewById<ShimmerFrameLayout>(R.id.shimmer).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.card_layout).visibility = View.VISIBLE
            val frontContentViewModel = FrontContentViewModel.Mapper.map(
                content,
                null,
                null,
                context,
                FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.HOME
            )
            val imageView = view.findViewById<FlexGlideImageView>(R.id.topic_article_image)
            // A mapped image object is used in preference to the plain image URL.
            if (frontContentViewModel.image != null) {
                imageView.setImage(frontContentViewModel.image)
            } else {
                imageView.setImageUrl(frontContentViewModel.imageUrl)
            }
            view.findViewById<TextView>(R.id.topic_article_headline).text = content.headline
        }
    }

    /**
     * Returning the position gives every item a distinct view type, so holders are never reused
     * across positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
