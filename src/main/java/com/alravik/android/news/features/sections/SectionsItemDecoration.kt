/*
 * Draws the theme's android.R.attr.listDivider drawable along the bottom of each visible
 * RecyclerView child, skipping children whose tag equals NO_DECORATION. The drawable is read once
 * at construction, and each onDraw pass hands off to drawDivider. No extra space is reserved, so
 * the divider is painted over the bottom pixels of the item itself.
 */
package com.alravik.android.news.features.sections

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class SectionsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * Tag value, the Int -1, that marks a child as getting no divider.
         */
        const val NO_DECORATION = -1;
    }

    /**
     * Single attribute, so the drawable is read at index 0.
     */
    private val attrs = intArrayOf(android.R.attr.listDivider)
    private var mDivider: Drawable?

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs)
        mDivider = typedArray.getDrawable(0)
        typedArray.recycle()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        drawDivider(c, parent)
    }

    /**
     * Draws a divider below each child not tagged with NO_DECORATION
     */
    private fun drawDivider(c: Canvas, parent: RecyclerView) {
        // A theme without listDivider leaves mDivider null, and nothing is drawn.
        if (mDivider == null) {
            return
        }

        c.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left,
                parent.paddingTop,
                right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount: Int = parent.childCount
        var i = 0
        while (i < childCount) {
            val child: View = parent.getChildAt(i)
            // Any tag other than the Int -1, including no tag at all, gets a divider.
            if (child.getTag() != NO_DECORATION) {
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // Example: bounds bottom 300 and translationY 2.4 give a bottom of 302; a drawable
                // 1 px high then covers 301 to 302.
                val bottom: Int = mBounds.bottom + child.translationY.roundToInt()
                val top: Int = bottom - mDivider!!.intrinsicHeight
                mDivider!!.setBounds(left, top, right, bottom)
                mDivider!!.draw(c)
            }

            ++i
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The default ItemDecoration offsets are already zero, so tagged and untagged children
        // both end up with zero offsets.
        if (view.tag == NO_DECORATION) {
            outRect.set(0, 0, 0, 0)
        }
        super.getItemOffsets(outRect, view, parent, state)
    }

    /**
     * Reused for every child, so no Rect is created per draw.
     */
    private val mBounds = Rect()
}
