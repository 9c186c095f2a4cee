/*
 * Turns a map from position to suggested topic and optional article into a list of topic cards
 * followed by one see-all card. Each position's view type is read from the map: an entry with
 * content becomes an article card, an entry without content an empty placeholder, and a missing
 * position the end card. update fills or replaces entries and sends the matching notifications.
 * Card taps log an analytics event tagged with topicTag and analyticsTag.
 */
package com.alravik.android.news.features.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * Keys in data are adapter positions, and the end card lands last only when they run from 0 to
 * size-1, since any missing position within range shows an end card. For example, keys {0, 1, 2}
 * give four items with the end card at 3.
 */
class FeaturedTopicsFrontViewAdapter(private val data: MutableMap<Int, Pair<SuggestedTopic, Content?>>, private val topicTag: String, private val featuredTopicsSeeAllText: String,
                                      private val onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?,
                                      private val analyticsTag: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TOPIC_ARTICLE = 1
        private const val TOPIC_END = 2
        private const val NO_DATA = 3
    }

    /**
     * Any other type, NO_DATA included, gets a bare empty View, so an entry without content takes
     * a slot but shows nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TOPIC_ARTICLE -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.topics_article_card, parent, false)
                // Cards take 90% of the parent's width, so a 1000px-wide parent gives 900px cards;
                // the height wraps the content.
                val sizeOfCard = (parent.width * 0.9).toInt()
                itemView.layoutParams = LinearLayout.LayoutParams(sizeOfCard, ViewGroup.LayoutParams.WRAP_CONTENT)
                return ArticleCard(itemView)
            }
            TOPIC_END -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.topics_article_end_card, parent, false)
                val sizeOfCard = (parent.width * 0.9).toInt()
                // The end card has the same width but a fixed 130dp height, plus a right margin
                // taken from the featured-topic left-margin dimension.
                val sizeOfCardHeight = MetricsKtx.dpToPx(parent.context, 130)
                val layoutParams = LinearLayout.LayoutParams(sizeOfCard, sizeOfCardHeight)
                layoutParams.rightMargin = parent.context.resources.getDimension(R.dimen.featured_topic_article_margin_left).toInt()
                itemView.layoutParams = layoutParams

                EndCard(featuredTopicsSeeAllText, itemView)
            }
            else -> NoData(View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The end card binds without an entry, an article card binds only when its entry exists,
        // and NoData holders are left unbound.
        val article = data[position]

        when {
            holder is EndCard -> {
                holder.bind(topicTag, analyticsTag)
            }
            holder is ArticleCard && article != null -> {
                holder.bind(article.first, article.second, onTopicFollowListener, topicTag, analyticsTag)
            }
        }

    }

    override fun getItemCount(): Int {
        // One extra position for the trailing "see all" card
        return data.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The missing-entry check comes first, so item.second is read only for present entries.
        // For keys {0, 1} with content only at 0: position 0 is TOPIC_ARTICLE, 1 is NO_DATA and 2
        // is TOPIC_END.
        val item = data[position]
        return when {
            item == null -> TOPIC_END
            item.second == null -> NO_DATA
            else -> TOPIC_ARTICLE
        }
    }

    /**
     * Filling a position that had no entry turns an end-card slot into content and adds one to the
     * count: the new last position is inserted, and notifyItemChanged rebinds the filled one with
     * its new view type.
     */
    fun update(topic: SuggestedTopic, content: Content?, position: Int) {
        // Example: with keys {0, 1}, an update at position 2 makes the size 3, inserts position 3
        // (the end card's new slot) and rebinds 2; updating an existing key only rebinds it.
        if (data.put(position, Pair(topic, content)) == null) notifyItemInserted(data.size)
        notifyItemChanged(position)
    }

    class NoData(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    class EndCard(private val featuredTopicsSeeAllText: String, itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(topicTag: String, analyticsTag: String) {
            itemView.findViewById<UnderlineTagTextView>(R.id.featured_topic_button).text = featuredTopicsSeeAllText
            itemView.setOnClickListener {
                AnalyticsUtility.trackGenericEvent("$topicTag|$analyticsTag|seeall", itemView.context)
                // Opens the suggested-topics screen for topicTag, and the tap is logged with a
                // "seeall" suffix.
                val intent = ActivitySuggestedTopics.getLaunchIntent(itemView.context, 2, topicTag)
                itemView.context.startActivity(intent)
            }
        }
    }

    class ArticleCard(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(topic: SuggestedTopic, content: Content?, onTopicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener?, topicTag: String, analyticsTag: String) {
            itemView.findViewById<TextView>(R.id.suggested_topic_name).text = topic.displayName
            // The follow button gets the combined tag and the adapter's listener, which may be
            // null.
            itemView.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button).setTopic(topic.id, topic.displayName, "$topicTag|$analyticsTag", false, null)
            itemView.findViewById<FollowTopicButton>(R.id.suggested_topic_follow_button).setOnTopicFollowListener(onTopicFollowListener)

            // The shimmer starts on every bind and stops only once content is present, when it is
            // hidden and the card layout is shown.
            itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).startShimmerAnimation()
            itemView.setOnClickListener {
                AnalyticsUtility.gaModuleArticleTap(itemView.context, "$topicTag|$analyticsTag", null, null)
                // Tapping the card opens the topic's front, not the article itself.
                val intent = ActivityTopic.getTopicTagIntent(itemView.context, topic.id, topic.displayName)
                itemView.context.startActivity(intent)
            }

            if (content != null) {
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).stopShimmerAnimation()
                itemView.findViewById<ShimmerFrameLayout>(R.id.shimmer).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.card_layout).visibility = View.VISIBLE

                val model = FrontContentViewModel.Mapper.map(content, null, null, itemView.context, FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.HOME)
                val image = itemView.findViewById<FlexGlideImageView>(R.id.topic_article_image)

                // The mapped model's image is preferred; the URL is used only when no image object
                // was produced.
                if (model.image != null) { image.setImage(model.image) } else { image.setImageUrl(model.imageUrl) }
                itemView.findViewById<TextView>(R.id.topic_article_headline).text = content.headline
            }
        }
    }
}
