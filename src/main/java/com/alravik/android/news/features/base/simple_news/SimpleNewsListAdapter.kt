/*
 * Base adapter for simple news lists that binds three kinds of row: ads, dark gloss content cards
 * and light standard content cards. The ad holder builds one FrontAdModule per adCount and stores
 * it in the adapter's frontAdModules, so later binds reattach the same module. Its listeners then
 * change the shared model.newsListItems and notify the adapter. Both content holders map a
 * NewsListContentItem to a FrontContentViewModel and send clicks to the adapter's
 * NewsListClickListener. When the user is logged out and the tooltip text is not blank, a save
 * goes through a create-account tooltip first.
 */
package com.alravik.android.news.features.base.simple_news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.ads.AdUtility
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.news.articles.entities.VrVideo
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.view.FrontArticle
import com.alravik.android.subscriptions.SubscriptionManager

abstract class SimpleNewsListAdapter(context: Context, newsListClickListener: NewsListFragment.NewsListClickListener) : NewsListAdapter(context) {
    /**
     * Subclasses supply the model; updateParamountMode and the ad holder's collapse listener read
     * and change its newsListItems list directly.
     */
    abstract override val model: SimpleNewsListViewModel

    /**
     * Takes the constructor value, and is handed to each content holder's bind so card clicks
     * reach the fragment.
     */
    override var newsListClickListener: NewsListFragment.NewsListClickListener = newsListClickListener

    // Fixed module height on tablets, wrap content on phones
    val gridItemHeight: Int = if (context.resources.getBoolean(R.bool.isTablet)) context.resources.getDimension(R.dimen.simple_news_list_module_height).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Row for an ad slot; subclasses may override hideAdDialogString and getNewAdModule to change
     * the hide-ad text and the module type.
     */
    open class AdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_results_ad_layout, parent, false)) {
        /**
         * Set on each bind; both listener objects below dereference it, so they must not fire
         * before the first bind.
         */
        protected lateinit var adapter: SimpleNewsListAdapter
        /**
         * Stays -1 until the first bind, which lets collapseAd ignore calls that arrive before
         * this holder was ever bound.
         */
        private var pos: Int = -1
        open val hideAdDialogString: String
            get() = ""

        /**
         * Builds a module only the first time an adCount is seen. For example, the first bind of
         * adCount 2 stores a new module, and a later rebind of adCount 2 after scrolling reuses it
         * instead of making a new ad request.
         */
        fun bind(data: com.alravik.android.news.features.base.news.NewsListViewModel.NewsListAdItem, adapter: SimpleNewsListAdapter, position: Int) {
            this.adapter = adapter
            pos = position
            if (adapter.frontAdModules[data.adCount] == null) {
                adapter.frontAdModules.put(data.adCount, getNewAdModule(data))
            }
            val adFrame: ViewGroup = itemView.findViewById<View>(R.id.ad_frame) as ViewGroup
            val module: FrontAdModule? = adapter.frontAdModules.get(data.adCount) as FrontAdModule?
            if (module != null) {
                // A recycled holder can still hold the view of a module from an earlier position,
                // so the frame is emptied before the current module's view is added.
                adFrame.removeAllViews()
                adFrame.addView(module.getView(adFrame))
            }
            // The isParamount flag is written by updateParamountMode when an ad request reports
            // back, and it picks which hide-ad dialog setup applies.
            if (data.isParamount) {
                HideAdDialogView.configureParamount(itemView, hideAdDialogString)
            } else {
                HideAdDialogView.configure(itemView, hideAdDialogString, itemView.getContext().getResources().getBoolean(R.bool.isTablet), true)
            }
        }

        /**
         * Removes the row at the holder's position at the time of the call, not at the position
         * saved in bind, because earlier rows may have been removed since. NO_POSITION means the
         * holder is no longer tied to an adapter row, so nothing is removed.
         */
        val adInteractionListener: AdUtility.AdInteractionListener = object : AdUtility.AdInteractionListener() {
            override fun collapseAd(adCount: Int) {
                val current: Int = bindingAdapterPosition
                if (pos != -1 && current != RecyclerView.NO_POSITION) {
                    adapter.model.newsListItems.removeAt(current)
                    adapter.notifyItemRemoved(current)
                }
            }
        }
        /**
         * Records whether the retrieved ad is paramount on the matching list item. Both success
         * paths then rebind every row so bind can run the matching HideAdDialogView setup. A
         * failed request only resets the flag and does not refresh the list.
         */
        val paramountAdRequestListener: AdUtility.ParamountAdRequestListener = object : AdUtility.ParamountAdRequestListener {
            override fun onParamountAdRetrieved(adCount: Int) {
                adapter.updateParamountMode(true, adCount)
                adapter.notifyDataSetChanged()
            }

            override fun onNonParamountAdRetrieved(adCount: Int) {
                adapter.updateParamountMode(false, adCount)
                adapter.notifyDataSetChanged()
            }

            override fun onAdNotRetrieved(adCount: Int) {
                adapter.updateParamountMode(false, adCount)
            }
        }

        /**
         * Factory for the ad module, kept open so subclasses can return their own FrontAdModule;
         * it passes the item's adCount, cst and ssts through unchanged.
         */
        open fun getNewAdModule(data: com.alravik.android.news.features.base.news.NewsListViewModel.NewsListAdItem): FrontAdModule {
            return FrontAdModule(itemView.getContext(), data.adCount, data.cst, data.ssts)
        }
    }

    /**
     * Uses a FrontGlossArticle created in code as the row view and renders content with the dark
     * theme and the TOPIC front type.
     */
    open class GlossContentViewHolder(context: Context, viewHeight: Int) : RecyclerView.ViewHolder(FrontGlossArticle(context)) {
        protected val frontGlossArticleView: FrontGlossArticle

        fun bind(data: com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener) {
            val viewModel: FrontContentViewModel = FrontContentViewModel.Mapper.map(data.content, data.frontHeadline, data.promoImage, itemView.getContext(), FrontContentViewModel.Theme.THEME_DARK, FrontContentViewModel.FrontType.TOPIC)
            frontGlossArticleView.setData(viewModel, iconStatusUpdateRegistrationListener)
            // Big-story items get their own background colour; every other item is reset to the
            // standard colour, which also clears a colour left over from a recycled bind.
            if (data.isBigStoryArticle) frontGlossArticleView.setBackgroundColor(ContextCompat.getColor(frontGlossArticleView.getContext(), R.color.bigstory_background_color)) else frontGlossArticleView.setBackgroundColor(ContextCompat.getColor(frontGlossArticleView.getContext(), R.color.standard_background_color))
            // The position is read when the click happens, so it stays correct after rows above it
            // are inserted or removed.
            frontGlossArticleView.setContentClickListener { _ ->
                newsListClickListener.onContentClicked(data.content, itemView, bindingAdapterPosition)
            }
            // A logged-out user with a non-blank tooltip text sees the create-account tooltip, and
            // the save and icon refresh run only in its onComplete. In every other case the save
            // and icon refresh happen at once. The cast assumes the clicked view is a
            // SavedArticleIcon.
            frontGlossArticleView.setSaveClickListener { view ->
                val savedText: String = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(itemView.getContext())
                if (!SubscriptionManager.isLoggedIn(itemView.getContext()) && !savedText.isBlank()) {
                    if (view != null) {
                        SimpleTooltipUtils.showCreateAccountToolTip(itemView.getContext(), savedText, view, object : SubscriptionManager.LoginStatusCheckListener {
                            override fun onComplete() {
                                newsListClickListener.onSaveClicked(data.content, view)
                                (view as SavedArticleIcon).updateImage()
                            }
                        }, 4, 48)
                    }
                } else {
                    newsListClickListener.onSaveClicked(data.content, view)
                    (view as SavedArticleIcon).updateImage()
                }
            }
            frontGlossArticleView.setShareClickListener { view ->
                newsListClickListener.onShareClicked(data.content, view)
            }
        }

        /**
         * Gives the card full width and the height passed by the adapter, for example
         * gridItemHeight, which is a fixed dimension on tablets and WRAP_CONTENT on phones.
         */
        init {
            frontGlossArticleView = itemView as FrontGlossArticle
            frontGlossArticleView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight))
        }
    }

    /**
     * Row that shows content as a light-theme FrontArticle, with a device-dependent image crop and
     * a viewed state that is looked up for each bind.
     */
    open class StandardContentViewHolder(context: Context, viewHeight: Int) : RecyclerView.ViewHolder(FrontArticle(context)) {
        protected val frontArticleView: FrontArticle

        fun bind(data: com.alravik.android.news.features.base.news.NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener) {
            val viewModel: FrontContentViewModel = FrontContentViewModel.Mapper.map(data.content, data.frontHeadline, data.promoImage, itemView.getContext(), FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.TOPIC, getCropToUse(itemView.getContext()))
            // The viewed flag comes from RealmDb by content id, so the card can show whether the
            // article has already been opened.
            val isViewed: Boolean = RealmDb.isViewed(data.content.id)
            frontArticleView.setData(viewModel, iconStatusUpdateRegistrationListener, isViewed)
            if (data.isBigStoryArticle) frontArticleView.setBackgroundColor(ContextCompat.getColor(frontArticleView.getContext(), R.color.bigstory_background_color)) else frontArticleView.setBackgroundColor(ContextCompat.getColor(frontArticleView.getContext(), R.color.standard_background_color))
            frontArticleView.setContentClickListener { _ ->
                if (!itemView.getContext().getResources().getBoolean(R.bool.isTablet)) {
                    AnalyticsUtility.setOriginatingFrontCardContext(data.content.contentType !== Content.ContentType.TEXT, false, false)
                }
                newsListClickListener.onContentClicked(data.content, itemView, bindingAdapterPosition)
            }
            frontArticleView.setSaveClickListener { view ->
                val savedText: String = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(itemView.getContext())
                if (!SubscriptionManager.isLoggedIn(itemView.getContext()) && !savedText.isBlank()) {
                    if (view != null) {
                        SimpleTooltipUtils.showCreateAccountToolTip(itemView.getContext(), savedText, view, object : SubscriptionManager.LoginStatusCheckListener {
                            override fun onComplete() {
                                newsListClickListener.onSaveClicked(data.content, view)
                                (view as SavedArticleIcon).updateImage()
                            }
                        }, 4, 48)
                    }
                } else {
                    newsListClickListener.onSaveClicked(data.content, view)
                    (view as SavedArticleIcon).updateImage()
                }
            }
            frontArticleView.setShareClickListener { view ->
                newsListClickListener.onShareClicked(data.content, view)
            }
        }

        // Tablets use a 4:3 crop, phones a square one
        private fun getCropToUse(context: Context): String {
            // The returned crop key is passed as the last argument to
            // FrontContentViewModel.Mapper.map in bind.
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                return "4_3"
            }
            return "1_1"
        }

        init {
            frontArticleView = itemView as FrontArticle
            frontArticleView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewHeight))
            // Runs once per holder, not on each bind, because the chatter area is never shown
            // again for this row type.
            frontArticleView.hideChatter()
        }
    }

    /**
     * Finds the list position for an adCount through the model and sets the flag on that item. It
     * does not notify the adapter, so callers decide whether the list is redrawn.
     */
    private fun updateParamountMode(isParamount: Boolean, adCount: Int) {
        val position: Int = model.getPositionFromAdCount(adCount)
        (model.newsListItems.get(position) as NewsListViewModel.NewsListItem).isParamount = isParamount
    }

    /**
     * Callbacks for each content type plus share and save; every parameter is nullable, so
     * implementations must handle null content.
     */
    interface ContentClickListener {
        fun onArticleClicked(article: Article?)
        fun onGalleryClicked(gallery: AssetGallery?)
        fun onVideoClicked(video: Video?)
        fun onVRVideoClicked(mVrVideo: VrVideo?)
        fun onVideoPlaylistClicked(playlist: VideoPlaylist?)
        fun onShareClicked(mContent: Content?)
        fun onSaveClicked(content: Content?, view: View?)
    }

}
