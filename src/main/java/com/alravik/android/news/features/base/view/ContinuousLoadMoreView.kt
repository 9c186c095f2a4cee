/*
 * Full-width, content-height LinearLayout that inflates the load-more layout into itself. Each of
 * the three constructors runs the same setup, so a change to one must be copied to the others.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.alravik.android.news.R

class ContinuousLoadMoreView : LinearLayout {
    constructor(context: Context) : super(context) {
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The layout is attached to this view as its parent, so its children become direct
        // children of this LinearLayout.
        inflate(context, R.layout.continuous_load_more_view, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.continuous_load_more_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )

        inflate(context, R.layout.continuous_load_more_view, this)
    }
}
