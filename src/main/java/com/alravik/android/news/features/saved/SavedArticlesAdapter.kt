/*
 * Shows a list of saved articles in a RecyclerView, reusing the base simple-news adapter's click
 * listener while supplying its own view holders. onCreateViewHolder picks a standard, gloss, ad or
 * collapse holder from the view type. onBindViewHolder takes the item at that position from
 * model.newsListItems and casts it to the type its holder expects. Both content holders share the
 * adapter's markedForDeletion set: each use of a card's save control toggles that article's id in
 * the set, and the card's saved look is drawn from it. updateRemovedContentList later drops ids
 * for which SavedContent.containsKey is true.
 */
package com.alravik.android.news.features.saved

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter.CollapseViewHolder
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListAdItem
import com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem
import com.alravik.android.news.features.base.simple_news.SimpleNewsListAdapter
import com.alravik.android.news.features.base.simple_news.SimpleNewsListAdapter.AdViewHolder
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.subscriptions.SubscriptionManager

class SavedArticlesAdapter(context: Activity, content: List<Content>, newsListClickListener: NewsListFragment.NewsListClickListener) :
        SimpleNewsListAdapter(context, newsListClickListener) {

    /**
     * Overrides the base adapter's model; onBindViewHolder reads every item it binds from this
     * model's newsListItems.
     */
    override val model: SavedArticlesViewModel = SavedArticlesViewModel(context, content)
    /**
     * Content ids toggled an odd number of times through a save control, less any that
     * updateRemovedContentList has dropped. Holders get this same instance, so a mark survives
     * when a card is recycled for another article.
     */
    private val markedForDeletion = HashSet<String>()

    /**
     * Builds its SavedArticleView in code, with no inflated layout, and binds one standard content
     * item onto it.
     */
    class SavedStandardContentViewHolder(context: Context, savedArticleHeight: Int) : RecyclerView.ViewHolder(SavedArticleView(context)) {

        private val savedArticleView: SavedArticleView = itemView as SavedArticleView
        // Looked up inside the SavedArticleView, so that view must contain R.id.time2; a null
        // result would throw when assigned to this non-null property.
        private val time2: TextView = itemView.findViewById(R.id.time2)

        init {
            // The height comes from gridItemHeight, passed in by onCreateViewHolder, so all
            // standard cards share one height while the width fills the parent.
            savedArticleView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, savedArticleHeight
            )
            savedArticleView.setBackgroundColor(ContextCompat.getColor(context, R.color.standard_background_color))
        }

        fun bind(data: NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, markedForDeletion: MutableSet<String>) {
            val item = FrontContentViewModel.Mapper.map(
                data.content,
                null,
                null,
                itemView.context,
                FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.SAVED_CONTENT
            )

            // The viewed flag is read per content id from RealmDb; the gloss holder passes no such
            // flag.
            savedArticleView.setData(item, null, RealmDb.isViewed(data.content.id))
            // The timestamp is computed from the modified date after setData, so it reaches the
            // card only through the direct write to time2 below.
            item.time = Utils.getSavedStoriesTimestamp(data.content.getDateModified())

            if (item.time != null) {
                time2.text = item.time
            }
            savedArticleView.setContentClickListener(View.OnClickListener { view ->
                val context = itemView.context

                // Analytics origin is recorded only when R.bool.isTablet is false; its first
                // argument is true for any content type other than TEXT.
                if (!context.resources.getBoolean(R.bool.isTablet)) {
                    AnalyticsUtility.setOriginatingFrontCardContext(
                        data.content.getContentType() != Content.ContentType.TEXT,
                        false, false
                    )
                }
                // adapterPosition is read when the click happens, not at bind time, so it gives
                // the holder's current position.
                newsListClickListener.onContentClicked(data.content, view, adapterPosition)
            })
            savedArticleView.setShareClickListener { view ->
                newsListClickListener.onShareClicked(data.content, view)
            }

            savedArticleView.setSaveClickListener { view ->
                val messageText =
                    ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(itemView.context)
                // Logged-out users are shown a registration prompt; the save goes through once it completes
                if (!SubscriptionManager.isLoggedIn(itemView.context) && !messageText.isBlank()) {
                    // On this path a null view means nothing happens: no save call, no toggle.
                    view?.let { invokingView ->
                        SimpleTooltipUtils.showCreateAccountToolTip(
                            itemView.context, messageText, invokingView, object : SubscriptionManager.LoginStatusCheckListener {
                                // The save call and the toggle both wait for the tooltip to report
                                // completion.
                                override fun onComplete() {
                                    newsListClickListener.onSaveClicked(data.content, invokingView)
                                    savedArticleView.toggleSavedState(data.content.id)
                                    if (markedForDeletion.contains(data.content.id)) {
                                        markedForDeletion.remove((data.content.id))
                                    } else {
                                        markedForDeletion.add((data.content.id))
                                    }
                                }
                            },
                            4, 48
                        )

                    }
                } else {
                    // Taken when the user is logged in or the tooltip text is blank; the toggle is
                    // applied at once.
                    newsListClickListener.onSaveClicked(data.content, view)
                    savedArticleView.toggleSavedState(data.content.id)
                    // Example: the first tap on article "a" adds "a" to the set, and a second tap
                    // removes it again.
                    if (markedForDeletion.contains(data.content.id)) {
                        markedForDeletion.remove(data.content.id)
                    } else {
                        markedForDeletion.add(data.content.id)
                    }
                }
            }

            // Appearance is set from the shared set on every bind, whatever state the recycled
            // view last showed.
            savedArticleView.setSavedStateAppearance(!markedForDeletion.contains(data.content.id))
        }
    }

    /**
     * Same flow as the standard holder, but it uses a SavedGlossArticle, the dark theme and a
     * deferred bind.
     */
    class SavedGlossContentViewHolder(context: Context, savedArticleHeight: Int) : RecyclerView.ViewHolder(SavedGlossArticle(context)) {

        private val savedArticleView: SavedGlossArticle = itemView as SavedGlossArticle
        private val time2: TextView = itemView.findViewById(R.id.time2)

        init {
            savedArticleView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, savedArticleHeight
            )
            savedArticleView.setBackgroundColor(ContextCompat.getColor(context, R.color.standard_background_color))
        }

        fun bind(data: NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, markedForDeletion: MutableSet<String>) {
            savedArticleView.visibility = View.INVISIBLE

            // The view stays hidden until its data is bound after a short delay
            savedArticleView.postDelayed({
                // Built with THEME_DARK, while the standard holder uses THEME_LIGHT.
                val item = FrontContentViewModel.Mapper.map(
                    data.content,
                    null,
                    null,
                    itemView.context,
                    FrontContentViewModel.Theme.THEME_DARK,
                    FrontContentViewModel.FrontType.SAVED_CONTENT
                )

                savedArticleView.setData(item, null)
                item.time = Utils.getSavedStoriesTimestamp(data.content.getDateModified())

                if (item.time != null) {
                    time2.text = item.time
                }
                savedArticleView.setContentClickListener(View.OnClickListener { view ->
                    val context = itemView.context

                    // The second analytics argument is true here and false in the standard holder,
                    // which tells the two card kinds apart.
                    if (!context.resources.getBoolean(R.bool.isTablet)) {
                        AnalyticsUtility.setOriginatingFrontCardContext(
                            data.content.getContentType() != Content.ContentType.TEXT,
                            true, false
                        )
                    }
                    newsListClickListener.onContentClicked(data.content, view, adapterPosition)
                })
                savedArticleView.setShareClickListener { view ->
                    newsListClickListener.onShareClicked(data.content, view)
                }

                savedArticleView.setSaveClickListener { view ->
                    val messageText =
                        ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(itemView.context)
                    // Logged-out users are shown a registration prompt; the save goes through once it completes
                    if (!SubscriptionManager.isLoggedIn(itemView.context) && !messageText.isBlank()) {
                        view?.let { invokingView ->
                            SimpleTooltipUtils.showCreateAccountToolTip(
                                itemView.context, messageText, invokingView, object : SubscriptionManager.LoginStatusCheckListener {
                                    override fun onComplete() {
                                        newsListClickListener.onSaveClicked(data.content, invokingView)
                                        savedArticleView.toggleSavedState(data.content.id)
                                        if (markedForDeletion.contains(data.content.id)) {
                                            markedForDeletion.remove((data.content.id))
                                        } else {
                                            markedForDeletion.add((data.content.id))
                                        }
                                    }
                                },
                                4, 48
                            )

                        }
                    } else {
                        newsListClickListener.onSaveClicked(data.content, view)
                        savedArticleView.toggleSavedState(data.content.id)
                        if (markedForDeletion.contains(data.content.id)) {
                            markedForDeletion.remove(data.content.id)
                        } else {
                            markedForDeletion.add(data.content.id)
                        }
                    }
                }
                // A marked id shows as unsaved, any other as saved, so a recycled card drops the
                // state of its previous article.
                savedArticleView.setSavedStateAppearance(!markedForDeletion.contains(data.content.id))
                // Shown again only after all data and listeners are set; the 8 passed to
                // postDelayed is a delay in milliseconds.
                savedArticleView.visibility = View.VISIBLE
            }, 8)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d("TAG", "savedArticlesAdapter onCreateViewHolder: ")
        // Both content holders get the adapter's gridItemHeight; the ad holder takes the parent
        // itself rather than its context.
        return when (viewType) {
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_STANDARD ->
                SavedStandardContentViewHolder(parent.context, gridItemHeight)
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_CONTENT_GLOSS ->
                SavedGlossContentViewHolder(parent.context, gridItemHeight)
            SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD ->
                SavedAdViewHolder(parent)
            else -> {
                // Any view type not matched above gets a CollapseViewHolder, which
                // onBindViewHolder never binds.
                CollapseViewHolder(parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast in each branch holds only if the model gives content and ad items the view
        // types that produced these holders; otherwise it throws ClassCastException.
        val item = model.newsListItems[position]
        when (holder) {
            is SavedStandardContentViewHolder -> holder.bind(item as NewsListContentItem, newsListClickListener, markedForDeletion)
            is SavedGlossContentViewHolder -> holder.bind(item as NewsListContentItem, newsListClickListener, markedForDeletion)
            is SavedAdViewHolder -> holder.bind(item as NewsListAdItem, this, position)
        }
    }

    /**
     * Reuses the base ad holder and supplies only its own label and ad module.
     */
    class SavedAdViewHolder(parent: ViewGroup) : AdViewHolder(parent) {

        /**
         * This getter returns a fixed key, so each bind gives the same value.
         */
        override val hideAdDialogString: String
            get() = "savedArticles"

        override fun getNewAdModule(data: NewsListAdItem): FrontAdModule {
            // A new FrontAdModule is built from the item's ad count and targeting fields, tagged
            // "SavedArticles", with the base holder's request and interaction listeners.
            return FrontAdModule(
                itemView.context, data.adCount, data.cst, data.ssts,
                logString = "SavedArticles",
                paramountAdRequestListener = paramountAdRequestListener,
                adInteractionListener = adInteractionListener
            )
        }
    }

    /**
     * Clears marks for ids that SavedContent reports as present again, so those cards draw as
     * saved on their next bind.
     */
    fun updateRemovedContentList() {
        // Matches are gathered first and removed afterwards, because removing from a HashSet while
        // iterating it with forEach would throw ConcurrentModificationException.
        val tempSet = HashSet<String>()
        markedForDeletion.forEach {
            if (SavedContent.containsKey(it)) {
                tempSet.add(it)
            }
        }
        markedForDeletion.removeAll(tempSet)
    }
}
