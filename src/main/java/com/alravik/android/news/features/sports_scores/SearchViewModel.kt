package com.alravik.android.news.features.sports_scores

import android.app.Activity
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.Queue

class SearchViewModel(context: Activity) : SimpleNewsListViewModel(context) {

    override val newsListItems = mutableListOf<NewsListItem>()
    val searchConfig = ApplicationConfiguration.getAppConfig(context).searchConfig

    fun addContent(contents: List<Content>) {
        if (contents.isEmpty()) {
            return
        }
        val sectionSearchPosition = getSectionSearchPosition()
        // The header goes just below the section-search row, and only once, however many pages are
        // added.
        if (sectionSearchPosition > -1 && getContentHeaderPosition() == -1) {
            newsListItems.add(sectionSearchPosition + 1, NewsListItem(ViewTypes.VIEW_TYPE_CONTENT_HEADER))
        }

        val contentQueue: Queue<Content> = FrontUtilities.createContentQueue(contents, false)
        // Counts carry over from earlier pages, so ad spacing continues across calls instead of
        // restarting.
        var adStartCount = getCurrentContentCount()
        var adPosition = getCurrentAdCount()
        // An interval of 0 counts as ad-free; this guard keeps the modulo below from dividing by
        // zero.
        var isAdFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
                || searchConfig.adInterval == 0

        while (contentQueue.size > 0) {
            // An ad goes before every adInterval-th item but never first. With interval 4 and
            // items numbered from 0, ads come before items 4 and 8.
            if (!isAdFree && adStartCount > 0
                && adStartCount % searchConfig.adInterval == 0
            ) {
                newsListItems.add(
                    NewsListAdItem(
                        viewType = SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD,
                        adCount = adPosition,
                        cst = Constants.AD_CST,
                        ssts = Constants.AD_SSTS
                    )
                )
                adPosition++
            }
            contentQueue.poll()?.let { content ->
                newsListItems.add(NewsListContentItem(getContentViewType(content), content))
                adStartCount++
            }
        }
        // After the last item a trailing ad is added when the total lands on a multiple. For
        // example, 8 items with interval 4 end with an ad.
        if (!isAdFree && adStartCount > 0 && adStartCount % searchConfig.adInterval == 0) {
            newsListItems.add(
                NewsListAdItem(
                    viewType = SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD,
                    adCount = adPosition,
                    cst = Constants.AD_CST,
                    ssts = Constants.AD_SSTS
                )
            )
        }
    }

    // This needs to run first before add
    fun setSections(sections: List<NavModule>): Int {
        // Returns a result code so callers know how the first row changed.
        val sectionSearchPosition = getSectionSearchPosition()
        return when {
            // Removal shifts every later index down by one.
            sections.isEmpty() && sectionSearchPosition > -1 -> {
                newsListItems.removeAt(sectionSearchPosition)
                SectionSearchResultsCodes.REMOVED
            }
            sections.isEmpty() && sectionSearchPosition == -1 -> {
                SectionSearchResultsCodes.NO_CHANGE
            }
            sections.isNotEmpty() && sectionSearchPosition > -1 -> {
                (newsListItems[sectionSearchPosition] as SectionSearchNewsListItem).sections =
                    sections
                SectionSearchResultsCodes.CHANGED
            }
            else -> {
                // The section row always sits at index 0, above the header and the content.
                newsListItems.add(0, SectionSearchNewsListItem(sections))
                SectionSearchResultsCodes.INSERTED
            }
        }
    }

    fun getSectionSearchPosition(): Int = getPositionFromViewType(
        ViewTypes.VIEW_TYPE_SECTION_SEARCH
    )

    private fun getContentHeaderPosition(): Int = getPositionFromViewType(
        ViewTypes.VIEW_TYPE_CONTENT_HEADER
    )

    /**
     * Returns the first match, or -1 if there is none.
     */
    private fun getPositionFromViewType(viewType: Int): Int {
        newsListItems.forEachIndexed { index, newsListItem ->
            if (newsListItem.viewType == viewType) return index
        }
        return -1
    }

    class ViewTypes {
        companion object {
            const val VIEW_TYPE_SECTION_SEARCH = 100
            const val VIEW_TYPE_CONTENT_HEADER = 101
        }
    }

    class SectionSearchResultsCodes {
        companion object {
            const val REMOVED = 0
            const val CHANGED = 1
            const val INSERTED = 2
            const val NO_CHANGE = 3
        }
    }

    class SectionSearchNewsListItem(sections: List<NavModule>) : NewsListItem(
        viewType = ViewTypes.VIEW_TYPE_SECTION_SEARCH
    ) {
        var sections = sections
    }

    class Constants {
        companion object {
            const val AD_CST = "search/main"
            const val AD_SSTS = "search"
        }
    }
}
