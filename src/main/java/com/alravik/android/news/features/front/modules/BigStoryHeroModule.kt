/*
 * Builds one big-story hero card for a front from a single content item and hands it to the front
 * as a cached view. Creating the module already builds the view: the init block calls initView,
 * which maps the content, headline and promo image into a light-theme home view model and binds it
 * to a FrontBigStoryHeroArticle. Share, content, long-click and save actions on that card are
 * forwarded to the optional news list click listener. getView returns the cached card, and update
 * rebuilds it from scratch with the given context.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.front.view.FrontBigStoryHeroArticle

class BigStoryHeroModule
(
    context: Context,
    val content: Content?,
    private val frontHeadline: String?,
    private val promoImage: Image?,
    private val iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener,
    newsListClickListener: NewsListFragment.NewsListClickListener?
) : Front.FrontModule(newsListClickListener) {
    // Declared above the init block so that its null initializer runs first and does not overwrite
    // the view that init builds.
    private var view: View? = null
    // Always creates a new card with fresh listeners and replaces the cached view. It does not
    // detach the previous view from any parent.
    private fun initView(context: Context) {
        val frontItemView = FrontBigStoryHeroArticle(context)
        val frontContentViewModel: FrontContentViewModel
        frontContentViewModel = FrontContentViewModel.Mapper.map(
            content,
            frontHeadline,
            promoImage,
            context,
            FrontContentViewModel.Theme.THEME_LIGHT,
            FrontContentViewModel.FrontType.HOME,
            "16_9"
        )
        // The mapper is asked for a 16:9 crop, so imageUrl already points at the big image before
        // the small image is cleared.
        if (frontContentViewModel.imageUrl != null) {
            //for article module we need to use the big image but we need to set image null in view model.
            // else (if both supplied) module handles to show image view which is small in case of big story module
            // that leads to weird cropping of the article
            frontContentViewModel.image = null
        }
        if (content != null && RealmDb.identifyViewedContentEnabled) {
            RealmDb.isViewed(content.id)
        }
        frontItemView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.bigstory_background_color
            )
        )
        frontItemView.setData(
            frontContentViewModel,
            iconStatusUpdateRegistrationListener,
            false
        )
        frontItemView.setShareClickListener { v ->
            if (newsListClickListener != null) {
                newsListClickListener.onShareClicked(content, v)
            }
        }
        frontItemView.setContentClickListener { v: View ->
            if (newsListClickListener != null && content != null) {
                // Only video and video playlist items are reported to analytics here, with the
                // module's inherited position. Any other content type goes straight to the click
                // listener.
                if (content is Video || content is VideoPlaylist) {
                    AnalyticsUtility.trackBigStoryArticle(context, position)
                }
                // The click is dropped when either the listener or the content is null, so
                // content-less modules ignore taps.
                newsListClickListener.onContentClicked(content, v, position, sectionType)
            }
        }
        frontItemView.setOnLongClickListener { view ->
            if (newsListClickListener != null) {
                newsListClickListener.onLongClicked(content, view, position)
            }
            // Returning true consumes the long click even when no listener is set.
            true
        }
        frontItemView.setSaveClickListener { v -> if (newsListClickListener != null && content != null) newsListClickListener.onSaveClicked(content, v) }
        view = frontItemView as View
    }

    // The init block normally has built the view already, so this fallback only runs when view is
    // null. It then builds the card with the container's context.
    override fun getView(container: ViewGroup): View {
        if (null == view) {
            val context = container.context
            initView(context)
        }
        return view!!
    }

    // Rebuilds the card with the given context, so the next getView returns a new instance.
    override fun update(context: Context) {
        initView(context)
    }

    init {
        initView(context)
    }
}
