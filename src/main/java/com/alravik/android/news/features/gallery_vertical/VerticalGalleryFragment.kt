/*
 * Shows one gallery as a vertical list. onCreateView inflates the layout and installs a
 * VerticalGalleryLayoutManager, and setGallery then builds the adapter and a page-view listener
 * around that recycler view. setGallery must run after onCreateView because it reads the lateinit
 * recyclerView. scrollToImageId does nothing until setGallery has set an adapter. Each setGallery
 * call registers one more attach-state listener on the same recycler view.
 */
package com.alravik.android.news.features.gallery_vertical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager

class VerticalGalleryFragment : Fragment() {

    private var isFrontGallery: Boolean = false
    private lateinit var recyclerView: RecyclerView

    /**
     * One click listener instance is handed to every adapter that setGallery creates.
     */
    private var galleryClickListener: GalleryClickListener = GalleryClickListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.vertical_gallery_fragment, container, false)
        recyclerView = view.findViewById(R.id.vertical_gallery_recycler_view)
        // scrollToImageId and setGallery both cast the layout manager to this type without a
        // check, so it must stay a VerticalGalleryLayoutManager.
        recyclerView.layoutManager = VerticalGalleryLayoutManager(recyclerView.context)
        return view
    }

    /**
     * Scrolls so that the first slide whose image id matches sits centred on the screen. It does
     * nothing if no VerticalGalleryAdapter is set or no slide matches.
     */
    fun scrollToImageId(id: String) {
        (recyclerView.adapter as? VerticalGalleryAdapter)?.let { adapter ->
            val layoutManager: VerticalGalleryLayoutManager = recyclerView.layoutManager as VerticalGalleryLayoutManager
            // The search runs over model.items, which also holds the title and ad entries, and
            // indexOfFirst gives -1 when nothing matches.
            val targetPosition = adapter.model.items.indexOfFirst {
                (it is VerticalGalleryViewModel.GallerySlideItem && it.image.id == id)
            }
            if (targetPosition > -1) {
                // Centre the image vertically on screen
                val paddingOffset = Utils.getScreenHeight(recyclerView.context)/2 - adapter.getImageHeightAtPosition(recyclerView.context, targetPosition)/2
                layoutManager.scrollToPositionWithOffset(targetPosition, paddingOffset)
            }
        }
    }

    fun setGallery(
        assetGallery: AssetGallery,
        section: String = ActivityNavigation.getCurrentModule().analyticsTrackingName,
        isFromInlineGallery: Boolean = false,
        isFrontGallery: Boolean,
        frontPosition: Int = -1,
        frontAssignment: String,
        deeplinkPrefix: String? = null,
        personalizationModulePosition: String? = null,
        publicationName: String? = null,
        contentUrl: String? = null) {
        // The flag is stored before the context check, so it is updated even when the fragment is
        // not attached.
        this.isFrontGallery = isFrontGallery
        // With no context (the fragment is detached), neither the adapter nor the listener is
        // built.
        context?.let {
            val adapter = VerticalGalleryAdapter(
                assetGallery = assetGallery,
                isFrontGallery = isFrontGallery,
                frontAssignment = frontAssignment,
                adConfig = ApplicationConfiguration.getAdConfig(it)!!,
                contentUrl = contentUrl ?: assetGallery.id,
                isAdFree = SubscriptionManager.hasFeatureAccess(
                    context, SubscriptionFeature.AdFree.id
                ),
                galleryClickListener = galleryClickListener,
                context = it
            )

            // The listener is built only when a layout manager exists; onCreateView always sets
            // one.
            recyclerView.layoutManager?.let { layoutManager ->
                val pageViewListener = VerticalGalleryPageViewListener(
                    recyclerView = recyclerView,
                    layoutManager = layoutManager as VerticalGalleryLayoutManager,
                    adapter = adapter,
                    assetGallery = assetGallery,
                    isFrontGallery = isFrontGallery,
                    section = section,
                    isFromInlineGallery = isFromInlineGallery,
                    frontPosition = frontPosition,
                    deeplinkPrefix = deeplinkPrefix,
                    personalizationModulePosition = personalizationModulePosition,
                    publicationName = publicationName
                )
                // The listener registers its own scroll listener in its init. Here it also hears
                // child attach events, which queue slide positions for tracking.
                recyclerView.addOnChildAttachStateChangeListener(pageViewListener)
            }

            // The adapter is assigned after the listener is attached, so the views laid out for
            // the first time already reach onChildViewAttachedToWindow.
            recyclerView.adapter = adapter
        }

    }


}
