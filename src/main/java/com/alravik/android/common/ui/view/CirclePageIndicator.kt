/*
 * Draws a row of dots, one for each page of the attached ViewPager's adapter, with the selected
 * page's dot in the selected colour. The view listens to the pager for page selection and reads
 * the page count afresh at each measure and draw, so a changed adapter needs notifyDataSetChanged.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alravik.android.common.R

/**
 * Row of dots under a ViewPager, one a page, the current page's dot filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var currentPage = 0
    private val radius = resources.getDimension(R.dimen.circle_page_indicator_radius)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.circle_page_indicator_selected)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.circle_page_indicator_unselected)
    }

    fun setViewPager(pager: ViewPager) {
        // Detaches from a previously attached pager so its page changes no longer move this
        // indicator.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        currentPage = pager.currentItem
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        // The page count sets the measured width, so a new layout pass is needed as well as a
        // redraw.
        requestLayout()
        invalidate()
    }

    private val pageCount: Int get() = viewPager?.adapter?.count ?: 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val diameter = (radius * 2).toInt()
        // Each dot and each gap between dots is one diameter wide: three pages with radius 4 give
        // 3*8 + 2*8 = 40 pixels plus padding, and with no pages the gap term is held at 0 instead
        // of going negative.
        val width = paddingLeft + paddingRight + pageCount * diameter + (pageCount - 1).coerceAtLeast(0) * diameter
        val height = paddingTop + paddingBottom + diameter
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) return
        val spacing = radius * 4
        // Centres the row in the view: dot centres are two diameters apart, so width 40, three
        // pages and radius 4 give centres at 4, 20 and 36.
        val start = (width - (count - 1) * spacing) / 2f
        val cy = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(start + i * spacing, cy, radius, if (i == currentPage) fillPaint else strokePaint)
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
