/*
 * Builds the item list for the day-gallery screen, one content item of a single view type per
 * gallery. On tablets outside small-tablet portrait it lays out two columns and drops the last
 * gallery when the count is even.
 */
package com.alravik.android.news.features.media_news_list

import android.app.Activity
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListViewModel

class DayGalleryListViewModel(context: Activity, galleries: List<AssetGallery>) :
    NewsListViewModel(context) {
    val isTwoColumns: Boolean = context.resources.getBoolean(
        R.bool.isTablet
    ) && !context.resources.getBoolean(
        R.bool.isSmallTabletPortrait
    )

    override val newsListItems: List<NewsListItem>

    /**
     * isTwoColumns is declared above this block, so it is already set when assembleNewsListItems
     * reads it.
     */
    init {
        newsListItems = assembleNewsListItems(galleries)
    }

    private fun assembleNewsListItems(galleries: List<AssetGallery>): List<NewsListItem> {
        val newsListItems: MutableList<NewsListItem> = ArrayList()
        val removeLastItem =
            galleries.size % 2 == 0 && isTwoColumns
        for (gallery in galleries) {
            newsListItems.add(NewsListContentItem(ViewTypes.VIEW_TYPE_DAY_GALLERY, gallery))
        }
        if (removeLastItem) {
            // Index galleries.size - 1 is the last item, since each gallery added exactly one;
            // four galleries in two columns leave three items.
            newsListItems.removeAt(galleries.size - 1)
        }
        return newsListItems
    }

    open class ViewTypes {
        companion object {
            const val VIEW_TYPE_DAY_GALLERY = 0
        }
    }
}
