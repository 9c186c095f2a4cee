/*
 * Handles a fetched raw content map and, when recursive, first fetches the assets it refers to
 * before passing the map on. Ids come from RawContentWrapper.extractAssetIds and go to a
 * RawAssetsRetriever, whose request becomes the cancelable. cancel and isCanceled therefore act on
 * that child fetch; before it starts, cancel does nothing and isCanceled is false.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.RawContentWrapper
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

internal class RawContentHydrator(val isProd: Boolean,
                                 val siteCode: String,
                                 val caching: ContentRetriever.CachePolicy,
                                 val cacheTime: Long,
                                 val mainThreadCallback: Boolean,
                                 val recursive: Boolean,
                                 val listener: ContentRetrievalListener<Map<*, *>>)
    : ContentRetrievalListener<Map<*, *>>, CancelableRequest {
    var cancelable: CancelableRequest? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled(): Boolean {
        return cancelable?.isCanceled ?: false
    }

    override fun onResponse(content: Map<*, *>) {
        val raw = RawContentWrapper(content)
        val assetIds = raw.extractAssetIds()

        if (recursive && assetIds.isNotEmpty()) {
            // With requireAll false, a failed child only lowers the count, so the parent map is
            // still delivered. Children are fetched recursively unless this content is PHOTOS,
            // CONTENT_LIST or TEXT.
            cancelable = RawAssetsRetriever(
                    false,
                    isProd,
                    assetIds,
                    siteCode,
                    caching,
                    cacheTime,
                    raw.type != Content.ContentType.PHOTOS && raw.type != Content.ContentType.CONTENT_LIST && raw.type != Content.ContentType.TEXT,
                    object : ContentRetrievalListener<List<Map<*, *>>> {
                        // The listener gets the original map once the child fetch completes, not
                        // the child list.
                        override fun onResponse(data: List<Map<*, *>>) {
                            invokeCallback(mainThreadCallback) {
                                listener.onResponse(content)
                            }
                        }

                        override fun onError(e: Exception) {
                            invokeCallback(mainThreadCallback) {
                                listener.onError(e)
                            }
                        }

                    }
            ).load()
        } else {
            // Without recursion or ids, the map is passed on at once on the calling thread,
            // without invokeCallback.
            listener.onResponse(content)
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(mainThreadCallback) {
            listener.onError(e)
        }
    }
}
