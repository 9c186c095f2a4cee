/*
 * A bold label with white text on a red background, used to mark live content. It starts hidden
 * and is shown only when isLiveArticle is passed true. Each of the three constructors calls init
 * after the superclass constructor has run, so the text, font, colors and horizontal padding set
 * there replace any values given in XML.
 */
package com.alravik.android.news.features.article.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.alravik.android.news.R

/**
 * Indicator that is used for live stream content
 */
class LiveLabel: AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        visibility = View.GONE // default
        text = resources.getString(R.string.live_label)
        typeface = ResourcesCompat.getFont(context, R.font.unify_sans_bold)
        setBackgroundResource(R.color.breaking_news_red)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        // The left and right padding use the same dimension, while the top and bottom padding stay
        // as they were.
        setPadding(resources.getDimensionPixelOffset(R.dimen.article_list_info_icon_padding_right),
            paddingTop,
            resources.getDimensionPixelOffset(R.dimen.article_list_info_icon_padding_right),
            paddingBottom)
    }

    /**
     * The right margin is set again on every layout pass. The cast throws ClassCastException
     * unless the parent supplies MarginLayoutParams.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val params:ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.dpr_medium_spacing)
        layoutParams = params
    }

    /**
     * Any value other than true hides the label with GONE, so the label takes up no space.
     */
    fun isLiveArticle(isLive: Boolean) {
        visibility = if (isLive) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
