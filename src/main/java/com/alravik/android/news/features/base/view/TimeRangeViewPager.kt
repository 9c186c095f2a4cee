/*
 * A ViewPager that sizes itself to its tallest page and handles no touch input at all, so the user
 * cannot swipe between pages.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class TimeRangeViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // Sizes the pager to the height of its tallest child.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        val childView = childCount
        for (i in 0 until childView) {
            getChildAt(i).apply {
                // Each child is measured with an unspecified height so it reports its natural
                // height rather than one limited by the pager's own height spec.
                measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val heightLocal = measuredHeight
                if (heightLocal > height) height = heightLocal
            }
        }
        // If every child measured zero, for example when there are no children yet, the incoming
        // height spec is passed on unchanged.
        super.onMeasure(
                widthMeasureSpec,
                if (height != 0) {
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                } else {
                    heightMeasureSpec
                })
    }

    /**
     * Returning false here and in onTouchEvent means swipe gestures never start a page change.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
