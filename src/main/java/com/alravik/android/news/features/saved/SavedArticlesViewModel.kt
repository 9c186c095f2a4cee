/*
 * Builds the item list for the saved-articles screen, placing ad items among the saved content
 * unless the user has ad-free access. The list is assembled once, when the property is initialised
 * during construction, from a queue made by FrontUtilities.createContentQueue. Each content item
 * gets its view type from getContentViewType. Constants holds the ad unit name and the spacing of
 * the ads.
 */
package com.alravik.android.news.features.saved

import android.app.Activity
import android.util.Log

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.subscriptions.SubscriptionManager

class SavedArticlesViewModel(context: Activity, contents: List<Content>) : SimpleNewsListViewModel(context) {

    // Newslist Item overrides -----------
    override val newsListItems: MutableList<NewsListViewModel.NewsListItem> = assembleNewsItemsList(contents)
    // -----------------------------------

    /**
     * Assemble the list of news items for the saved list
     *
     * @param contents list of contents
     * @return list of news items
     */
    private fun assembleNewsItemsList(contents: List<Content>): MutableList<NewsListViewModel.NewsListItem> {
        val newsListItems = mutableListOf<NewsListViewModel.NewsListItem>()
        val contentQueue = FrontUtilities.createContentQueue(contents, false)

        // itemCount counts only content items, so the ads themselves never shift the spacing;
        // adIndex numbers the ads from 0.
        var itemCount = 0
        var adIndex = 0
        // Ad-free access is checked once, so no ad items appear anywhere in the list for such
        // users.
        val adFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id)
        val canonicalShortTitle = "saved"
        Log.d("TAG", "savedArticles viewModel assembleNewsItemsList: ${contents.size}")
        // With AD_FREQUENCY 5 and seven contents, the check fires once, at the start of the sixth
        // pass. That gives five contents, ad 0, then two contents: eight items in all.
        while (contentQueue.isNotEmpty()) {
            // Insert an ad before every AD_FREQUENCY-th content item
            if (!adFree && itemCount > 0 && (itemCount % Constants.AD_FREQUENCY == 0)) {
                newsListItems.add(
                    NewsListViewModel.NewsListAdItem(
                        SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD,
                        adCount = adIndex++,
                        Constants.AD_CST,
                        canonicalShortTitle
                    )
                )
            }

            val content = contentQueue.poll()
            if (content != null) {
                val adapterType = getContentViewType(content)
                newsListItems.add(NewsListViewModel.NewsListContentItem(adapterType, content))
                itemCount++
            }
        }
        // A trailing ad is added when the content count is a nonzero multiple of AD_FREQUENCY,
        // because the loop only checks before taking a new item. Ten contents end with ad 1 after
        // the tenth, giving twelve items in all. No contents give an empty list.
        if (!adFree && itemCount > 0 && (itemCount % Constants.AD_FREQUENCY == 0)) {
            newsListItems.add(
                NewsListViewModel.NewsListAdItem(
                    SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD,
                    adCount = adIndex++,
                    Constants.AD_CST,
                    canonicalShortTitle
                )
            )
        }
        Log.d("TAG", "assembleNewsItemsList: savedArticles newsListItems size: ${newsListItems.size}")

        return newsListItems
    }


    class Constants {
        companion object {
            const val AD_CST = "saved/main"
            const val AD_SSTS = "saved"
            /**
             * This value sets the spacing: one ad item follows every fifth content item.
             */
            const val AD_FREQUENCY = 5
        }
    }
}
