/*
 * Places visible children in rows. Each child goes to the right of the previous one, and a child
 * that would pass the right edge starts a new row below the tallest child of the current row.
 * onMeasure and onLayout walk the children with the same wrap rule, so layout repeats the rows
 * that were measured. Each child's size counts its margins, which the MarginLayoutParams overrides
 * below make available.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 */
open class FlowLayout : ViewGroup {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The row width children may use, inside the padding.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // An unspecified width sets no limit, so all children stay on one row.
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child starts a new row only when the row already holds something, so a child wider
            // than the row gets a row of its own. With maxWidth 300 and children 120 wide, the
            // third gives 240 + 120 = 360 > 300 and wraps, leaving widest at 240.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            x += w
            widest = maxOf(widest, x)
            rowHeight = maxOf(rowHeight, h)
        }
        // A bounded width takes the spec's full size, not the widest row.
        val width = if (unbounded) widest + paddingLeft + paddingRight else MeasureSpec.getSize(widthMeasureSpec)
        // The last row is added here because the loop adds a row to y only when it wraps.
        val height = y + rowHeight + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // x starts at paddingLeft, so testing against this edge gives the same wraps as onMeasure.
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            // Each child sits inside its margins at the top of its row, not centred in the row.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Other params fail this check, so addView converts them with generateLayoutParams(p), and the
     * MarginLayoutParams casts hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
