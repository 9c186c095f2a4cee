/*
 * A callback that receives the anchor name of a tapped in-page link.
 */
package com.alravik.android.news.features.article.utils

interface LocalHrefLinkClickHandler {
    fun onLocalLinkClicked(url: String)
}
