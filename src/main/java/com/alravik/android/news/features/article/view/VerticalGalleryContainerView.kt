/*
 * Full-size frame that shows one asset gallery as a vertical, page-by-page list. setAssetGallery
 * stores the gallery and its analytics context, then requests fresh slide content. When content
 * arrives through a listener that holds the view weakly, the view builds the adapter and a
 * page-view analytics listener. Analytics start only after two things have happened, the data has
 * loaded and notifyViewOnScreen has been called, and these may come in either order: the
 * enableAnalyticsAfterDataLoad flag remembers an early screen notice until the listener exists.
 */
package com.alravik.android.news.features.article.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.gallery_vertical.GalleryClickListener
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryAdapter
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryLayoutManager
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryPageViewListener
import com.alravik.android.subscriptions.SubscriptionManager

import java.lang.ref.WeakReference

class VerticalGalleryContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0): FrameLayout(context, attrs, defStyleAttrs) {

    private var assetGallery: AssetGallery? = null
    private var analyticsListener: VerticalGalleryPageViewListener? = null
    var publication: String? = null
    /**
     * Evaluated once at construction; it becomes an empty string when no current module is
     * available. setAssetGallery overwrites it.
     */
    var section: String = ActivityNavigation.getCurrentModule()?.analyticsTrackingName ?: ""
    /**
     * -1 is the default when no front position is supplied, and it is passed to analytics as is.
     */
    var frontPosition = -1
    var frontAssignment : String? = null
    private lateinit var recyclerView : RecyclerView
    /**
     * Set when the view is reported on screen before the analytics listener exists; consumed once
     * the listener is created.
     */
    private var enableAnalyticsAfterDataLoad = false

    init {
        // Fills the parent by default; a parent that adds this view with its own params replaces
        // these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        inflate(context, R.layout.vertical_gallery_fragment, this)
        recyclerView = findViewById(R.id.vertical_gallery_recycler_view)
        // gallerySlidesRetrieved casts this manager back to VerticalGalleryLayoutManager, so it
        // must keep this type.
        recyclerView.layoutManager = VerticalGalleryLayoutManager(recyclerView.context)
    }

    fun setAssetGallery(assetGallery: AssetGallery,
                        section: String = ActivityNavigation.getCurrentModule()?.analyticsTrackingName ?: "",
                        frontPosition: Int = -1,
                        frontAssignment: String?,
                        publicationName: String? = null) {
        this.assetGallery = assetGallery
        this.section = section
        this.frontPosition = frontPosition
        this.frontAssignment = frontAssignment
        this.publication = publicationName
        // The production flag picks the API environment, and PREFER_FRESH asks for fresh content
        // rather than cached. The result arrives through GallerySlidesRetrievalListener, so the
        // adapter is not set when this call returns.
        populateContent(ApiEnvironmentManager.isProduction(context),
            assetGallery,
            assetGallery.siteCode,
            ContentRetriever.CachePolicy.PREFER_FRESH,
            listener = GallerySlidesRetrievalListener(this))
    }

    /**
     * Enables the existing listener at once; otherwise it records the request for
     * gallerySlidesRetrieved to apply.
     */
    fun notifyViewOnScreen() {
        analyticsListener?.let {
            it.enabled = true
        } ?: run {
            enableAnalyticsAfterDataLoad = true
        }
    }

    private fun gallerySlidesRetrieved() {
        // Does nothing unless setAssetGallery stored a gallery first.
        assetGallery?.let { assetGallery ->
            val adConfig = ApplicationConfiguration.getAdConfig(context)
            val adapter = VerticalGalleryAdapter(
                assetGallery,
                false,
                frontAssignment,
                adConfig,
                assetGallery.getUrl(),
                isAdFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id),
                galleryClickListener = GalleryClickListener(),
                context = context)

            recyclerView.adapter = adapter
            // Without a layout manager no analytics listener is created, and later screen notices
            // only set the flag.
            recyclerView.layoutManager?.let {
                analyticsListener = VerticalGalleryPageViewListener(recyclerView, it as VerticalGalleryLayoutManager, adapter, assetGallery,
                    false,
                    section,
                    false,
                    frontPosition,
                    null,
                    null,
                    publication)

                analyticsListener?.enabled = false // we'll enable this when view becomes ready
                recyclerView.addOnChildAttachStateChangeListener(analyticsListener as VerticalGalleryPageViewListener)
                // Handles notifyViewOnScreen arriving before the data; the flag is cleared so it
                // is applied only once.
                if (enableAnalyticsAfterDataLoad) {
                    analyticsListener!!.enabled = true
                    enableAnalyticsAfterDataLoad = false
                }
            }
        }
    }

    private class GallerySlidesRetrievalListener(view: VerticalGalleryContainerView) : ContentRetrievalListener<Content> {
        /**
         * The weak reference lets the view be collected while a request is still pending; a
         * response that arrives after that is ignored.
         */
        val ref: WeakReference<VerticalGalleryContainerView> = WeakReference(view)
        override fun onResponse(data: Content) {
            ref.get()?.gallerySlidesRetrieved() ?: return
        }
        /**
         * Errors are dropped, so the gallery stays empty and analytics are never created.
         */
        override fun onError(e: Exception) {
        }
    }
}
