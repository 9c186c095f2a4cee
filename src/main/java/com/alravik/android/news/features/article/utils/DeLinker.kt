/*
 * Turns a link into plain, inert text: the span neither reacts to taps nor changes the text's
 * appearance, and the companion checks urls against a fixed set of substrings.
 */
package com.alravik.android.news.features.article.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class DeLinker : ClickableSpan() {
    override fun onClick(widget: View) {
    }

    /**
     * Leaving this empty skips ClickableSpan's default link color and underline, so the text looks
     * like the text around it.
     */
    override fun updateDrawState(ds: TextPaint) {
    }

    companion object {
        /**
         * Returns true if the url contains any one of the listed substrings, anywhere in the url.
         */
        fun shouldRemoveLink(url: String): Boolean {
            return url.contains(".mimecast") ||
                    url.contains(".gannettdigital.") ||
                    url.contains("presto.") || url.contains("presto-")
        }
    }
}
