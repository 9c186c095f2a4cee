package com.alravik.android.news.features.article.utils

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * Link spans of article text; links are drawn in the theme's link color.
 */
class Linkifier {

    open class LinkifierURLSpan(url: String?, private val linkColor: Int) : URLSpan(url) {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Set after super, which applies the paint's default link colour, so this colour wins.
            ds.color = linkColor
        }
    }
}
