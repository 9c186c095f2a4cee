/*
 * A header view that stacks two layouts in one frame and shows at most one of them at a time.
 * updateCatchUpCount picks the layout: a zero count shows the caught-up layout, and any other
 * count shows the catch-up layout with the number. collapse hides both. setListener gives both
 * layouts the same click handler, so a tap works whichever one is visible.
 */
package com.alravik.android.news.feature.foryou.catchup.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.news.feature.forYou.catchUp.R

/**
 * The lint warning is suppressed because the only constructor takes a Context, so this view is
 * built in code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
class FrontCaughtUpView(context: Context) : FrameLayout(context) {
    var caughtUpLayout: ConstraintLayout
    var catchUpLayout: ConstraintLayout
    var caughtUpActionText: UnderlineTagTextView
    var catchUpActionText: UnderlineTagTextView
    var catchUpCount: TextView

    init {
        // Both layouts are inflated into this frame, which is why the findViewById calls below can
        // reach either root.
        inflate(context, R.layout.front_caught_up_view, this)
        inflate(context, R.layout.front_catch_up_view, this)
        caughtUpLayout = findViewById(R.id.caught_up_layout)
        catchUpLayout = findViewById(R.id.catch_up_layout)
        caughtUpActionText = caughtUpLayout.findViewById(R.id.caught_up_action)
        catchUpActionText = catchUpLayout.findViewById(R.id.catch_up_action)
        catchUpActionText.setUnderLineColor(ContextCompat.getColor(context, R.color.white))
        catchUpCount = catchUpLayout.findViewById(R.id.caught_up_count)
        // Fills the parent's width, and the height wraps whichever layout is visible.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun updateCatchUpCount(count: Int) {
        // Zero shows the caught-up layout without touching the count text, so the last non-zero
        // number stays in the hidden view.
        if (count == 0) {
            setCaughtUpState()
        } else {
            setCatchUpState()
            catchUpCount.text = count.toString()
        }
    }

    fun collapse() {
        caughtUpLayout.visibility = View.GONE
        catchUpLayout.visibility = View.GONE
    }

    private fun setCaughtUpState() {
        caughtUpLayout.visibility = View.VISIBLE
        catchUpLayout.visibility = View.GONE
    }

    private fun setCatchUpState() {
        caughtUpLayout.visibility = View.GONE
        catchUpLayout.visibility = View.VISIBLE
    }

    fun setListener(onClickListener: OnClickListener) {
        catchUpLayout.setOnClickListener(onClickListener)
        caughtUpLayout.setOnClickListener(onClickListener)
    }
}
