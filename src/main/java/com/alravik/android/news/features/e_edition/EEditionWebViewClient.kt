package com.alravik.android.news.features.e_edition

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alravik.android.ads.ConsentService
import com.alravik.android.extensions.setCookies
import java.net.URL

/**
 * WebViewClient implementation for the e-edition.
 * Social, phone and e-mail links are handed to external apps; newsmemory URLs
 * get the native bypass token added when they don't already carry one.
 */
open class EEditionWebViewClient(private val action: (() -> Unit)? = null) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
    ): Boolean {

        val uri = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
        val url = uri.toString()

        val intent = when {

            // Social links are launched with ACTION_VIEW so the matching app or browser handles them.
            listOf("whatsapp", "facebook", "twitter").firstOrNull { url.contains(it) } != null -> {
                Intent(Intent.ACTION_VIEW, uri)
            }
            // Open the phone dialer application.
            url.contains("tel:", true) -> {
                Intent(Intent.ACTION_DIAL, uri)
            }
            // Open the email client application.
            url.contains("mailto:", true) -> {
                Intent(Intent.ACTION_SENDTO, uri)
            }

            // Any other URL is left to the checks below and the WebView.
            else -> null
        }

        val context = view?.context

        // Without a context the intent is dropped and the URL falls through to the bypass checks
        // and then the WebView.
        if (context != null && intent != null) {
            // Launch the other app in its own task.
            try {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Thrown when no installed app can handle the Intent; ignore it.
            }
            // Runs even when no app could handle the intent.
            action?.invoke()
            return true
        }

        else if (URLUtil.isValidUrl(uri.toString()) && uri.isHierarchical) {
            val newsmemoryUrl = URL(uri.toString())

            // True when the URL has no bbchoicetoken yet; this guard stops the reload below from
            // adding the token again and looping.
            val enableNativeBypassIfThereIsATokenOnTheUrl: Boolean = uri.getQueryParameter("bbchoicetoken") == null

            val shouldSetBypassTokenIfThereIsNotOne = newsmemoryUrl.host?.contains("newsmemory") == true

            if (shouldSetBypassTokenIfThereIsNotOne && enableNativeBypassIfThereIsATokenOnTheUrl) {
                // A null view here means there is nothing to load into.
                view ?: return super.shouldOverrideUrlLoading(view, request)

                val enableNativeBypassUrl = uri.buildUpon().appendQueryParameter("bbchoicetoken", "bb_html5").build()

                // Cookies are set for the rewritten URL before it loads so the first request
                // carries the consent value.
                view.setCookies(enableNativeBypassUrl.toString(), ConsentService.getTargetingCookieValue(view.context))

                // Adding a parameter always changes the string, so this only guards against the
                // builder returning the same URL.
                if (enableNativeBypassUrl.toString() != uri.toString()) {
                    view.loadUrl(enableNativeBypassUrl.toString())
                    return true
                }
            }
        }

        return super.shouldOverrideUrlLoading(view, request)
    }
}
