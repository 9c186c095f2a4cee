/*
 * Feeds a RecyclerView of topic content from a TopicsContentViewModel, which is built from the
 * given content and decides the item order and where ads go. onCreateViewHolder turns each view
 * type into a topic-specific holder. onBindViewHolder takes the item at the same position from
 * model.newsListItems and casts it to the kind that holder expects. Later pages go through
 * addContent, which grows the model first and then tells the RecyclerView which range was
 * inserted.
 */
package com.alravik.android.news.features.my_topics

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListAdapter
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.front.modules.ad.FrontAdModule

/**
 * showTopicsHat is handed to every content holder at bind time. adsDisabled only goes to the
 * model, which may still turn ads off on its own.
 */
class TopicsContentAdapter(context: Activity, content: List<Content>, newsListClickListener: NewsListFragment.NewsListClickListener,
                           var iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener, adsDisabled: Boolean = false,
                           private val showTopicsHat: Boolean = false):
        SimpleNewsListAdapter(context, newsListClickListener) {
    /**
     * Overrides the base model so that item lookups in both callbacks read this topic model's
     * list.
     */
    override val model = TopicsContentViewModel(context, content, adsDisabled)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both content holders receive the inherited gridItemHeight. Any view type not matched
            // here falls back to a collapse holder.
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_STANDARD -> TopicsStandardContentViewHolder(parent.context, gridItemHeight)
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_GLOSS -> TopicGlossContentViewHolder(parent.context, gridItemHeight)
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD -> TopicsAdViewHolder(parent)
            else -> NewsListAdapter.CollapseViewHolder(context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on the model giving content view types only to NewsListContentItem and
        // the ad type only to NewsListAdItem, so a mismatch throws ClassCastException. A
        // CollapseViewHolder matches no branch and is left unbound.
        when (holder) {
            is TopicsStandardContentViewHolder -> model.newsListItems[position].run {
                holder.bind(this as NewsListViewModel.NewsListContentItem, newsListClickListener,
                        iconStatusUpdateRegistrationListener, showTopicsHat)
            }
            is TopicGlossContentViewHolder -> model.newsListItems[position].run {
                holder.bind(this as NewsListViewModel.NewsListContentItem, newsListClickListener,
                        iconStatusUpdateRegistrationListener, showTopicsHat)
            }
            is TopicsAdViewHolder -> model.newsListItems[position].run {
                // Besides the item, the ad holder gets this adapter and its own position.
                holder.bind(this as NewsListViewModel.NewsListAdItem, this@TopicsContentAdapter, position)
            }
        }
    }

    fun addContent(contents: List<Content>) {
        // This must be read before the model changes. For example, with 10 items, a batch that
        // adds 3 content items plus 1 ad notifies an insert at 10 with count 4. Reading it after
        // the model changes would report zero.
        val currentItemCount = itemCount

        model.addContent(contents)

        notifyItemRangeInserted(currentItemCount, itemCount - currentItemCount)
    }

    class TopicsStandardContentViewHolder(context: Context, viewHeight: Int): SimpleNewsListAdapter.StandardContentViewHolder(context, viewHeight) {
        fun bind(data: NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener,
                 iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener, showTopicHats: Boolean) {
            // The hat flag is set on the article view before the base bind runs, so every rebind
            // applies the adapter's current setting.
            frontArticleView.setUseTopicHat(showTopicHats)

            super.bind(data, newsListClickListener, iconStatusUpdateRegistrationListener)
        }
    }

    class TopicGlossContentViewHolder(context: Context, viewHeight: Int): SimpleNewsListAdapter.GlossContentViewHolder(context, viewHeight) {
        fun bind(data: NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener,
                 iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener, showTopicHats: Boolean) {
            // Same order as the standard holder, applied to the gloss article view.
            frontGlossArticleView.setUseTopicHat(showTopicHats)

            super.bind(data, newsListClickListener, iconStatusUpdateRegistrationListener)
        }
    }

    class TopicsAdViewHolder(parent: ViewGroup) : SimpleNewsListAdapter.AdViewHolder(parent) {
        /**
         * Replaces the base holder's key with this front's own string.
         */
        override val hideAdDialogString: String
            get() = "relatedTopicsFront"

        override fun getNewAdModule(data: NewsListViewModel.NewsListAdItem): FrontAdModule {
            with (data) {
                // The ad count, cst and ssts come from the bound item, so each ad slot keeps its
                // own number. The "Topics" literal names the placement.
                return FrontAdModule(itemView.context, adCount, cst, ssts, null, "Topics",
                        null, paramountAdRequestListener, adInteractionListener)
            }
        }
    }
}
