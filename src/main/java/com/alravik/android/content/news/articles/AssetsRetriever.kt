/*
 * Starts one loadAsset request per id, with itself as the listener for each, and gathers the
 * answers into resultMap by asset id. load must run first: it sets resultCountdown to the number
 * of ids. Each response, and each error that is tolerated, then counts it down once under the
 * object's lock. At zero, the stored assets are reported in assetIds order, and ids that failed
 * are left out.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * Handles fetching a list of assets, asynchronously retrieving assets and calling back with the
 * results in the same order they were requested.
 */
internal class AssetsRetriever(
    val requireAll: Boolean,
    val isProd: Boolean,
    val assetIds: List<String>,
    val siteCode: String,
    val caching: ContentRetriever.CachePolicy,
    val cacheTime: Long,
    val mainThreadCallback: Boolean,
    val includeGallerySlides: Boolean,
    val recursive: Boolean,
    val listener: ContentRetrievalListener<List<AssetImpl>>?
) : ContentRetrievalListener<AssetImpl>, CancelableRequest {

    /**
     * There is one count per entry in assetIds, so a duplicate id is counted twice and its asset
     * is reported twice.
     */
    var resultCountdown = 0
    val resultMap: MutableMap<String, AssetImpl> = linkedMapOf()

    private var canceled = false
    val activeRequests = mutableListOf<CancelableRequest>()

    fun load(): CancelableRequest {
        resultCountdown = assetIds.size

        // Get ready to fetch!
        for (id in assetIds) {
            activeRequests.add(loadAsset(isProd, id, siteCode, caching, cacheTime,
                false, includeGallerySlides, recursive, this))
        }

        return this
    }

    /**
     * The canceled flag turns repeat calls into no-ops, so each started request is cancelled only
     * once.
     */
    override fun cancel() {
        if (!canceled) {
            canceled = true

            for (request in activeRequests) {
                request.cancel()
            }
        }
    }

    override fun isCanceled(): Boolean {
        return canceled
    }

    override fun onResponse(data: AssetImpl) {
        synchronized(this@AssetsRetriever) {
            resultMap[data.id] = data
            checkComplete()
        }
    }

    override fun onError(e: Exception) {
        // With requireAll, the error goes to listener at once and the countdown is not
        // decremented, so it cannot reach zero afterwards and no result list follows.
        if (requireAll) {
            invokeCallback(mainThreadCallback) {
                listener?.onError(e)
            }
        } else {
            synchronized(this@AssetsRetriever) {
                checkComplete()
            }
        }
    }

    private fun checkComplete() {
        // For example, ids [a, b, c] with b failing and requireAll false count down 3, 2, 1, 0 and
        // report [a, c].
        if (--resultCountdown == 0) {
            // we're done! report results
            val resultList = arrayListOf<AssetImpl>()
            for (id in assetIds) {
                val result = resultMap[id]

                if (result != null) {
                    resultList.add(result)
                }
            }

            invokeCallback(mainThreadCallback) {
                listener?.onResponse(resultList)
            }
        }
    }
}
