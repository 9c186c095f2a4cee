/*
 * Builds the ordered item list for the topics feed, adding an ad item after every adInterval
 * content items unless ads are off. Content is drained in the order given by
 * FrontUtilities.createContentQueue. The constructor fills newsListItems once, and addContent
 * appends later batches to the same list, resuming from the base class's current content and ad
 * counts. Ads are off when the caller asks, when the subscription grants the ad-free feature, or
 * when the configured interval is 0.
 */
package com.alravik.android.news.features.my_topics

import android.app.Activity

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListViewModel
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

class TopicsContentViewModel(context: Activity, content: List<Content>, adsDisabled: Boolean = false): SimpleNewsListViewModel(context) {
    private val adInterval = ApplicationConfiguration.getAppConfig(context).followTopicsAdInterval
    /**
     * Declared above newsListItems so that both values are set before assembleNewsListItems runs
     * in that initializer. An interval of 0 forces this to true, and because the && stops first,
     * every later contentCount % adInterval is kept from dividing by zero.
     */
    private val adsDisabled = adsDisabled ||
            SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) || adInterval == 0

    override val newsListItems: MutableList<NewsListViewModel.NewsListItem> = assembleNewsListItems(content)

    // An ad item is placed after every adInterval content items.
    private fun assembleNewsListItems(content: List<Content>): MutableList<NewsListViewModel.NewsListItem> {
        val newNewsListItems = ArrayList<NewsListViewModel.NewsListItem>()
        val contentQueue = FrontUtilities.createContentQueue(content, false)
        var contentCount = 0
        var adCount = 0

        while (contentQueue.any()) {
            // This is checked before each poll, so with interval 3 an ad follows the third item
            // only once a fourth item exists: 7 items give C C C A C C C A C.
            if (!adsDisabled && contentCount > 0 && contentCount % adInterval == 0) {
                newNewsListItems.add(NewsListViewModel.NewsListAdItem(SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD, adCount,
                        Constants.AD_CST, Constants.AD_SSTS))

                adCount++
            }

            contentQueue.poll()?.run {
                newNewsListItems.add(NewsListViewModel.NewsListContentItem(getContentViewType(this), this))

                contentCount++
            }
        }

        // Covers a list that ends exactly on a multiple of the interval: 6 items with interval 3
        // give C C C A C C C A.
        if (!adsDisabled && contentCount > 0 && contentCount % adInterval == 0) {
            newNewsListItems.add(NewsListViewModel.NewsListAdItem(SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD, adCount,
                    Constants.AD_CST, Constants.AD_SSTS))
        }

        return newNewsListItems
    }

    fun addContent(contents: List<Content>) {
        // Both counts resume through the base class helpers, so ad numbering keeps rising across
        // batches.
        var adCount = getCurrentAdCount()
        var contentCount = getCurrentContentCount()
        val contentQueue = FrontUtilities.createContentQueue(contents, false)

        while (contentQueue.any()) {
            // The last-item check stops a second ad from following a trailing one. With interval 3
            // and an existing C C C A C C C A, adding 2 items skips the ad at count 6 and appends
            // C C. The count is then 8, which is not a multiple of 3, so no trailing ad is added.
            if (!adsDisabled && contentCount > 0 && contentCount % adInterval == 0 &&
                    newsListItems.lastOrNull() !is NewsListViewModel.NewsListAdItem) {
                newsListItems.add(NewsListViewModel.NewsListAdItem(SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD, adCount,
                        Constants.AD_CST, Constants.AD_SSTS))

                adCount++
            }

            contentQueue.poll()?.run {
                newsListItems.add(NewsListViewModel.NewsListContentItem(getContentViewType(this), this))

                contentCount++
            }
        }

        if (!adsDisabled && contentCount > 0 && contentCount % adInterval == 0 &&
                newsListItems.lastOrNull() !is NewsListViewModel.NewsListAdItem) {
            newsListItems.add(NewsListViewModel.NewsListAdItem(SimpleNewsListViewModel.ViewTypes.VIEW_TYPE_AD, adCount,
                    Constants.AD_CST, Constants.AD_SSTS))
        }
    }

    /**
     * Fixed values stored on every ad item this model creates.
     */
    class Constants {
        companion object {
            const val AD_CST = "topics"
            const val AD_SSTS = "topics"
        }
    }
}
