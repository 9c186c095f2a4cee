/*
 * Turns the callback-based loadBreakingNews content request into a suspend function. The api
 * environment's production flag is passed to that request.
 */
package com.alravik.android.news.features.front.utils

import com.alravik.android.content.news.articles.entities.BreakingNewsArticle
import com.alravik.android.content.news.articles.entities.BreakingNewsFeed
import com.alravik.android.content.news.articles.loadBreakingNews
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.euclid_repository.IApiEnvironment
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class BreakingNewsRemoteDataSourceImpl(
    private val apiEnvironment: IApiEnvironment
) : BreakingNewsRemoteDataSource {
    /**
     * Suspends until the listener fires. A response resumes with the feed's articles, and the
     * error path also resumes instead of throwing, so BreakingNews.loadBreakingNews then clears
     * its queue and emits null.
     */
    override suspend fun loadBreakingNews(): List<BreakingNewsArticle> = suspendCancellableCoroutine { continuation ->
        loadBreakingNews(
            apiEnvironment.isProduction,
            object : ContentRetrievalListener<BreakingNewsFeed> {
                override fun onResponse(data: BreakingNewsFeed) {
                    continuation.resume(data.breakingNewsArticles)
                }

                override fun onError(e: Exception) {
                    // A failed request yields no breaking news.
                    continuation.resume(emptyList())
                }

            }
        )
    }
}
