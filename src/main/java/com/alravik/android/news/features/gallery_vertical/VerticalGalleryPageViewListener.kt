/*
 * Reports analytics page views for gallery slides as they scroll into view. Child attach events
 * queue slide adapter positions. The scroll listener, registered in init, checks each queued
 * position in the visible range and reports it once its image centre falls inside the screen
 * height. A reported position moves to trackedPositions, so each slide is reported at most once
 * per listener. Constructing the listener also sends one gallery-level page view.
 */
package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.utils.ParselyUtility

class VerticalGalleryPageViewListener(
    val recyclerView: RecyclerView,
    val layoutManager: VerticalGalleryLayoutManager,
    val adapter: VerticalGalleryAdapter,
    val assetGallery: AssetGallery,
    val isFrontGallery: Boolean,
    val section: String = "",
    val isFromInlineGallery: Boolean = false,
    val frontPosition: Int = -1,
    val deeplinkPrefix: String? = null,
    val personalizationModulePosition: String? = null,
    val publicationName: String? = null
): RecyclerView.OnChildAttachStateChangeListener {



    /**
     * Holds slide positions that have attached but are not yet reported. A contains check keeps
     * duplicates out.
     */
    private val positionsToTrack = arrayListOf<Int>()
    /** Adapter positions already reported; they are not queued again. */
    private val trackedPositions = hashSetOf<Int>()
    /**
     * While false, onScrolled returns at once. Setting true calls onScrolled with zero deltas, so
     * slides already visible are checked without waiting for a scroll.
     */
    var enabled = true
        set(value) {
            field = value
            when (value) {
                true -> scrollListener.onScrolled(recyclerView, 0, 0)
                false -> {}
            }
        }
    lateinit var scrollListener: RecyclerView.OnScrollListener

    init {
        scrollListener = object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!enabled) return
                val context = this@VerticalGalleryPageViewListener.recyclerView.context
                // Walks the visible adapter positions from first to last, both included.
                var i = layoutManager.findFirstVisibleItemPosition()
                val position = layoutManager.findLastVisibleItemPosition()
                while (i <= position) {
                    if (positionsToTrack.contains(i)) {
                        val view = layoutManager.findViewByPosition(i)
                        if (view != null) {
                            val image = view.findViewById<View>(R.id.slide_image_view)
                            if (image != null) {
                                // For example, view.top 100, image.top 20 and image.bottom 520
                                // give top 120, bottom 640 and halfHeight 380.
                                val top = view.top + image.top
                                val bottom = top + image.bottom
                                val halfHeight = (top + bottom) / 2

                                val screenHeight = Utils.getScreenHeight(context)

                                // Track the slide once its image centre is on screen
                                if (halfHeight <= screenHeight - 1 && 1 <= halfHeight) {
                                    trackSlidePageView(context, i)
                                }
                            }
                        }
                    }
                    // Leaves after the last visible position has been handled.
                    if (i == position) return
                    i++
                }
            }
        }
        recyclerView.addOnScrollListener(scrollListener)
        // Sends the gallery-level page view, once per listener and therefore once per setGallery
        // call.
        ParselyUtility.trackPageView(assetGallery)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        val adapterPosition = layoutManager.getPosition(view)
        if (adapter.getItemViewTypeFromPosition(adapterPosition) == ViewTypes.SLIDE &&
            adapterPosition !in trackedPositions && !positionsToTrack.contains(adapterPosition)) {
            positionsToTrack.add(adapterPosition)
        }
    }

    /**
     * A detached position stays queued and is reported when it is next visible and centred.
     */
    override fun onChildViewDetachedFromWindow(view: View) { }


    private fun trackSlidePageView(context: Context, i: Int) {
        // The guard makes repeated calls for the same position harmless. remove(i) on a list of
        // Int removes the value i, not index i.
        if (!positionsToTrack.contains(i)) return
        positionsToTrack.remove(i)
        trackedPositions.add(i)
        // Front galleries report the raw adapter position i as the page, which counts the title
        // and ad items. The other path converts i to an image index.
        if (isFrontGallery) {
            AnalyticsUtility.trackFrontGallery(
                gallery = assetGallery,
                originatingSection = ActivityNavigation.getCurrentModule()?.analyticsTrackingName ?: "",
                page = i,
                frontPosition = frontPosition,
                prefix = deeplinkPrefix,
                context = context
            )
        } else {
            if (adapter.getItemViewTypeFromPosition(i) == ViewTypes.SLIDE) {
                AnalyticsUtility.trackGallery(
                    assetGallery = assetGallery,
                    isVerticalGallery = true,
                    isInlineGallery = isFromInlineGallery,
                    isArticleGallery = false,
                    originatingSection = section,
                    page = adapter.getImageIndexFromAdapterPosition(i),
                    frontPosition = if (AnalyticsUtility.getLoadMorePosition(assetGallery.id) == -1) frontPosition else AnalyticsUtility.getLoadMorePosition(assetGallery.id),
                    prefix = deeplinkPrefix,
                    publication = publicationName,
                    context = context,
                    personalizeModuleAssetPosition = personalizationModulePosition,
                    isInlineFront = false
                )
            }
        }
    }


}
