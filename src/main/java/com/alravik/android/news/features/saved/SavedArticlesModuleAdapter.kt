/*
 * Shows a capped number of saved articles in a RecyclerView, one card each, and lets the user
 * remove an article from the saved list. The adapter shows at most `size` items from the shared
 * `contents` list. Each SavedContentViewHolder maps a Content onto its card through
 * FrontContentViewModel.Mapper. Its close button changes that same list through the holder's
 * `adapter` back-reference and sends the matching notifications. Taps on the card go to the click
 * listener taken from the optional SectionNewsListAdapter, and each removal also makes that
 * adapter refresh in full.
 */
package com.alravik.android.news.features.saved

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListAdapter
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.FrontArticleHeadlineTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

import java.util.ArrayList

/**
 * `contents` is changed in place by the view holders, so the list passed in is shared with them.
 * `size` is the most cards shown at once.
 */
class SavedArticlesModuleAdapter(
    var contents: ArrayList<Content>,
    var sectionNewsListAdapter: SectionNewsListAdapter?,
    var size: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val savedContentView = LayoutInflater.from(context)
            .inflate(R.layout.saved_module_view, parent, false)

        return SavedContentViewHolder(savedContentView, this, sectionNewsListAdapter)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = contents[position]
        // The cast holds because onCreateViewHolder only creates SavedContentViewHolder instances,
        // whatever the view type.
        val viewHolder = holder as SavedContentViewHolder
        viewHolder.bind(content, sectionNewsListAdapter?.newsListClickListener)
    }

    override fun getItemCount(): Int {
        // Caps the count at size: with size 3, five saved articles give 3 cards and two saved
        // articles give 2.
        return if (contents.size >= size) size else contents.size
    }

    class SavedContentViewHolder(
        itemView: View, var adapter: SavedArticlesModuleAdapter,
        var frontAdapter: SectionNewsListAdapter?
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            content: Content,
            contentClickListener: NewsListFragment.NewsListClickListener?,
        ) {
            val image: FlexGlideImageView = itemView.findViewById(R.id.image)
            val title: FrontArticleHeadlineTextView = itemView.findViewById(R.id.main_text)
            val topInfo: FrontArticleTopInfoView = itemView.findViewById(R.id.top_info)
            val liveLabel: LiveLabel = itemView.findViewById(R.id.live_label)
            val time: TextView = itemView.findViewById(R.id.time2)
            val close: FrameLayout = itemView.findViewById(R.id.close)
            val topSection: ViewGroup = itemView.findViewById(R.id.top_section)
            // Null extras, the light theme and the SAVED_CONTENT type map the Content to the view
            // model used for front cards. Its accent colour is then overridden with the saved
            // label colour before topInfo reads it.
            val article = FrontContentViewModel.Mapper.map(
                content, null, null, itemView.context, FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.SAVED_CONTENT
            )

            // A ready image takes precedence over a URL; with neither, the image view is left
            // untouched.
            when {
                article.image != null -> image.setImage(article.image)
                article.imageUrl.isNullOrEmpty().not() -> image.setImageUrl(article.imageUrl)
                else -> {
                }
            }
            title.text = article.title
            article.apply {
                accentColor = itemView.context.getColor(R.color.savedLabel)
            }
            topInfo.setData(article, false, true)
            time.text = Utils.getSavedStoriesTimestamp(content.dateModified)
            liveLabel.isLiveArticle(article.isLive)
            // Both tap targets report position -1 rather than the holder's adapter position.
            topSection.setOnClickListener {
                contentClickListener?.onContentClicked(content, it, -1)
            }

            image.setOnClickListener {
                contentClickListener?.onContentClicked(content, it, -1)
            }


            close.setOnClickListener { view ->
                val registerText = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(itemView.context)
                // Removal happens at once when the user is logged in or no registration tooltip
                // text is configured. Otherwise the tooltip is shown, and the same removal runs
                // only when its listener completes.
                if (SubscriptionManager.isLoggedIn(itemView.context) || registerText.isBlank()) {
                    SavedContent.remove(content.id)
                    // The index is taken before removal so that notifyItemRemoved points at the
                    // row that held this article.
                    val index = adapter.contents.indexOf(content)
                    adapter.contents.remove(content)
                    adapter.notifyItemRemoved(index)
                    // When at least size items remain after removal, a hidden item moves into the
                    // last visible slot. With size 3 and five items, removing one leaves four, so
                    // the count stays 3 and row 2 is reported as inserted to match.
                    if (adapter.contents.size >= adapter.size) adapter.notifyItemInserted(adapter.size - 1)
                    // The host list adapter, when present, is refreshed in full after every
                    // removal.
                    frontAdapter?.notifyDataSetChanged()
                } else if (view != null) {
                    SimpleTooltipUtils.showCreateAccountToolTip(itemView.context, registerText, view,
                        object : SubscriptionManager.LoginStatusCheckListener {
                            override fun onComplete() {
                                // These are the same removal steps as the logged-in branch, run
                                // once the tooltip's login check completes.
                                SavedContent.remove(content.id)
                                val index = adapter.contents.indexOf(content)
                                adapter.contents.remove(content)
                                adapter.notifyItemRemoved(index)
                                if (adapter.contents.size >= adapter.size) adapter.notifyItemInserted(adapter.size - 1)
                                frontAdapter?.notifyDataSetChanged()
                            }
                        }, 4, 48)
                }
            }
        }
    }
}
