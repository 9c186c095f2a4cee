/*
 * Shows one hero story as a card with a headline, an optional top label, a time, an image, video
 * and gallery indicators, and a live label. Every constructor calls init, which inflates the
 * layout into this view and caches its child views. setData then fills those views from a
 * FrontContentViewModel and resets each optional part on every call, so a view can take new data.
 * setImage uses an Image object or a URL, and falls back to setEmptyImage when there is none.
 * Callers attach tap handling through setContentClickListener.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.utils.OpinionLabeling
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration

class FrontStackedHeroArticle : FrameLayout {
    private var mainText: FrontArticleHeadlineTextView? = null
    private var topInfo: TextView? = null
    private var time: TextView? = null
    private var imageView: FlexGlideImageView? = null
    private var noImageTextView: TextView? = null
    private var noImageGradient: View? = null
    private var moduleClickListener: NewsListFragment.NewsListClickListener? = null
    private var frontContentViewModel: FrontContentViewModel? = null
    private var isSingleColumn = false
    private var bottomSection: View? = null
    private var videoContentTypeIndicator: ImageView? = null
    private var galleryContentTypeIndicator: ImageView? = null
    private var liveLabel: LiveLabel? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Inflating with this as the root attaches the layout's children to this FrameLayout, so the
     * findViewById calls below find them. The child fields are nullable and every later use goes
     * through ?., so a missing id is skipped rather than failing.
     */
    private fun init(context: Context) {
        isSingleColumn = true
        // Full width and wrap-content height; any parent may replace these params when it adds the
        // view.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.front_gloss_stacked_hero_article, this)
        mainText = findViewById(R.id.main_text)
        topInfo = findViewById(R.id.top_info)
        time = findViewById(R.id.time2)
        imageView = findViewById(R.id.image)
        noImageTextView = findViewById(R.id.no_image_text_view)
        noImageGradient = findViewById(R.id.no_image_gradient)
        bottomSection = findViewById(R.id.bottom_section)
        videoContentTypeIndicator = findViewById(R.id.hero_includes_video_indicator)
        galleryContentTypeIndicator = findViewById(R.id.hero_includes_gallery_indicator)
        liveLabel = findViewById(R.id.live_label)
    }

    override fun onDragEvent(event: DragEvent): Boolean {
        return super.onDragEvent(event)
    }

    fun setData(
        frontContentViewModel: FrontContentViewModel,
        moduleClickListener: NewsListFragment.NewsListClickListener?,
        viewed: Boolean,
        position: Int
    ) {
        this.frontContentViewModel = frontContentViewModel
        this.moduleClickListener = moduleClickListener
        mainText?.setPromoContent(frontContentViewModel.isPromoContent)
        mainText?.text = frontContentViewModel.title
        // Grey is used only when the item is viewed and RealmDb.identifyViewedContentEnabled is
        // on. Otherwise the text is set to white, which also clears grey left from an earlier
        // bind.
        if (viewed && RealmDb.identifyViewedContentEnabled) {
            mainText?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.viewed_content_grey
                )
            )
        } else {
            mainText?.setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.white
                )
            )
        }
        if (frontContentViewModel.topInfo != null) {
            topInfo?.visibility = VISIBLE
            topInfo?.text = frontContentViewModel.topInfo

            // This local shadows the field of the same name, so the label view is reached as
            // this.topInfo below.
            val topInfo = frontContentViewModel.topInfo
            val opinionLabelingEnabled =
                ApplicationConfiguration.getAppConfig(context).isOpinionLabelingEnabled()
            // The opinion background is chosen by OpinionLabeling.show from the label text and the
            // app config flag.
            if (topInfo != null && OpinionLabeling.show(
                    context, topInfo.toString(),
                    opinionLabelingEnabled
                )
            ) {
                this.topInfo?.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.opinion_background
                    )
                )
            } else {
                // The ARGB value 0x00000000 is fully transparent, which removes an opinion
                // background left from an earlier bind.
                this.topInfo?.setBackgroundColor(0x00000000)
            }
        } else {
            topInfo?.visibility = GONE
        }
        if (frontContentViewModel.time != null) {
            time?.let {
                it.visibility = VISIBLE
                it.text = frontContentViewModel.time
                // The spoken description comes from Utils.getTalkbackTime and is built from the
                // same time value as the visible text.
                it.contentDescription = Utils.getTalkbackTime(frontContentViewModel.time)
            }
        } else {
            time?.visibility = GONE
        }
        // The ratio constants 5 and 4 match the pager's height of width * 5 / 4.
        imageView?.setHeightRatio(HEIGHT_RATIO)
        imageView?.setWidthRatio(WIDTH_RATIO)
        // An Image object is preferred over the URL, and when both are missing setImage(String)
        // falls through to setEmptyImage.
        if (frontContentViewModel.image != null) {
            setImage(frontContentViewModel.image)
        } else {
            setImage(frontContentViewModel.imageUrl)
        }

        // Indicators are shown or hidden on every bind, so a view given new data never keeps an
        // indicator from earlier data.
        galleryContentTypeIndicator?.visibility =
            if (frontContentViewModel.hasGallery) VISIBLE else GONE
        videoContentTypeIndicator?.visibility =
            if (frontContentViewModel.hasVideo) VISIBLE else GONE

        // The live flag is passed on every bind, whether it is true or false.
        liveLabel?.isLiveArticle(frontContentViewModel.isLive)
    }

    fun setContentClickListener(onClickListener: (view: View) -> Unit) {
        // The Kotlin lambda is wrapped in a View.OnClickListener, which replaces any listener set
        // on this view before.
        this.setOnClickListener { v: View -> onClickListener(v) }
    }

    fun setImage(image: String?) {
        // The trim predicate drops every character up to and including a space, so a blank string
        // like "  " counts as no image.
        if (image == null || image.trim { it <= ' ' } == "") {
            setEmptyImage()
        } else {
            imageView?.setImageUrl(image)
            // The no-image overlay is hidden here because setEmptyImage may have shown it on an
            // earlier bind.
            noImageTextView?.visibility = GONE
            noImageGradient?.visibility = GONE
        }
    }

    fun setImage(image: Image?) {
        if (image == null) {
            setEmptyImage()
        } else {
            imageView?.setImage(image)
            noImageTextView?.visibility = GONE
            noImageGradient?.visibility = GONE
        }
    }

    /**
     * With a custom default image, the overlay views keep their current visibility. With the
     * standard default, the no-image text and gradient are shown over it. Nothing happens when
     * imageView is null.
     */
    fun setEmptyImage() {
        imageView?.let {
            if (resources.getBoolean(R.bool.has_custom_default_front_image)) {
                val scaledBitmapDrawable = ResourcesCompat.getDrawable(
                    it.resources,
                    R.drawable.custom_default_front_image,
                    it.context.theme
                )
                it.setImageDrawable(scaledBitmapDrawable)
            } else {
                val scaledBitmapDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.default_front_article_image, context.theme
                )
                it.setImageDrawable(scaledBitmapDrawable)
                noImageTextView?.visibility = VISIBLE
                noImageGradient?.visibility = VISIBLE
            }
        }
    }

    companion object {
        private const val WIDTH_RATIO = 4
        private const val HEIGHT_RATIO = 5
    }
}
