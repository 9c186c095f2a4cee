/*
 * Shows the day-in-pictures galleries in a RecyclerView, taking the items and the two-column flag
 * from a DayGalleryListViewModel built at construction. Each gallery binds into a
 * FrontGlossArticle card. The card's content, save and share taps go to the supplied
 * NewsListClickListener, and the icon status listener is handed to the card.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle

class DayInPicturesListAdapter(
    context: Activity,
    galleries: List<AssetGallery>,
    newsListClickListener: NewsListFragment.NewsListClickListener,
    iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener
) : NewsListAdapter(context) {
    override val model: DayGalleryListViewModel
    override var newsListClickListener: NewsListFragment.NewsListClickListener
    var iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener

    init {
        this.newsListClickListener = newsListClickListener
        this.iconStatusUpdateRegistrationListener = iconStatusUpdateRegistrationListener
        // The model is built here from the same context and galleries, and it is a val, so item
        // count and column mode stay fixed for this adapter's life.
        model = DayGalleryListViewModel(context, galleries)
    }

    /**
     * The model builds only VIEW_TYPE_DAY_GALLERY items; any other type gets a CollapseViewHolder,
     * which onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DayGalleryListViewModel.ViewTypes.VIEW_TYPE_DAY_GALLERY -> {
                DayGalleryViewHolder(parent)
            }
            else -> {
                CollapseViewHolder(parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is later cast to NewsListContentItem, which holds for every item the model
        // builds.
        val item = model.newsListItems[position]
        when (holder) {
            is DayGalleryViewHolder -> {
                (holder as DayGalleryViewHolder).bind(
                    item as NewsListViewModel.NewsListContentItem, model.isTwoColumns, newsListClickListener,
                    iconStatusUpdateRegistrationListener
                )
            }
        }
    }

    class DayGalleryViewHolder : RecyclerView.ViewHolder {
        private val frontGlossArticle: FrontGlossArticle

        constructor(parent: ViewGroup) : super(FrontGlossArticle(parent.context)) {
            frontGlossArticle = itemView as FrontGlossArticle
            // Style and card type are set once per holder here, so bind only supplies data, theme
            // and listeners.
            frontGlossArticle.setStyle(2)
            frontGlossArticle.setCardType(FrontGlossArticle.MEDIA_CARD)
        }

        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            isTwoColumn: Boolean,
            newsListClickListener: NewsListFragment.NewsListClickListener,
            iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener
        ) {
            val gallery = data.content as AssetGallery
            // Two-column layouts use the dark theme and single-column layouts the light one.
            val model: FrontContentViewModel = FrontContentViewModel.Mapper.map(
                gallery, null, itemView.context, if (isTwoColumn) FrontContentViewModel.Theme.THEME_DARK else FrontContentViewModel.Theme.THEME_LIGHT
            )
            frontGlossArticle.setData(model, iconStatusUpdateRegistrationListener)
            // The front-card context is recorded for analytics before the click is passed on.
            // adapterPosition is read when the tap happens, so it reflects the holder's current
            // position rather than its position at bind time.
            frontGlossArticle.setContentClickListener(View.OnClickListener { v ->
                AnalyticsUtility.setOriginatingFrontCardContext(true, true, false)
                newsListClickListener.onContentClicked(gallery, v, adapterPosition)
            })
            // Save and share taps pass the same gallery and the tapped view, without a position.
            frontGlossArticle.setSaveClickListener(View.OnClickListener { v ->
                newsListClickListener.onSaveClicked(
                    gallery,
                    v
                )
            })
            frontGlossArticle.setShareClickListener(
                View.OnClickListener({ v ->
                    newsListClickListener.onShareClicked(
                        gallery,
                        v
                    )
                })
            )
        }
    }
}
