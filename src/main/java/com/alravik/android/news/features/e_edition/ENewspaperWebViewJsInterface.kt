package com.alravik.android.news.features.e_edition

import android.webkit.JavascriptInterface

/**
 * Shim [JavascriptInterface] class that allows custom functionality to be attached to ePaper
 * menu actions that can't be inferred via the standard Android [WebView] integration.
 */
class ENewspaperWebViewJsInterface(
    private val downloadListener: ENewspaperDownloadListener
) {
    /**
     * Called from page script, not the main thread; the name is reduced to its last path segment
     * by download.
     */
    @JavascriptInterface
    fun downloadFile(href: String, name: String) {
        downloadListener.download(
            url = href,
            name = name
        )
    }

    @JavascriptInterface
    fun close() {
        downloadListener.dismiss()
    }

    companion object {
        /**
         * Page script reaches these methods under this global name, so it must match what the page
         * calls.
         */
        const val NAME: String = "TaWebView"
    }
}
