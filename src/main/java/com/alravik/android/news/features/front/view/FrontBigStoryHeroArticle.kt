/*
 * Inflates a hero story card into this FrameLayout, finds its child views once while being built,
 * and fills them from a FrontContentViewModel each time setData runs. setData picks headline and
 * description colours from the viewed flag and RealmDb.identifyViewedContentEnabled. It shows the
 * long description only on tablets and decides whether to hide the image or load it from an Image
 * or a URL. It also toggles the save, content-type and live indicators. Topic-hat choice,
 * short-card sizing and click listeners are set by separate methods, and setUseTopicHat only takes
 * effect on a later setData call.
 */
package com.alravik.android.news.features.front.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.article.live.LiveLabel
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.FrontArticleHeadlineTextView
import com.alravik.android.news.features.base.view.IconButton
import com.alravik.android.news.features.base.view.SavedArticleIcon

open class FrontBigStoryHeroArticle : FrameLayout {

    private var mainText: FrontArticleHeadlineTextView? = null
    private var topInfo: FrontArticleTopInfoView? = null
    private var chatter: android.widget.TextView? = null
    private var imageView: FlexGlideImageView? = null
    private var contentTypeImageView: IconButton? = null
    private var liveLabel: LiveLabel? = null
    protected var save: SavedArticleIcon? = null
    protected var share: ImageView? = null
    protected var timeBottom: android.widget.TextView? = null
    /**
     * Read only inside setData, where it is handed to topInfo, so changing it leaves an already
     * bound card as it is.
     */
    private var useTopicHat = false

    /**
     * A property initializer, so it is assigned after the super call and before each constructor
     * body runs init().
     */
    private var layoutResId = R.layout.front_big_story_hero_article

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Any id absent from the layout leaves its field null, and later safe calls then skip that
     * view; only the share and save listener setters use !! and would throw.
     */
    private fun init() {
        inflate(context, layoutResId, this)

        useTopicHat = false
        mainText = findViewById(R.id.main_text)
        topInfo = findViewById(R.id.top_info)
        chatter = findViewById(R.id.chatter)
        timeBottom = findViewById(R.id.time2)
        imageView = findViewById(R.id.image)
        save = findViewById(R.id.icon_1)
        share = findViewById(R.id.icon_2)
        contentTypeImageView = findViewById(R.id.content_type_image)
        liveLabel = findViewById(R.id.live_label)
    }

    /**
     * Fixes the crop to "16_9", so a model with an Image is always loaded through the cropped
     * setImage overload.
     */
    open fun setData(frontContentViewModel: FrontContentViewModel, listener: IconStatusUpdateRegistrationListener?, viewed: Boolean) {
        setData(frontContentViewModel, listener, viewed, "16_9")
    }

    /**
     * A null defaultCropToUse falls back to the single-argument setImage(Image).
     */
    fun setData(frontContentViewModel: FrontContentViewModel, listener: IconStatusUpdateRegistrationListener?, viewed: Boolean, defaultCropToUse: String?) {
        // Both branches set both colours, so a card bound again with viewed false, or with the
        // feature off, gets its standard colours back.
        if (viewed && RealmDb.identifyViewedContentEnabled) {
            mainText?.setTextColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
            chatter?.setTextColor(ContextCompat.getColor(context, R.color.viewed_content_grey))
        } else {
            mainText?.setTextColor(ContextCompat.getColor(context, R.color.standard_prominent_text_color))
            chatter?.setTextColor(ContextCompat.getColor(context, R.color.front_article_chatter_text_color))
        }

        mainText?.setPromoContent(frontContentViewModel.isPromoContent)
        mainText?.setText(frontContentViewModel.title)

        if (context.resources.getBoolean(R.bool.isTablet)) {
            chatter?.visibility = View.VISIBLE
            chatter?.text = frontContentViewModel.longDescription
        } else {
            chatter?.visibility = View.GONE
        }

        // A null time hides the bottom time; otherwise the text is shown and Utils.getTalkbackTime
        // supplies an accessibility description.
        if (frontContentViewModel.time != null) {
            timeBottom?.visibility = View.VISIBLE
            timeBottom?.text = frontContentViewModel.time
            timeBottom?.contentDescription = Utils.getTalkbackTime(frontContentViewModel.time)
        } else {
            timeBottom?.visibility = View.GONE
        }

        topInfo?.setData(frontContentViewModel, useTopicHat, true)

        frontContentViewModel.let {
            // Made visible first, because a previous bind with a positive sectionModulePosition
            // may have hidden it.
            imageView?.visibility = View.VISIBLE
            // The first match wins: a position of 3 hides the image even when an Image is present;
            // with position 0 an Image is used, and the URL is used only when there is no Image.
            if (it.sectionModulePosition > 0) {
                replaceImageWithPosition(it.sectionModulePosition)
            } else if (it.image != null) {
                if (defaultCropToUse != null) {
                    setImage(it.image, defaultCropToUse)
                } else {
                    setImage(it.image)
                }
            } else {
                // setImage(String) ignores null, so with no Image and no URL the view keeps
                // whatever it last showed.
                setImage(it.imageUrl)
            }

            // -10 marks an item without a save icon
            if (it.saveIcon == -10) {
                save?.visibility = View.GONE
            } else {
                save?.visibility = View.VISIBLE
                // The save icon gets the article id, its on and off drawables and the title before
                // being registered for saved-state updates, and registration is skipped when
                // listener is null.
                save?.init(it.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_gray, it.title)
                save?.let { listener?.registerForSavedArticleUpdates(it) }
            }
            share?.setImageResource(it.shareIcon)

            // Checked because the inflated layout may not contain content_type_image.
            if (contentTypeImageView != null) {
                // -10 marks an item without a content type icon
                if (it.contentTypeIcon == -10) {
                    contentTypeImageView?.visibility = View.GONE
                } else {
                    contentTypeImageView?.visibility = View.VISIBLE
                    contentTypeImageView?.setData(it.contentTypeIcon, it.aux_text)
                }
            }

            liveLabel?.isLiveArticle(it.isLive)

        }
    }

    fun setUseTopicHat(useTopicHat: Boolean) {
        this.useTopicHat = useTopicHat
    }

    fun setContentClickListener(onClickListener: OnClickListener?) {
        setOnClickListener(onClickListener)
    }

    fun setShareClickListener(onClickListener: OnClickListener?) {
        // Throws if the layout has no icon_2 view.
        share!!.setOnClickListener(onClickListener)
    }

    open fun setSaveClickListener(onClickListener: OnClickListener?) {
        // Throws if the layout has no icon_1 view.
        save!!.setOnClickListener(onClickListener)
    }

    fun setImage(image: String?) {
        if (image != null) {
            imageView?.setImageUrl(image)
        }
    }

    fun setImage(image: Image?) {
        if (image != null) {
            imageView?.setImage(image)
        }
    }

    fun setImage(image: Image?, defaultCropToUse: String?) {
        if (image != null) {
            imageView?.setImage(image, false, defaultCropToUse)
        }
    }

    /**
     * Only hides the image view; position is not read.
     */
    fun replaceImageWithPosition(position: Int) {
        imageView?.visibility = View.GONE
    }

    /**
     * The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX. Nothing in
     * setData restores the normal size or line count.
     */
    fun setIsShortCard() {
        mainText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.front_article_headline_short_text_size).toFloat())
        mainText?.maxLines = resources.getInteger(R.integer.front_article_headline_short_text_max_lines)
    }
}
