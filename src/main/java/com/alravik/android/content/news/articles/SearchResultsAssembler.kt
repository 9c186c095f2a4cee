/*
 * Turns a search response into content. It can first store the response cursor for loading more,
 * then loads the content for the returned asset ids and passes that list to the listener. The
 * request returned by loadContentsList is kept so that cancel and isCanceled act on it. Before
 * onResponse runs there is nothing to cancel, and isCanceled returns false.
 */
package com.alravik.android.content.news.articles

import android.util.Log
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchResults
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import java.io.IOException

class SearchResultsAssembler(val isProd: Boolean, val siteCode: String, val saveCursor: Boolean,
                             val listener: ContentRetrievalListener<List<Content>>?,
                             val isPremium: Boolean = false) : ContentRetrievalListener<SearchResults>, CancelableRequest {

    private var cancelable: CancelableRequest? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled(): Boolean {
        return cancelable?.isCanceled() ?: false
    }

    override fun onResponse(data: SearchResults) {
        // Entries with a null id are dropped. The result is null only when the response has no id
        // list at all.
        val assetIds = data.assetIds?.mapNotNull { it.id }
        if (saveCursor) {
            data.cursor?.let {
                // Premium and regular searches store their cursors in separate variables, so
                // paging through one does not move the other.
                if (isPremium) {
                    premiumContinuousLoadMoreCursor = it
                    Log.d("CURSOR", "premium cursor: $premiumContinuousLoadMoreCursor")
                } else {
                    continuousLoadMoreCursor = it
                    Log.d("CURSOR", "regular cursor: $continuousLoadMoreCursor")
                }
            }
        }
        // An empty list that is present still goes to loadContentsList. Only a missing list is
        // treated as an error.
        if (assetIds != null) {
            cancelable = loadContentsList(isProd, assetIds, siteCode, ContentRetriever.CachePolicy.PREFER_FRESH, 300000L, true,
                    true, listener)
        } else {
            // This calls the class's own onError, so the listener gets an IOException.
            invokeCallback(true) {
                onError(IOException("404 - not found"))
            }
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(true) {
            listener?.onError(e)
        }
    }
}
