/*
 * Shows a gallery as one vertical RecyclerView list of a headline, image slides, ad slots and a
 * Taboola placement. The init block builds a VerticalGalleryViewModel, and its items list drives
 * the item count, the view types and what each row binds. getItemViewType returns the position
 * itself, so onCreateViewHolder looks up the item's real type from the model. Each holder is
 * therefore reused only for its own position. Slide holders load their image once and ad holders
 * request their ad once. AdRequestListener callbacks then resize the ad frame and rebind the row.
 */
package com.alravik.android.news.features.gallery_vertical

import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.article.view.ArticleHeadlineView
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.AssetCaptionTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Besides binding rows, it exposes position helpers so callers can map adapter positions to
 * slides, image heights and zero-based image indices.
 */
class VerticalGalleryAdapter(
    val assetGallery: AssetGallery,
    val isFrontGallery: Boolean,
    val frontAssignment: String?,
    adConfig: AdConfiguration,
    contentUrl: String,
    isAdFree: Boolean,
    var galleryClickListener: GalleryClickListener,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every lookup by position goes through model.items; adConfig, contentUrl, isAdFree and
     * context reach only this model.
     */
    val model: VerticalGalleryViewModel

    // getItemViewType returns the position, so viewType here is the adapter position
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        // Turns the position-based viewType back into the item's real type.
        when (getItemViewTypeFromPosition(viewType)) {
            // title
            ViewTypes.TITLE -> {
                holder = TitleViewHolder(ArticleHeadlineView(parent.context))
            }
            // slide
            ViewTypes.SLIDE -> {
                val v = inflater.inflate(R.layout.vertical_gallery_slide, parent, false)
                holder = SlideViewHolder(v)
            }
            // ad
            ViewTypes.AD -> {
                val v = inflater.inflate(R.layout.vertical_gallery_ad, parent, false)
                holder = AdViewHolder(v)
            }
            // Taboola placement
            ViewTypes.TABOOLA_HEADER -> {
                val layout: ViewGroup.LayoutParams
                // The Taboola view is built in full here with fixed placement arguments, because
                // onBindViewHolder binds nothing for this holder.
                val verticalLayout = TaboolaUtils.setupPlacement(
                    parent.context,
                    assetGallery.url,
                    "photo",
                    "Below Gallery Thumbnails",
                    "thumbnails-a",
                    2,
                    assetGallery.classification.section
                )
                layout = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                verticalLayout.layoutParams = layout
                // The same article_margin dimension pads all four sides.
                verticalLayout.setPadding(
                    parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                    parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                    parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                    parent.context.resources.getDimension(R.dimen.article_margin).toInt()
                )
                holder = object : RecyclerView.ViewHolder(verticalLayout) {}
            }
            else -> {
                // Any other viewType gets an empty View, so such an item shows blank instead of
                // failing.
                holder = object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, and Taboola and fallback holders match none of the
        // branches. The casts rely on the item at this position still having the type its holder
        // was created for.
        val item = model.items[position] as VerticalGalleryViewModel.GalleryItem
        if (holder is TitleViewHolder) {
            holder.bind(item as VerticalGalleryViewModel.GalleryTitleItem)
        } else if (holder is SlideViewHolder) {
            val slideViewHolder: SlideViewHolder = holder as SlideViewHolder
            slideViewHolder.bind(item as VerticalGalleryViewModel.GallerySlideItem)
        } else if (holder is AdViewHolder) {
            val adViewHolder: AdViewHolder = holder as AdViewHolder
            adViewHolder.bind(item as VerticalGalleryViewModel.GalleryAdItem)
        }
    }

    override fun getItemCount(): Int {
        return model.items.size
    }

    /**
     * Also used by onCreateViewHolder, where the viewType argument is really a position.
     */
    fun getItemViewTypeFromPosition(position: Int): Int {
        val item = model.items[position] as VerticalGalleryViewModel.GalleryItem
        return item.viewType
    }

    /**
     * Returns null for any position that is not a slide.
     */
    fun getSlide(position: Int): Image? {
        val item = model.items[position]
        val slideItem =
            if (item is VerticalGalleryViewModel.GallerySlideItem) item else null
        return slideItem?.image
    }

    /**
     * Width times 4/3 for vertical images and 3/4 otherwise, matching the 3:4 and 4:3 ratios set
     * on the slide view. For example, a 1080 px screen gives 1440 for vertical and 810 for
     * horizontal. Non-slide positions give 0.
     */
    fun getImageHeightAtPosition(context: Context, position: Int): Int {
        val item = model.items[position]
        val slideItem = if (item is VerticalGalleryViewModel.GallerySlideItem) item else null
        if (slideItem == null) {
            return 0
        }
        val screenWidth = Utils.getScreenWidth(context).toFloat()
        val ratio = if (slideItem.image.orientation === Image.Orientation.VERTICAL) 4.0f / 3.0f else 3.0f / 4.0f
        return (screenWidth * ratio).toInt()
    }

    /**
     * Counts slide items before the position. For example, with items [title, slide, slide, ad,
     * slide], position 4 gives 2. A non-slide position returns the index of the next slide.
     */
    fun getImageIndexFromAdapterPosition(adapterPosition: Int): Int {
        var index = 0
        for (i in 0 until adapterPosition) {
            if (model.items[i] is VerticalGalleryViewModel.GallerySlideItem) index++
        }
        return index
    }

    /**
     * The root view must be the ArticleHeadlineView itself, since init casts it.
     */
    private inner class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val headlineView: ArticleHeadlineView
        fun bind(item: VerticalGalleryViewModel.GalleryTitleItem) {
            headlineView.setAssetInfo(
                item.assetGallery.headline,
                item.assetGallery.dateCreated,
                item.assetGallery.dateModified,
                item.assetGallery
            )
        }

        init {
            headlineView = v as ArticleHeadlineView
        }
    }

    private inner class SlideViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val imageView: FlexGlideImageView
        val caption: AssetCaptionTextView
        val credit: TextView
        /**
         * Because a holder is reused only for its own position, skipping the reload still shows
         * the right image.
         */
        var imageLoaded = false
        fun setImageDimensions(image: Image) {
            if (image.orientation === Image.Orientation.VERTICAL) {
                imageView.setWidthRatio(3)
                imageView.setHeightRatio(4)
            } else {
                imageView.setWidthRatio(4)
                imageView.setHeightRatio(3)
            }
        }

        fun bind(item: VerticalGalleryViewModel.GallerySlideItem) {
            if (!imageLoaded) {
                setImageDimensions(item.image)
                imageView.setImage(
                    item.image, true,
                    if (item.image.orientation === Image.Orientation.VERTICAL) "3_4" else "4_3"
                )
                imageLoaded = true
            }
            // The listener is set on every bind so it captures the current item.
            imageView.setOnClickListener { v ->
                galleryClickListener.onImageClicked(
                    v,
                    item.image,
                    item.galleryTitle
                )
            }
            // Caption HTML is rendered with the standard link color; the cast requires
            // getTextFromHtml to return a Spanned.
            caption.setRichCaption(
                Utils.getTextFromHtml(
                    item.image.caption,
                    ContextCompat.getColor(itemView.context, R.color.standard_link_color)
                ) as Spanned
            )
            credit.text = item.image.credit
            // Forces a re-measure after caption and credit text change the row height.
            itemView.requestLayout()
        }

        init {
            imageView = v.findViewById(R.id.slide_image_view)
            caption = v.findViewById(R.id.slide_caption_view)
            credit = v.findViewById(R.id.slide_credit_view)
        }
    }

    private inner class AdViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val adFrame: FrameLayout = itemView.findViewById(R.id.ad_frame)
        /**
         * Set once a request is made, so rebinds after notifyItemChanged do not request again.
         */
        var adRequested = false
        var requestListener: AdRequestListener? = null
        fun bind(item: VerticalGalleryViewModel.GalleryAdItem) {
            if (!adRequested) {
                getAd(item.adCount, item.cst, item.categoryExclusions, item.adConfig)
            }
            // On a rebind after the ad has arrived, this reapplies the height rule: any ad height
            // other than 250 makes the frame wrap its content.
            if (itemView.findViewById<View?>(R.id.adViewContainer) != null) {
                val v: View? = itemView.findViewById<View?>(R.id.adViewContainer)
                val child = (v as ViewGroup).getChildAt(0)
                if (child is AdManagerAdView) {
                    val adManagerAdView = child
                    val size = adManagerAdView.adSize.toString()
                    val height: Int = adManagerAdView.adSize!!.height
                    Log.d("verticalGallery", "onAdRetrieved: size: $size height: $height")
                    if (adManagerAdView.adSize!!.height != 250) {
                        adFrame.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }

        private fun getAd(
            adCount: Int,
            cst: String?,
            categoryExclusions: List<String>?,
            adConfig: AdConfiguration
        ) {
            // Kept in a field so the callbacks stay tied to this holder.
            requestListener = AdRequestListener(this)
            // Requires the row views to have an Activity context.
            val context = itemView.context as Activity
            // The first ad slot (adCount 0) uses the top ID and every later one uses the bottom
            // ID.
            val adId = getAdId(adCount)
            // A null cst is sent as "no_cst".
            val objId = cst ?: "no_cst"
            val params: AdParams = getAdParams(adCount)
            val retriever = DfpAdRetriever(
                context,
                adConfig,
                adId,
                objId,
                params,
                requestListener,
                null,
                "Vertical Gallery",
                ApplicationConfiguration.getAppConfig(adFrame.context).criteoConfig
            )
            retriever.setCategoryExclusions(categoryExclusions)
            // The ad view goes into the frame at once, before any retrieval callback fires.
            val ad = retriever.ad
            adRequested = true
            adFrame.addView(ad)
        }

        private fun getAdId(adCount: Int): String {
            return if (adCount == 0) TOP_AD_ID else BOTTOM_AD_ID
        }

        /**
         * Combines gallery metadata, the model's contentUrl and frontAssignment, and user and
         * subscription state read at request time.
         */
        private fun getAdParams(adCount: Int): AdParams {
            return AdParams.MutableBuilder(itemView.context)
                .setQqid(SubscriptionManager.getGupUser(itemView.context)?.commaSeparatedQqid)
                .setAicParams(assetGallery.audienceInformedContextualParams)
                .setContentId(assetGallery.id)
                .setAdCount(adCount)
                .setPageType(AdUtility.PageType.GALLERY_VERTICAL)
                .setTopic(assetGallery.primaryTag?.name)
                .setContentUrl(model.contentUrl)
                .setCst(assetGallery.cst)
                .setSsts(assetGallery.classification)
                .setFrontAssignment(model.frontAssignment)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(
                    PreferencesManager.getLastActivityTimestamp(itemView.context).toLong()
                )
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(itemView.context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(itemView.context))
                .setUserGuid(SubscriptionManager.getAnonymousId(itemView.context)).build()
        }
    }

    /**
     * Bridges retrieval callbacks to one AdViewHolder so they can resize its frame.
     */
    private inner class AdRequestListener(adViewHolder: AdViewHolder) :
        AdUtility.AdRequestListener {
        val adViewHolder: AdViewHolder

        init {
            this.adViewHolder = adViewHolder
        }

        /**
         * Expects the first child of adViewContainer to be an AdManagerAdView. A height of 250
         * keeps the frame as laid out. Any other height switches to wrap content and notifies the
         * row, so bind runs again without a new request.
         */
        override fun onAdRetrieved(adPosition: String?) {
            val container = this.adViewHolder.itemView.findViewById<View>(R.id.adViewContainer) as ViewGroup
            val childView = container.getChildAt(0) as AdManagerAdView
            val size = childView.adSize
            if (size!!.height != 250) {
                this.adViewHolder.adFrame.layoutParams.height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                notifyItemChanged(this.adViewHolder.adapterPosition)
            }
        }

        /**
         * On failure the frame wraps its content, so the row can shrink instead of keeping the ad
         * slot's space.
         */
        override fun onAdNotRetrieved(adPosition: String?) {
            this.adViewHolder.adFrame.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            notifyItemChanged(this.adViewHolder.adapterPosition)
        }
    }

    /**
     * Making every position its own view type stops RecyclerView from moving a holder between
     * rows. That is what lets imageLoaded and adRequested skip work safely.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {
        private const val TOP_AD_ID = "gallery_banner_top"
        private const val BOTTOM_AD_ID = "gallery_banner_bottom"
    }

    /**
     * Runs before any adapter callback, so model is ready by the first getItemCount.
     */
    init {
        model = VerticalGalleryViewModel(
            assetGallery,
            frontAssignment,
            adConfig,
            contentUrl,
            isAdFree,
            context
        )
    }
}
