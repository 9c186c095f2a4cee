/*
 * A link span for in-page "#" anchors: a tap passes the anchor name to a handler instead of
 * opening a url.
 */
package com.alravik.android.news.features.article.utils

import android.view.View

class LocalHrefLink(var clickHandler: LocalHrefLinkClickHandler?, url: String, linkColor: Int) : Linkifier.LinkifierURLSpan(url, linkColor) {

    override fun onClick(widget: View) {
        // removePrefix strips one leading "#", so "#notes" reaches the handler as "notes"; a null
        // handler makes the tap do nothing.
        clickHandler?.onLocalLinkClicked(url.removePrefix("#"))
    }

    companion object {
        fun isLocalLink(url: String): Boolean {
            return url.startsWith("#")
        }
    }
}
