/*
 * Fetches several raw content maps, one loadRawContent call per asset id, and hands them to the
 * listener as one list ordered like assetIds. load must run first to set the countdown. Each
 * response or tolerated error lowers it, and the list is sent by a direct listener call when it
 * hits zero.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.impl.contentapi.RawContentWrapper
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

internal class RawAssetsRetriever(
        val requireAll: Boolean,
        val isProd: Boolean,
        val assetIds: List<String>,
        val siteCode: String,
        val caching: ContentRetriever.CachePolicy,
        val cacheTime: Long,
        val recursive: Boolean,
        val listener: ContentRetrievalListener<List<Map<*, *>>>?)
    : ContentRetrievalListener<Map<*, *>>, CancelableRequest {
    private var canceled: Boolean = false
    var resultCountdown = 0
    val resultMap = mutableMapOf<String, Map<*, *>>()
    val activeRequests = mutableListOf<CancelableRequest>()

    /**
     * recursive is passed on unchanged to each loadRawContent call.
     */
    fun load(): CancelableRequest {
        resultCountdown = assetIds.size

        assetIds.forEach {
            val req = loadRawContent(isProd, it, siteCode, caching, cacheTime, false, recursive, this)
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

    override fun onResponse(data: Map<*, *>) {
        // The id is read through RawContentWrapper; a map without one still counts down but is
        // left out of the list.
        RawContentWrapper(data).id?.apply {
            resultMap[this] = data
        }
        checkComplete()
    }

    override fun onError(e: Exception) {
        // With requireAll the error is passed on directly and the count stays put, so no list
        // follows.
        if (requireAll) {
            listener?.onError(e)
        } else {
            checkComplete()
        }
    }

    private fun checkComplete() {
        resultCountdown--

        if (resultCountdown == 0) {
            val results = mutableListOf<Map<*, *>>()
            assetIds.forEach {
                resultMap[it]?.apply {
                    results.add(this)
                }
            }

            listener?.onResponse(results)
        }
    }
}
