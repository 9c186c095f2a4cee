/*
 * Takes a parsed front feed and continues it into a content fetch, first swapping in a module from
 * a separate big-event front when the feed names one. The feed passes from onResponse either into
 * loadFrontModule and then retrieveFrontContents, or straight to retrieveFrontContents. The
 * cancelable field is replaced at each step, so cancel reaches the step started last.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ContentFeedImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * A callback used to hydrate a parsed front feed with its contents
 */
internal class FrontHydrator(val isProd: Boolean,
                            val siteCode: String,
                            val cacheKey: String?,
                            val caching: ContentRetriever.CachePolicy,
                            val cacheTime: Long,
                            val transformer: Transformer<ContentFeed, ContentFeed>? = null,
                            val listener: ContentRetrievalListener<ContentFeed>?
        , val includeSubassets: Boolean)
    : ContentRetrievalListener<ContentFeedImpl>, CancelableRequest {
    var feed: ContentFeedImpl? = null
    /**
     * Null until the feed arrives, so cancel does nothing and isCanceled is false before then.
     */
    var cancelable: CancelableRequest? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled(): Boolean {
        return cancelable?.isCanceled ?: false
    }

    override fun onResponse(feed: ContentFeedImpl) {
        this.feed = feed

        // A feed with null or empty contentsIds is delivered as is, without any fetch.
        if (feed.contentsIds?.isNotEmpty() == true) {
            val bigEventModule = feed.layoutModules?.firstOrNull { it.name == "big-event" }
            val bigEventFrontId = bigEventModule?.bigEventFront
            val bigEventName = bigEventModule?.bigEventModule

            // Both the front id and the module name are needed; otherwise the big-event step is
            // skipped.
            if (bigEventFrontId != null && bigEventName != null) {
                cancelable = loadFrontModule(isProd, bigEventFrontId,
                        listener = object : ContentRetrievalListener<ContentFeedImpl> {
                            override fun onResponse(data: ContentFeedImpl) {
                                // Example: feed modules [a, big-event, b] name module x. If the
                                // fetched front has x, any x in the feed is removed and x
                                // appended, giving [a, big-event, b, x].
                                data.layoutModules
                                        ?.firstOrNull { it.name == bigEventName }
                                        ?.also { module ->
                                            feed.layoutModules.removeAll { it.name == bigEventName }
                                            feed.layoutModules.add(module)
                                        }

                                cancelable = retrieveFrontContents(feed, isProd, siteCode, cacheKey,
                                        caching, cacheTime, transformer, listener, includeSubassets)
                            }

                            // A failed big-event load does not fail the feed; contents are fetched
                            // with the modules unchanged.
                            override fun onError(e: Exception) {
                                cancelable = retrieveFrontContents(feed, isProd, siteCode, cacheKey,
                                        caching, cacheTime, transformer, listener, includeSubassets)
                            }
                        })
            } else {
                cancelable = retrieveFrontContents(feed, isProd, siteCode, cacheKey, caching, cacheTime,
                        transformer, listener, includeSubassets)
            }
        } else {
            invokeCallback(true) {
                listener?.onResponse(feed)
            }
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(true) {
            listener?.onError(e)
        }
    }
}
