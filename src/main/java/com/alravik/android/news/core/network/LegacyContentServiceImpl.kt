/*
 * Adapts a callback-based content loader to the suspending ContentService interface. getContent
 * starts loadContent with a listener, suspends until that listener reports, then maps the loaded
 * item to a SimpleContent. The environment flag comes from ApiEnvironmentManager, and requests
 * prefer fresh data with a five-minute cache time.
 */
package com.alravik.android.news.core.network

import android.content.Context
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.core.entities.content.Content
import com.alravik.android.news.core.entities.content.SimpleContent
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import com.alravik.android.content.news.articles.entities.Content as AppContent

/**
 * Five minutes in milliseconds: 5 × 60 × 1000 = 300,000, passed to loadContent as the cache
 * time.
 */
private const val UPDATE_INTERVAL = 300_000L

/**
 * The context is used only to ask ApiEnvironmentManager whether the app targets production.
 */
class LegacyContentServiceImpl(
    @ApplicationContext private val context: Context
): ContentService {

    override suspend fun getContent(id: Content.Id): Content {
        // The coroutine stays suspended until one listener callback fires; resuming the same
        // continuation twice would throw IllegalStateException.
        val content = suspendCoroutine<AppContent> { continuation ->
            loadContent(
                isProd = ApiEnvironmentManager.isProduction(context),
                assetId = id.value,
                caching = ContentRetriever.CachePolicy.PREFER_FRESH,
                cacheTime = UPDATE_INTERVAL,
                listener = object : ContentRetrievalListener<AppContent> {
                    override fun onResponse(data: AppContent) {
                        continuation.resume(data)
                    }

                    override fun onError(e: Exception) {
                        // The loader's exception is rethrown from getContent, matching the
                        // interface's @throws contract.
                        continuation.resumeWithException(e)
                    }
                }
            )
        }

        // Only the loaded item's ID is carried over.
        return SimpleContent(Content.Id(content.id))
    }
}
