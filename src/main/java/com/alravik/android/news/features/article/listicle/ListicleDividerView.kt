package com.alravik.android.news.features.article.listicle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.UtilAsset

/**
 * A horizontal divider line to delimit individual items. One item above, and one below this element are expected.
 */
class ListicleDividerView(context: Context) : View(context) {

    private val paint = Paint()
    private val startEndMargin: Int
    private val dividerHeight: Int
    private val dividerColor: Int

    /**
     * The side margins follow the article content: computed on tablets, a fixed dimension on
     * phones.
     */
    init {
        startEndMargin = if (resources.getBoolean(R.bool.isTablet)) {
            UtilAsset.getMarginForTabletArticle(context)
        } else {
            resources.getDimensionPixelOffset(R.dimen.article_margin)
        }
        dividerHeight = Listicle.dividerHeight(context)
        dividerColor = Listicle.dividerColor(context)

        // The view is exactly as tall as the configured line. The top and bottom margins space it
        // from the items around it.
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight)
        params.setMargins(
            startEndMargin,
            resources.getDimensionPixelOffset(R.dimen.listicle_top_margin),
            startEndMargin,
            resources.getDimensionPixelOffset(R.dimen.listicle_bottom_margin))

        layoutParams = params
        paint.color = dividerColor
        // The stroke width equals the view height, so the single line drawn in onDraw fills it.
        // Round caps soften both ends.
        paint.strokeWidth = dividerHeight.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        // This is the equivalent of height of zero, but with rounded edges, we draw a horizontal line the full width of the view. This make it easier to control
        // the layout and margins.
        canvas.drawLine(0F, height / 2F, width.toFloat(), height / 2F, paint)
    }
}
