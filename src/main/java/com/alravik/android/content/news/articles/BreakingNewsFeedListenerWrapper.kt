/*
 * Forwards each breaking news response or error to parentListener by passing true to
 * invokeCallback. When parentListener is null, both are dropped silently.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.news.articles.entities.BreakingNewsFeed
import com.alravik.android.core_networking.ContentRetrievalListener

/**
 * Ensures breaking news retrievals always come through on the main thread.
 */
class BreakingNewsFeedListenerWrapper(val parentListener: ContentRetrievalListener<BreakingNewsFeed>?) :
        ContentRetrievalListener<BreakingNewsFeed> {
    override fun onResponse(data: BreakingNewsFeed) {
        invokeCallback(true) {
            parentListener?.onResponse(data)
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(true) {
            parentListener?.onError(e)
        }
    }
}
