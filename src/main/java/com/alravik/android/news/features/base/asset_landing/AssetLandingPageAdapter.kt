/*
 * Turns the view model's list of landing-page items into rows of a RecyclerView, choosing a holder
 * from each item's viewType. getItemViewType returns the position itself, so onCreateViewHolder
 * can look up the item by its type argument. Gallery, related-content, ad and feedback rows do
 * their one-time setup when created; image, video, text, topics, timestamp and AR rows are filled
 * in onBindViewHolder. The gallery and ad holders store their pager adapter and ad retriever in
 * the adapter's galleryAdapter and adRetriever fields. onResume, onPause and onDestroy pass the
 * host's lifecycle calls on to those two objects, and user taps go to landingPageClickListener.
 */
package com.alravik.android.news.features.base.asset_landing

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.article.view.ArticleBodyParagraphView
import com.alravik.android.news.features.article.view.RelatedContentView
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UtilAsset
import com.alravik.android.news.features.base.utils.UtilGallery
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.BylineTimestampTextView
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.view.IconButton
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.base.view.PaywallView
import com.alravik.android.news.features.base.view.RelatedTagsView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.FastlyUtils

import java.util.Locale

import kotlinx.coroutines.Job

/**
 * Every position is its own view type, so a holder is only ever reused for the same item. That is
 * why some holders can build their content once in onCreate and never need a bind step.
 */
class AssetLandingPageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the items and also assetUrl, section and assetId. Items are indexed directly by
     * position in create and bind, so a position at or past items.size throws.
     */
    val viewModel: AssetLandingPageViewModel
    /**
     * Nullable; when it is null, taps on images, videos, promos, galleries and AR thumbnails do
     * nothing.
     */
    private val landingPageClickListener: AssetLandingPage.AssetLandingPageClickListener?
    var galleryAdapter: AdapterInlineGallery? = null
    var paywallInteractionListener: PaywallView.InteractionHandler? = null
    private var frontAssignment = ""
    private var request: Job? = null
    private var taboolaSession: String? = null
    val RECOMMENDED_IMAGE_HEIGHT_DP = 136
    var adId = ""
    /**
     * Created by AdViewHolder.onCreate, and each ad row overwrites it. resume, pause and
     * cancelAdRequest therefore reach only the latest retriever.
     */
    var adRetriever: DfpAdRetriever? = null

    /**
     * Leaves frontAssignment empty; use the three-argument constructor to pass one to the inline
     * gallery.
     */
    constructor(viewModel: AssetLandingPageViewModel,
                landingPageClickListener: AssetLandingPage.AssetLandingPageClickListener?) {
        this.viewModel = viewModel
        this.landingPageClickListener = landingPageClickListener
        this.frontAssignment = ""
        adId = ""
    }


    /**
     * Delegates to the two-argument constructor first, then replaces a null frontAssignment with
     * an empty string so the gallery adapter always gets a non-null value.
     */
    constructor(viewModel: AssetLandingPageViewModel,
                landingPageClickListener: AssetLandingPage.AssetLandingPageClickListener?,
                frontAssignment: String?) : this(viewModel, landingPageClickListener) {
        this.frontAssignment = frontAssignment ?: ""
    }

    /**
     * The parameter named position is really the view type, which equals the adapter position
     * because of getItemViewType. For example, the row at index 3 arrives here as type 3, and
     * items[3].viewType picks its holder. A viewType that matches no constant keeps the
     * DefaultViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Fallback when no branch below matches: an empty plain View.
        var viewHolder: RecyclerView.ViewHolder = DefaultViewHolder(parent.context)
        when (getViewTypeForPosition(position)) {
            TYPE_IMAGE -> {
                viewHolder = ImageViewHolder(inflater.inflate(R.layout.image_landing_page_view, parent, false))
            }

            // The gallery fetches its slides as soon as it is created. The early return skips the
            // tablet margin step at the end.
            TYPE_GALLERY -> {
                viewHolder = GalleryViewHolder(inflater.inflate(R.layout.gallery_landing_page_view, parent, false))
                viewHolder.onCreate(viewModel.items[position] as AssetLandingPageViewModel.LandingPageGalleryItem)
                return viewHolder
            }

            // Video and playlist rows share one layout; onBindViewHolder picks the matching onBind
            // overload by item class.
            TYPE_VIDEO -> {
                viewHolder = VideoViewHolder(inflater.inflate(R.layout.video_landing_page_view, parent, false))
            }

            TYPE_PLAYLIST -> {
                viewHolder = VideoViewHolder(inflater.inflate(R.layout.video_landing_page_view, parent, false))
            }

            // Promo, description and tagline rows share one text layout; the item class decides
            // what is shown at bind time.
            TYPE_PROMO -> {
                viewHolder = TextViewHolder(inflater.inflate(R.layout.landing_page_text_view, parent, false))
            }
            TYPE_DESCRIPTION -> {
                viewHolder = TextViewHolder(inflater.inflate(R.layout.landing_page_text_view, parent, false))
            }

            TYPE_TOPICS -> {
                viewHolder = TopicsViewHolder(inflater.inflate(R.layout.topics_landing_page_view, parent, false))
            }

            TYPE_TAGLINE -> {
                viewHolder = TextViewHolder(inflater.inflate(R.layout.landing_page_text_view, parent, false))
            }

            // Feedback text and its click handler are set once here; onBindViewHolder has no
            // branch for this holder.
            TYPE_FEEDBACK -> {
                viewHolder = FeedbackViewHolder(inflater.inflate(R.layout.feedback_text, parent, false))
                viewHolder.onCreate()
            }

            // related content
            TYPE_RECIRC -> {
                // Related content is inflated into the row once at creation. Because the holder is
                // never reused for another position, it is never rebuilt, so children are not
                // added twice.
                viewHolder = RelatedContentViewHolder(inflater.inflate(R.layout.landing_page_related_content_layout, parent, false))
                viewHolder.onCreate(viewModel.items[position] as AssetLandingPageViewModel.LandingPageRecircItem)
                return viewHolder
            }
            TYPE_AD -> {
                // The ad request starts at creation, and the early return skips the margin step.
                viewHolder = AdViewHolder(inflater.inflate(R.layout.nativearticle_ad, parent, false))
                viewHolder.onCreate(viewModel.items[position] as AssetLandingPageViewModel.LandingPageAdItem)
                return viewHolder
            }
            TYPE_TABOOLA -> {
                // The Taboola view is built by TaboolaUtils.setupPlacement rather than inflated.
                // It is given full width and article_margin padding on all four sides, and it is
                // never bound later.
                viewHolder = object : RecyclerView.ViewHolder(TaboolaUtils.setupPlacement(parent.context, viewModel.assetUrl, "article",
                        "Below Article Thumbnails", "thumbnails-a", 2, viewModel.section).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                            parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                            parent.context.resources.getDimension(R.dimen.article_margin).toInt(),
                            parent.context.resources.getDimension(R.dimen.article_margin).toInt())
                }) {}
            }
            TYPE_TIME -> {
                viewHolder = TimestampViewHolder(inflater.inflate(R.layout.landing_page_bottom_timestamp, parent, false))
            }
            TYPE_AR -> {
                viewHolder = AugmentedRealityViewHolder(inflater.inflate(R.layout.ar_landing_page_view, parent, false))
            }
            TYPE_SPACER -> {
                viewHolder = EmptyViewHolder(inflater.inflate(R.layout.vertical_spacer, parent, false))
            }
        }
        // Taboola is skipped because its layout params are plain ViewGroup.LayoutParams, which the
        // MarginLayoutParams cast in setLayoutParams would reject, and because it already has its
        // own padding.
        if (!listOf(TYPE_TABOOLA).contains(getViewTypeForPosition(position))) {
            setLayoutParams(parent, viewHolder.itemView)
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        return viewModel.items.size
    }

    /**
     * Returning the position gives each row a unique type. RecyclerView then never recycles a
     * holder into a different position, and onCreateViewHolder can index items by type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Dispatches on the holder's class. Gallery, feedback, related-content, ad, Taboola, spacer
     * and default holders have no branch, so everything they show is set at creation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                holder.onBind(viewModel.items[position] as AssetLandingPageViewModel.LandingPageImageItem)
            }
            is TopicsViewHolder -> {
                holder.onBind(viewModel.items[position] as AssetLandingPageViewModel.LandingPageTopicsItem)
            }
            is VideoViewHolder -> {
                // The same holder class serves video and playlist items. Any other item class
                // leaves it unbound.
                val item = viewModel.items[position] as AssetLandingPageViewModel.LandingPageItem
                if (item is AssetLandingPageViewModel.LandingPageVideoItem) {
                    holder.onBind(item)
                } else if (item is AssetLandingPageViewModel.LandingPagePlaylistItem) {
                    holder.onBind(item)
                }
            }
            is TextViewHolder -> {
                // A promo item gets the fixed link text, while description and tagline items show
                // their HTML text or hide the row when it is empty.
                val item = viewModel.items[position] as AssetLandingPageViewModel.LandingPageItem
                if (item is AssetLandingPageViewModel.LandingPagePromoItem) {
                    holder.onBind(item)
                } else if (item is AssetLandingPageViewModel.LandingPageDescriptionItem) {
                    holder.onBind(item)
                } else if (item is AssetLandingPageViewModel.LandingPageTaglineItem) {
                    holder.onBind(item)
                }
            }
            is AugmentedRealityViewHolder -> {
                // Binds only when the item really is an AR item; otherwise the inflated layout
                // stays as is.
                val item = viewModel.items[position] as AssetLandingPageViewModel.LandingPageItem
                if (item is AssetLandingPageViewModel.LandingPageAugmentedRealityItem) {
                    holder.onBind(item)
                }
            }
            is TimestampViewHolder -> {
                holder.onBind(viewModel.items[position] as AssetLandingPageViewModel.LandingPageBottomTimeItem)
            }
        }
    }

    /**
     * The cast throws ClassCastException if an item in the list is not a LandingPageItem.
     */
    private fun getViewTypeForPosition(position: Int): Int {
        return (viewModel.items[position] as AssetLandingPageViewModel.LandingPageItem).viewType
    }

    /**
     * Both targets may be null when no gallery has loaded or no ad row has been created; the safe
     * calls then do nothing.
     */
    fun onResume() {
        galleryAdapter?.onResume()
        adRetriever?.resume()

    }

    fun onPause() {
        galleryAdapter?.onPause()
        adRetriever?.pause()
    }

    /**
     * Cancels any outstanding ad request in addition to tearing down the gallery pager adapter.
     */
    fun onDestroy() {
        galleryAdapter?.onDestroy()
        adRetriever?.cancelAdRequest()
    }
    /**
     * Applies the tablet article margin to both the left and the right side. If the item view has
     * no layout params, it is left untouched.
     */
    private fun setLayoutParams(parent: ViewGroup?, itemView: View) {

        // Despite its name, this value is used for both horizontal margins. A null parent passes a
        // null context through.
        val paddingRight = UtilAsset.getMarginForTabletArticle(parent?.context)
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams?
        if (params != null) {
            params.leftMargin = paddingRight
            params.rightMargin = paddingRight
            itemView.layoutParams = params
        }
    }

    // region Video Modules

    private inner class VideoViewHolder: RecyclerView.ViewHolder {

        val videoThumbnail: FlexGlideImageView
        val videoInfoContainer: IconButton

        constructor(itemView: View): super(itemView) {
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail)
            videoInfoContainer = itemView.findViewById(R.id.aux_info_container)
        }

        fun onBind(videoItem: AssetLandingPageViewModel.LandingPageVideoItem) {
            // The label joins "Play | " with the video's length as it is stored, for example "Play
            // | 2:15".
            videoInfoContainer.setData(R.drawable.ic_video_white, "Play | " + videoItem.video.length)
            videoThumbnail.setImageUrl(videoItem.video.videostill)
            videoThumbnail.setOnClickListener {
                landingPageClickListener?.onLandingPageVideoClicked(videoItem.video)
            }
        }

        /**
         * Playlist rows request an 800×450 resized thumbnail and label it with the number of
         * videos, for example "5 Videos" for five entries in assetVideos.
         */
        fun onBind(playlistItem: AssetLandingPageViewModel.LandingPagePlaylistItem) {
            val imageUrl = FastlyUtils.produceImageResizerUrl(playlistItem.playlist.imageUrl, 800, 450);
            videoThumbnail.setImageUrl(imageUrl)
            videoInfoContainer.setData(R.drawable.ic_video_white, "${playlistItem.playlist.assetVideos.size} Videos")
            videoThumbnail.setOnClickListener {
                landingPageClickListener?.onLandingPageVideoPlaylistClicked(playlistItem.playlist)
            }
        }
    }

    // endregion Video Modules

    // region Image Module

    private inner class ImageViewHolder: RecyclerView.ViewHolder {

        val imageView: FlexGlideImageView

        constructor(itemView: View): super(itemView) {
            imageView = itemView.findViewById(R.id.image_container)
        }

        /**
         * The tap passes the same image object that was displayed to the click listener.
         */
        fun onBind(imageItem: AssetLandingPageViewModel.LandingPageImageItem) {
            imageView.setImage(imageItem.image)
            imageView.setOnClickListener {
                landingPageClickListener?.onLandingPageImageClicked(imageItem.image)
            }
        }
    }

    // endregion Image Module

    // region Gallery Module

    inner class GalleryViewHolder : RecyclerView.ViewHolder {

        /**
         * The horizontal pager that shows the gallery slides inline in the landing page.
         */
        val pager: InlineViewPager
        /**
         * Set in onCreate from the view model item; read again in setData to check whether ads are
         * enabled and to build the adapter.
         */
        lateinit var gallery: AssetGallery
        /**
         * Assigned only in setData after a successful fetch. Reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var adapter: AdapterInlineGallery

        /**
         * On a response, the content is passed to setData; a result that is not an AssetGallery
         * becomes null and is ignored. On an error, the whole row is hidden.
         */
        private inner class GallerySlidesRetriever(val viewHolder: GalleryViewHolder) : ContentRetrievalListener<Content> {

            override fun onResponse(data: Content) {
                viewHolder.setData(data as? AssetGallery)
            }

            override fun onError(e: Exception) {
                viewHolder.itemView.visibility = View.GONE
            }
        }

        constructor(itemView: View) : super(itemView) {
            pager = itemView.findViewById(R.id.inlineGallery)
        }

        /**
         * Stores the item's gallery and requests its full content with PREFER_FRESH caching,
         * against production or non-production according to ApiEnvironmentManager. The result
         * arrives asynchronously through GallerySlidesRetriever.
         */
        fun onCreate(galleryItem: AssetLandingPageViewModel.LandingPageGalleryItem) {
            this.gallery = galleryItem.assetGallery
            populateContent(ApiEnvironmentManager.isProduction(itemView.context),
                    this.gallery, this.gallery.siteCode,
                    ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener = GallerySlidesRetriever(this))
        }

        /**
         * The parameter is the fetched gallery and shadows the field. Its slides feed the item
         * provider, and its tag stores the selected slide, while this.gallery supplies the
         * ads-enabled flag and is handed to the adapter.
         */
        fun setData(gallery: AssetGallery?) {
            if (gallery != null) {
                UtilGallery.setGalleryPeekWidth(pager)

                val adConfig = ApplicationConfiguration.getAppConfig(itemView.context.applicationContext).adConfiguration
                val isAdConfigured = AdUtility.isAdConfigured(itemView.context, adConfig,
                        "transitional_gallery")

                // Ads appear only when the user lacks AdFree access and the gallery allows ads.
                // The frequency is forced to 0 when no "transitional_gallery" ad slot is
                // configured.
                val shouldShowAds = !SubscriptionManager.hasFeatureAccess(itemView.context, SubscriptionFeature.AdFree.id) && this.gallery.areAdsEnabled()
                // The slides are mixed with ad pages starting after the configured slide number
                // and repeating at the configured frequency, or not at all when frequency is 0 or
                // shouldShowAds is false.
                val itemProvider = TransitionalItemProvider(gallery.slides, 0,
                        adConfig.inlineGalleryFirstAdAfterSlideNumber,
                        if (isAdConfigured) adConfig.inlineGalleryAdFrequency else 0, shouldShowAds)

                adapter = AdapterInlineGallery(itemView.context, object : AdapterInlineGallery.InlineGalleryListener {
                    override fun onInlineGalleryClick(gallery: AssetGallery?, assetId: String) {
                        landingPageClickListener?.onLandingPageGalleryClicked(gallery, assetId)
                    }

                    // When the current page is an ad, the pager first moves to nextPos and only
                    // then removes the ad, so it never stays on a page that is being dropped.
                    // Otherwise it removes the next upcoming ad, and -1 means there is none.
                    override fun skipAdPage() {
                        if (adapter.isAdPosition(adapter.currentPosition)) {
                            val previousAdPosition = adapter.currentPosition
                            pager.currentItem = adapter.nextPos
                            adapter.skipAdAt(previousAdPosition)
                        } else {
                            var nextAdPosition: Int = adapter.nextAdPosition
                            if (nextAdPosition != -1) {
                                adapter.skipAdAt(nextAdPosition)
                            }
                        }
                    }

                }, this.gallery, itemProvider, null, false, -1, null, frontAssignment)

                // The adapter must be attached before setting currentItem below, or the position
                // cannot be applied.
                pager.adapter = adapter

                // tag === id
                if (gallery.tag != null) {
                    val assetId = gallery.tag as? String
                    if (assetId != null) {
                        pager.currentItem = adapter.getPositionFromId(assetId)
                    }
                }

                // A screen event always tracks the first slide, at index 0, whatever the current
                // page is.
                pager.setScreenEventListener {
                    adapter.trackLandingPageGalleryAnalytics(0, itemView.context)
                }

                pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // Becomes true the first time any page after index 0 is selected and never
                    // resets. So returning to page 0 later is tracked, but the initial page 0 is
                    // only tracked through the screen event.
                    internal var hasBeenSwiped = false
                    override fun onPageSelected(position: Int) {
                        // we first want to make sure that the user has already swiped once on the gallery before tracking
                        if (position > 0) {
                            hasBeenSwiped = true;
                        }

                        // Ad pages are never tracked. For example, selecting slide 2 after a swipe
                        // tracks 2, while selecting an ad page tracks nothing.
                        if(!adapter.isAdPosition(position) && hasBeenSwiped) {
                            adapter.trackLandingPageGalleryAnalytics(position, itemView.context)
                        }

                        // Records the selected item's id in the tag so the position can be
                        // restored on the next setData.
                        val content: Content? = adapter.getItem(position) as Content?
                        if (content != null) {
                            gallery.tag = content.id
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
                // Exposed to the outer adapter so the pager adapter receives the lifecycle calls.
                galleryAdapter = adapter
            }
        }
    }

    // endregion Gallery Module

    // region Text Module

    private inner class TextViewHolder: RecyclerView.ViewHolder {

        val textView: TextView

        constructor(itemView: View): super(itemView) {
            textView = itemView.findViewById(R.id.landing_page_text)
        }

        /**
         * The layout's text view must be an ArticleBodyParagraphView, or this cast throws. The
         * fixed link text is rendered, and a tap anywhere on the text opens the promo.
         */
        fun onBind(promoItem: AssetLandingPageViewModel.LandingPagePromoItem) {
            (textView as ArticleBodyParagraphView).setTextFromHtml("<p><a href=\"\">Read Full Article</a></p>", null)
            textView.setOnClickListener {
                landingPageClickListener?.onLandingPagePromoClicked(promoItem.promo)
            }
        }

        /**
         * An empty description hides the row. VISIBLE is set explicitly on the other path so a
         * previously hidden row shows again.
         */
        fun onBind(descriptionItem: AssetLandingPageViewModel.LandingPageDescriptionItem) {
            if (descriptionItem.text.isEmpty()) {
                itemView.visibility = View.GONE
                return
            }

            itemView.visibility = View.VISIBLE
            // HTML is converted with links drawn in the standard link colour.
            textView.text = Utils.getTextFromHtml(descriptionItem.text,
                    ContextCompat.getColor(itemView.context, R.color.standard_link_color))
        }

        /**
         * Unlike the description, the tagline may be null; null and empty text both hide the row.
         */
        fun onBind(taglineItem: AssetLandingPageViewModel.LandingPageTaglineItem) {
            if (taglineItem.text.isNullOrEmpty()) {
                itemView.visibility = View.GONE
                return
            }

            itemView.visibility = View.VISIBLE
            textView.text = Utils.getTextFromHtml(taglineItem.text,
                    ContextCompat.getColor(itemView.context, R.color.standard_link_color))
        }
    }

    // endregion Text Module

    // region Timestamp Module

    private inner class TimestampViewHolder : RecyclerView.ViewHolder {

        val textView: BylineTimestampTextView

        constructor(itemView: View) : super(itemView) {
            textView = itemView.findViewById(R.id.landing_page_timestamp)
        }

        /**
         * Hands the item's two strings to the byline view, which decides how they are joined.
         */
        fun onBind(bottomTime: AssetLandingPageViewModel.LandingPageBottomTimeItem) {
            textView.setStrings(bottomTime.firstPart, bottomTime.secondPart)
        }
    }

    // endregion Timestamp Module



    // region Feedback Module

    private inner class FeedbackViewHolder: RecyclerView.ViewHolder {

        val feedbackText: TextView

        constructor(itemView: View) : super(itemView) {
            this.feedbackText = itemView.findViewById(R.id.share_feedback_text)
        }

        /**
         * Called once at creation. A tap starts the feedback flow until setThankYouText swaps the
         * handler.
         */
        fun onCreate() {
            feedbackText.text = FrontUtils.getFeedbackSpannable(itemView.context, R.string.feedback_text)
            feedbackText.setOnClickListener { _ -> onFeedbackClick() }
        }

        /**
         * Schedules the thank-you text 1000 ms later on the view, then launches the feedback
         * intent tagged with the asset id. The swap runs even if the user returns sooner.
         */
        fun onFeedbackClick() {
            feedbackText.postDelayed({ this.setThankYouText() }, 1000)
            val feedbackIntent = Utils.getFeedbackIntent(itemView.context, viewModel.assetId)
            itemView.context.startActivity(feedbackIntent)
        }

        /**
         * Only reachable after setThankYouText has replaced the click handler.
         */
        fun onSettingsClicked() {
            // load settings activity
            FrontUtils.launchSettingsFromAssetFeedback(itemView.context)
        }

        /**
         * From now on, a tap on the text opens settings instead of feedback.
         */
        fun setThankYouText() {
            feedbackText.text = FrontUtils.getFeedbackSpannable(itemView.context, R.string.feedback_text_thank_you_text)
            feedbackText.setOnClickListener { _ -> onSettingsClicked() }
        }
    }

    // endregion Feedback Module

    // region Topics Module

    private class TopicsViewHolder : RecyclerView.ViewHolder {

        /**
         * A nested class rather than an inner one, so it cannot reach the adapter's fields; it
         * only shows the tags it is given.
         */
        val relatedTagsView: RelatedTagsView

        constructor(itemView: View) : super(itemView) {
            this.relatedTagsView = itemView.findViewById(R.id.related_tags_view)
        }

        /**
         * An empty tag list hides the row; otherwise the row is made visible and the tags are
         * handed to RelatedTagsView.
         */
        fun onBind(topicsItem: AssetLandingPageViewModel.LandingPageTopicsItem) {
            if (topicsItem.tagModelList.isEmpty()) {
                itemView.visibility = View.GONE
                return
            }

            itemView.visibility = View.VISIBLE
            relatedTagsView.setTags(topicsItem.tagModelList)
        }

    }

    // endregion Topics Module

    // region Augmented Reality Module

    private inner class AugmentedRealityViewHolder : RecyclerView.ViewHolder {

        val arThumbnail: FlexGlideImageView
        val arInfoContainer: IconButton

        constructor(itemView: View) : super(itemView) {
            arThumbnail = itemView.findViewById(R.id.ar_thumbnail)
            arInfoContainer = itemView.findViewById(R.id.aux_info_container)
        }

        /**
         * The thumbnail is set only when the content has a promo image. The tap always forwards
         * the content, even without an image.
         */
        fun onBind(arItem: AssetLandingPageViewModel.LandingPageAugmentedRealityItem) {
            arInfoContainer.setData(R.drawable.ic_content_ar, arInfoContainer.context.getString(R.string.play_ar_experience_label))
            arItem.content.promoImage?.let {
                arThumbnail.setImage(it)
            }
            arThumbnail.setOnClickListener {
                landingPageClickListener?.onLandingPageAugmentedRealityClicked(arItem.content)
            }
        }
    }

    // endregion Augmented Reality Module

    // region Content - related content

    private inner class RelatedContentViewHolder: RecyclerView.ViewHolder {

        val layout: ViewGroup

        constructor(itemView: View) : super(itemView) {
            this.layout = itemView.findViewById(R.id.related_content)
        }

        /**
         * Adds a header titled with the upper-cased publication name, then one RelatedContentView
         * per item, numbered from 1. For example, the third entry is shown as number 3.
         */
        fun onCreate(recircItem: AssetLandingPageViewModel.LandingPageRecircItem) {

            // add header
            val inflater = LayoutInflater.from(itemView.context)
            val header: View = inflater.inflate(R.layout.related_articles_header_view, this.layout, false)
            val headerText: TextView = header.findViewById(R.id.heading_title)
            headerText.text = itemView.context.getString(R.string.article_recirc_module_heading_format,
                    ApplicationConfiguration.getAppConfig(itemView.context).publicationName.toUpperCase(Locale.getDefault()))
            layout.addView(header)

            // add views
            for (position in 0 until recircItem.content.size) {
                val content = recircItem.content[position]
                val relatedContentView = RelatedContentView(layout.context)
                // TEXT items are cast to Article and everything else to Asset; an item of another
                // class throws.
                if (content.contentType === Content.ContentType.TEXT) {
                    relatedContentView.setArticle(content as Article, position + 1)
                } else {
                    relatedContentView.setAsset(content as Asset, position + 1)
                }
                // Passes the landing page's section on to each related-content view.
                relatedContentView.setCurrentSection(viewModel.section)
                layout.addView(relatedContentView)
            }
        }
    }

    // endregion Content - related content

    // region AD

    inner class AdViewHolder : RecyclerView.ViewHolder {
        val adFrame: FrameLayout
        /**
         * Set only when adParams is present; reading it otherwise throws.
         */
        lateinit var interactionListener: AdUtility.AdInteractionListener

        constructor(itemView: View): super(itemView) {
            adFrame = itemView.findViewById(R.id.ad_frame)
        }

        /**
         * Without adParams, no ad is requested, but the hide-ad dialog is still configured. The
         * item view's context must be an Activity, or the cast throws.
         */
        fun onCreate(adItem: AssetLandingPageViewModel.LandingPageAdItem) {

            adItem.adParams?.let {
                val adConfig = ApplicationConfiguration.getAppConfig(itemView.context).adConfiguration
                interactionListener = object : AdUtility.AdInteractionListener() {
                    override fun onBrandedContentAdClicked(useNative: Boolean, contentId: String, url: String) {
                        Utils.launchBrandedContent(itemView.context, useNative, contentId, url)
                    }

                    // Hides the whole row, whatever adCount is.
                    override fun collapseAd(adCount: Int) {
                        itemView.visibility = View.GONE
                    }
                }

                // Overwrites the adapter-wide adRetriever, so lifecycle calls go to this ad from
                // now on.
                adRetriever = DfpAdRetriever(
                        itemView.context as Activity,
                        adConfig,
                        "article_banner_top",
                        adItem.cst,
                        adItem.adParams,
                        null,
                        interactionListener,
                        "Article",
                        ApplicationConfiguration.getAppConfig(itemView.context).criteoConfig
                )
                adRetriever?.setCategoryExclusions(adItem.contentApiExclusions)

                // If the retriever already has an ad view, it replaces anything in the frame.
                val view = adRetriever?.ad
                if (view != null) {
                    adFrame.removeAllViews()
                    adFrame.addView(view)
                }
            }

            HideAdDialogView.configure(itemView, "assetLandingPage", false)
        }
    }

    // endregion AD

    private inner class EmptyViewHolder : RecyclerView.ViewHolder {
        /**
         * Holds the spacer layout; nothing is ever bound to it.
         */
        constructor(itemView: View) : super(itemView)
    }

    /*
    Fallback holder for view types that have no module of their own.
     */
    private class DefaultViewHolder : RecyclerView.ViewHolder {
        /**
         * Wraps a bare View, so unknown view types take up no visible content.
         */
        constructor(context: Context) : super(View(context))
    }

    /**
     * These values are compared only against each item's viewType. Any value an item carries that
     * is not listed here falls back to DefaultViewHolder.
     */
    companion object {
        private const val TYPE_IMAGE = 4
        private const val TYPE_GALLERY = 1
        private const val TYPE_VIDEO = 2
        private const val TYPE_PLAYLIST = 3
        private const val TYPE_PROMO = 5
        private const val TYPE_DESCRIPTION = 10
        private const val TYPE_TOPICS = 13
        private const val TYPE_FEEDBACK = 14
        private const val TYPE_RECIRC = 15
        private const val TYPE_AD = 11
        private const val TYPE_TABOOLA = 17
        private const val TYPE_TIME = 12
        private const val TYPE_TAGLINE = 19
        private const val TYPE_AR = 6
        private const val TYPE_SPACER = 16
    }
}
