/*
 * Receives one fetched asset, keeps it in asset, and decides whether the assets it refers to must
 * be loaded first. If they must, a loadAssets request fills them in through populateAssets, and
 * listener hears about the asset only after that. Otherwise listener gets the asset straight away.
 * Each success or error reaches listener through invokeCallback with the mainThreadCallback flag.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.ContentList
import com.alravik.android.content.news.articles.impl.AssetImpl
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever

/**
 * Provides content hydration of an asset of any type, fetching associated assets as requested.
 */
internal class AssetHydrator(
    val isProd: Boolean,
    val siteCode: String,
    val caching: ContentRetriever.CachePolicy,
    val cacheTime: Long,
    val mainThreadCallback: Boolean,
    val includeGallerySlides: Boolean,
    val recursive: Boolean,
    val listener: ContentRetrievalListener<AssetImpl>
) : ContentRetrievalListener<AssetImpl>, CancelableRequest {

    var asset: Asset? = null

    var cancelable: CancelableRequest? = null

    /**
     * Only the sub-asset request is held, so until onResponse starts one this does nothing and
     * isCanceled reports false.
     */
    override fun cancel() {
        cancelable?.cancel()
    }

    override fun isCanceled(): Boolean {
        return cancelable?.isCanceled() ?: false
    }

    override fun onResponse(data: AssetImpl) {
        asset = data

        // All three conditions must hold. A ContentList or Article is expanded only when recursive
        // is set, a gallery only when includeGallerySlides is set, and an asset with no ids skips
        // the fetch. For example, an Article with two ids and recursive false goes straight to the
        // else branch.
        if ((recursive || (data !is ContentList && data !is Article)) &&
            (includeGallerySlides || data !is AssetGallery) &&
            !data.assetIds.isEmpty()
        ) {
            // retrieve referenced assets
            cancelable = loadAssets(isProd, data.assetIds, siteCode, caching, cacheTime,
                false, includeGallerySlides, false, object : ContentRetrievalListener<List<AssetImpl>> {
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
