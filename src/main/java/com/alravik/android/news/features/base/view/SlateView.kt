/*
 * A FrameLayout that inflates blank_slate_view into itself and sets LinearLayout params of full
 * width and wrapped height. All three constructors repeat that setup, so it applies whether the
 * view is built in code or inflated from XML, with or without a default style attribute.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alravik.android.news.R

class SlateView : FrameLayout {
    constructor(context: Context) : super(context) {
        layoutParams =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        // Passing this as the root attaches the inflated views as children of this layout.
        View.inflate(context, R.layout.blank_slate_view, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        View.inflate(context, R.layout.blank_slate_view, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        View.inflate(context, R.layout.blank_slate_view, this)
    }
}
