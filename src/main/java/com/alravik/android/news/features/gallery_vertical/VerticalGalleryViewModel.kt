/*
 * Builds the flat item list for one gallery. A title item comes first, then each slide in order
 * with ad items placed before some of them unless the reader is ad-free, and a Taboola header last
 * when enabled. Each item's viewType tells the adapter which layout to use.
 */
package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.features.base.utils.TaboolaUtils

class VerticalGalleryViewModel(assetGallery: AssetGallery, val frontAssignment: String?, adConfig: AdConfiguration, val contentUrl: String, isAdFree: Boolean, context: Context) {

    val items: ArrayList<GalleryItem> = arrayListOf()

    /**
     * The slide index before which the first ad goes. Later ads follow every adFrequency slides.
     */
    private val firstAdPosition: Int = adConfig.fullscreenGalleryFirstAdAfterSlideNumber
    private val adFrequency: Int = adConfig.fullscreenGalleryAdFrequency

    abstract class GalleryItem(val viewType: Int)

    init {
        items.add(GalleryTitleItem(assetGallery))
        var numAds = 0
        /**
         * For example, with firstAdPosition 2, adFrequency 3 and 8 slides, ads go before slides 2
         * and 5: title, s0, s1, ad0, s2, s3, s4, ad1, s5, s6, s7. An adFrequency of 0 throws
         * ArithmeticException once index passes firstAdPosition.
         */
        assetGallery.slides.forEachIndexed { index, slide ->
            if (!isAdFree) {
                if (index == firstAdPosition) {
                    // numAds gives each ad item its zero-based order among the gallery's ads.
                    items.add(GalleryAdItem(numAds, assetGallery.cst, assetGallery.exclusions, adConfig))
                    numAds += 1
                } else if (index > firstAdPosition && ((index - firstAdPosition) % adFrequency) == 0) {
                    items.add(GalleryAdItem(numAds, assetGallery.cst, assetGallery.exclusions, adConfig))
                    numAds += 1
                }
            }
            items.add(GallerySlideItem(slide, assetGallery.title))
        }
        /**
         * The header is appended after all slides only when TaboolaUtils returns true for this
         * placement.
         */
        if (TaboolaUtils.insertStandardTaboolaGrouping(context, "vertical_gallery")) {
            items.add(VerticalGalleryViewModel.TaboolaHeaderItem())
        }
    }


    class GalleryTitleItem(val assetGallery: AssetGallery): GalleryItem(ViewTypes.TITLE)
    class GallerySlideItem(val image: Image, val galleryTitle: String): GalleryItem(ViewTypes.SLIDE)
    class GalleryAdItem(val adCount: Int, val cst: String?, val categoryExclusions: List<String>?, val adConfig: AdConfiguration): GalleryItem(ViewTypes.AD)
    class TaboolaHeaderItem(): GalleryItem(ViewTypes.TABOOLA_HEADER)
}
