/*
 * Paints a divider drawable on top of a RecyclerView's children after they draw, spanning the
 * list's width between its left and right padding.
 */
package com.alravik.android.news.features.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.R

/**
 * Draws a thin divider under every row but the last one.
 */
class SimpleDividerItemDecorator(context: Context?) : RecyclerView.ItemDecoration() {

    /**
     * Null when no context is given or the drawable fails to load, and onDrawOver then draws
     * nothing.
     */
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, R.drawable.simple_divider) }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Only attached children are walked, so the last visible row gets no divider; with one
        // child or none the range is empty.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // E.g. a child ending at 200 with a bottom margin of 8 gets a divider from 208 down to
            // 208 plus the drawable's height.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}
