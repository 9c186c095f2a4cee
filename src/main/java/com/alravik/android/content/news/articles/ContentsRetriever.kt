/*
 * Fetches several content items in parallel and reports them to the outer listener as one list, in
 * the order of assetIds. Each asset id gets one loadContent call, with this object as the shared
 * listener. load must be called first, since it sets the countdown and starts the requests. Each
 * success or tolerated failure lowers the count under a lock, and the list goes out when the count
 * reaches zero.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

internal class ContentsRetriever(
        val requireAll: Boolean,
        val isProd: Boolean,
        val assetIds: List<String>,
        val siteCode: String,
        val caching: ContentRetriever.CachePolicy,
        val cacheTime: Long,
        val mainThreadCallback: Boolean,
        val includeSubassets: Boolean,
        val listener: ContentRetrievalListener<List<Content>>?)
    : ContentRetrievalListener<Content>, CancelableRequest {
    private var canceled: Boolean = false
    /**
     * Set to assetIds.size by load; with no ids it starts at zero, so no callback is ever made.
     */
    var resultCountdown = 0
    val resultMap = mutableMapOf<String, Content>()
    val activeRequests = mutableListOf<CancelableRequest>()

    fun load(): CancelableRequest {
        resultCountdown = assetIds.size

        assetIds.forEach {
            val req = loadContent(isProd, it, siteCode, caching, cacheTime, false, includeSubassets, this)
            activeRequests.add(req)
        }

        return this
    }

    override fun cancel() {
        if (!canceled) {
            canceled = true
            activeRequests.forEach { it.cancel() }
        }
    }

    override fun isCanceled(): Boolean {
        return canceled
    }

    override fun onResponse(data: Content) {
        synchronized(this) {
            resultMap[data.id] = data
            checkComplete()
        }
    }

    override fun onError(e: Exception) {
        // With requireAll the error goes out at once and the count is not lowered, so no list
        // follows.
        if (requireAll) {
            invokeCallback(mainThreadCallback) {
                listener?.onError(e)
            }
        } else {
            synchronized(this) {
                checkComplete()
            }
        }
    }

    /**
     * Example: ids [a, b, c] with b failing and requireAll false gives a count of 3, 2, 1, 0 and
     * the list [a, c].
     */
    private fun checkComplete() {
        resultCountdown--

        if (resultCountdown == 0) {
            val results = mutableListOf<Content>()

            assetIds.forEach {
                resultMap[it]?.apply {
                    results.add(this)
                }
            }

            invokeCallback(mainThreadCallback) {
                listener?.onResponse(results)
            }
        }
    }
}
