/*
 * Acts as the listener for a raw feed map: it pulls asset ids out with the supplied extractor and
 * loads those assets before passing the unchanged feed to the optional downstream listener. The
 * loaded asset data is thrown away. Only the success or failure of that load decides whether the
 * listener gets the feed or the error. Every result reaches the listener through
 * invokeCallback(true).
 */
package com.alravik.android.content.news.articles

import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

internal class RawFrontHydrator(val isProd: Boolean, val siteCode: String, val caching: ContentRetriever.CachePolicy, val cacheTime: Long,
                                val listener: ContentRetrievalListener<Map<*, *>>?,
                                val assetExtractor: (Map<*, *>) -> List<String>)
    : ContentRetrievalListener<Map<*, *>> {
    override fun onResponse(feed: Map<*, *>) {
        val list = assetExtractor(feed)
        // If the extractor finds no assets, loading is skipped and the feed goes straight to the
        // listener.
        if (list.isEmpty()) {
            invokeCallback(true) {
                listener?.onResponse(feed)
            }
            return
        }
        // Loads the referenced assets first, then hands the original feed to the listener
        RawAssetsRetriever(false, isProd, list, siteCode, caching, cacheTime, true,
                object : ContentRetrievalListener<List<Map<*, *>>> {
                    override fun onResponse(data: List<Map<*, *>>) {
                        invokeCallback(true) {
                            listener?.onResponse(feed)
                        }
                    }

                    // A failure to load assets hides the feed, so the listener gets only the
                    // exception.
                    override fun onError(e: Exception) {
                        invokeCallback(true) {
                            listener?.onError(e)
                        }
                    }
                }).load()
    }

    override fun onError(e: Exception) {
        invokeCallback(true) {
            listener?.onError(e)
        }
    }
}
