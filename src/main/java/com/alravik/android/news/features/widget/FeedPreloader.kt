/*
 * Fetches the top-headlines front of one navigation section ahead of time for a home-screen widget
 * and reports the outcome to a FeedPreloaderListener, keyed by widget id and section name. The
 * section is looked up once, at construction, from the raw nav_config navigation. isValid tells
 * callers whether that section exists and has top headlines, both of which start reads. start
 * cancels any earlier request before issuing a new one and returns this for chaining, and cancel
 * stops the current request and forgets it.
 */
package com.alravik.android.news.features.widget

import android.content.Context
import android.util.Log

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.loadFront
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration

class FeedPreloader(val context: Context, widgetId: Int, val sectionName: String,
                    val listener: FeedPreloaderListener?) {

    /**
     * Created once in init and reused by every start call, so all results go to the same widget
     * id, section and listener.
     */
    private val articlesListener: ContentRetrievalListener<ContentFeed>
    /**
     * Only the latest request is kept, so start and cancel act on it alone.
     */
    private var activeRequest: CancelableRequest? = null

    init {
        articlesListener = ArticlesRetrievalListener(widgetId, sectionName, listener)
    }

    // May be null when the navigation has no module with this name
    private val section = NewsContent.getNavigation(context.applicationContext, R.raw.nav_config, null)
            .getModuleByName(sectionName)

    /**
     * Check this before start, because start reads section.name and section.topHeadlines.
     */
    val isValid: Boolean
        get() = section != null && section.topHeadlines != null

    fun start(): FeedPreloader {
        if (activeRequest != null) {
            activeRequest?.cancel()
        }

        ApplicationConfiguration.getAppConfig(context)

        ApiEnvironmentManager.getApiEnvironment(context)
        Log.v(LOG_TAG, "loading articles for section ${section.name} listener=$listener")

        // Requests the module id derived from the section's topHeadlines, with PREFER_FRESH
        // caching and a cacheTime of 300000.
        activeRequest = loadFront(
                isProd = ApiEnvironmentManager.isProduction(context.applicationContext),
                name = UrlProducer.getModuleId(context.applicationContext, section.topHeadlines),
                listener = articlesListener,
                caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                cacheTime = 300000L)

        return this
    }

    fun cancel() {
        Log.v(LOG_TAG, "loading canceled for section ${section.name}")
        activeRequest?.cancel()
        activeRequest = null
    }

    private inner class ArticlesRetrievalListener(val widgetId: Int, val sectionName: String, val listener: FeedPreloaderListener?)
        : ContentRetrievalListener<ContentFeed> {

        override fun onResponse(articles: ContentFeed) {
            // Success needs at least two contents; a null, empty or one-item feed is reported
            // through downloadFailed with a null exception.
            if (articles.getContents() != null && articles.getContents().size > 1) {
                listener?.downloadComplete(widgetId, sectionName)
            } else {
                Log.e(LOG_TAG, "received a callback, but articles contents were empty")
                listener?.downloadFailed(widgetId, sectionName, null)
            }
        }

        override fun onError(e: Exception) {
            listener?.downloadFailed(widgetId, sectionName, e)
        }
    }
}
