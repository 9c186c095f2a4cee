/*
 * A compound widget that inflates a layout with an image view and a text view, and shows only the
 * parts it has data for. Each constructor ends in the three-argument one, which reads an optional
 * icon and title from XML and applies them through setData. Every later setter sets both
 * visibilities again, so a view hidden by one call is shown again by the next.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.news.R

/**
 * IconButton widget showing an icon and/or a title.
 */
class IconButton : LinearLayout {

    private lateinit var icon: GlideImageView
    private lateinit var title: TextView
    private lateinit var layout: LinearLayout
    private var drawable: Drawable? = null
    private var titleString: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.icon_button, this)
        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        layout = findViewById(R.id.layout)

        if (attrs != null) {
            // Attributes are read only when present; otherwise setData gets two nulls and hides
            // both children.
            val array = context.obtainStyledAttributes(attrs, R.styleable.IconButton)

            try {
                // Indices within R.styleable.IconButton: 0 = icon drawable, 1 = title
                drawable = array.getDrawable(0)
                titleString = array.getString(1)
            } finally {
                // The array is recycled in finally, so it is released even if a read throws.
                array.recycle()
            }
        }

        setData(drawable, titleString)
    }

    /**
     * Each null argument hides its view; e.g. a drawable with a null title shows only the icon.
     */
    fun setData(iconSource: Drawable?, buttonTitle: String?) {
        if (buttonTitle == null) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = buttonTitle
        }

        if (iconSource == null) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(iconSource)
        }
    }

    /**
     * Shows both views unconditionally and takes the icon as a resource id.
     */
    fun setData(iconSource: Int, buttonTitle: String) {
        title.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE

        icon.setImageResource(iconSource)
        title.text = buttonTitle
    }

    fun setData(buttonTitle: String) {
        icon.visibility = View.GONE
        title.visibility = View.VISIBLE

        title.text = buttonTitle
    }

    /**
     * Hides the title and leaves loading the image from the URL to GlideImageView.
     */
    fun setImageUrl(iconURL: String) {
        title.visibility = View.GONE
        icon.visibility = View.VISIBLE

        icon.setImageUrl(iconURL)
    }

    fun setImageResource(icon: Int) {
        title.visibility = View.GONE
        this.icon.visibility = View.VISIBLE

        this.icon.setImageResource(icon)
    }
}
