/*
 * Receives fetched content, stores it in content, and starts side requests for exclusion data, an
 * emphasis profile image and a delegate item; the final callback waits for none of them.
 * Referenced assets are loaded only for content that is neither a gallery nor a list, and only
 * when includeSubassets is set. In that case listener is called after populateAssets has run;
 * otherwise it is called immediately. Only the asset request is kept in cancelable, so cancel does
 * not stop the side requests.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentList
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.content.news.articles.impl.ImageImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * Provides content hydration of any type, fetching associated assets as needed.
 */
internal class ContentHydrator(
    val isProd: Boolean,
    val siteCode: String,
    val caching: ContentRetriever.CachePolicy,
    val cacheTime: Long,
    val mainThreadCallback: Boolean,
    val includeSubassets: Boolean,
    val listener: ContentRetrievalListener<Content>
) : ContentRetrievalListener<ContentImpl>, CancelableRequest {

    var content: Content? = null

    var cancelable: CancelableRequest? = null

    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled(): Boolean {
        return cancelable?.isCanceled() ?: false
    }

    override fun onResponse(data: ContentImpl) {
        content = data

        // grab the exclusion data, if it exists
        loadExclusion(isProd, data.id, ExclusionListener(data))

        if (data.isEmphasis) {
            // profileImage is set only when the result is an ImageImpl, and that may happen after
            // listener has already received data. Any other result, or an error, leaves it
            // unchanged.
            loadContent(isProd, data.profileImageId, siteCode, caching, cacheTime,
                listener = object : ContentRetrievalListener<Content> {
                    override fun onResponse(result: Content) {
                        if (result is ImageImpl) {
                            data.profileImage = result
                        }
                    }

                    override fun onError(e: Exception) {
                        // proceed without it
                    }
                })
        }

        if (data.delegateId != null) {
            // The result is discarded and errors are ignored, so this load has no effect on what
            // listener receives.
            loadContent(isProd, data.delegateId, siteCode, caching, cacheTime,
                listener = object : ContentRetrievalListener<Content> {
                    override fun onResponse(result: Content) {
                        // we don't currently use the delegate content for anything
                    }

                    override fun onError(e: Exception) {
                        // proceed without it
                    }
                })
        }

        // For example, content with assetIds and includeSubassets true gets those assets fetched
        // one level deep, with recursive and includeGallerySlides both false. A ContentList or
        // AssetGallery goes to listener without populateAssets.
        if (!data.assetIds.isEmpty() && includeSubassets &&
                data !is AssetGallery && data !is ContentList) {
            // retrieve referenced assets
            cancelable = loadAssets(isProd, data.assetIds, siteCode, caching, cacheTime,
                false, recursive = false, includeGallerySlides = false,
                listener = object : ContentRetrievalListener<List<AssetImpl>> {
                    override fun onResponse(assets: List<AssetImpl>) {
                        data.populateAssets(assets)
                        invokeCallback(mainThreadCallback) { listener.onResponse(data) }
                    }

                    override fun onError(e: Exception) {
                        invokeCallback(mainThreadCallback) { listener.onError(e) }
                    }
                })
        } else {
            invokeCallback(mainThreadCallback) { listener.onResponse(data) }
        }
    }

    override fun onError(e: Exception) {
        invokeCallback(mainThreadCallback) { listener.onError(e) }
    }
}
