/*
 * Wraps an inflated tag_view layout and forwards text and underline color to its
 * UnderlineTagTextView child; setText and setColor do nothing if that child is not found.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.news.R

class TagView : FrameLayout {

    var tagText: UnderlineTagTextView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing true attaches the inflated views to this FrameLayout, so findViewById can locate
        // tag_text right after.
        LayoutInflater.from(context).inflate(R.layout.tag_view, this, true)

        tagText = findViewById(R.id.tag_text)

    }

    fun setText(text: String) {
        tagText?.let  {
           it.text = text
        }
    }

    fun setColor(color : Int) {
        tagText?.let  {
            it.setUnderLineColor(color)
        }
    }

}
