package com.alravik.android.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri

/**
 * Catches the "subscribe" links of our own site inside web views and opens the app's
 * subscription offer screen instead of the web page.
 */
class WebViewSubscriptionHeaderHandler(
    private val baseUrl: String?,
    private val subscriptionPreviewHandler: SubscriptionPreviewHandler,
    private val entryPoint: String,
    private val context: Context
) {

    /**
     * True when the URL was a subscription link of [baseUrl]'s host and the offer screen was
     * opened; false leaves the URL to the web view.
     */
    fun handleUrl(url: String?): Boolean {
        val uri = url?.let { Uri.parse(it) } ?: return false
        // A baseUrl without a scheme parses to no host and is used whole as the host, e.g.
        // "news.host".
        val host = baseUrl?.let { Uri.parse(it).host ?: it } ?: return false
        // The leading dot matches subdomains such as "m.news.host" but not "othernews.host".
        val isOwnHost = uri.host?.let { it == host || it.endsWith(".$host") } ?: false
        // Example: "/a/subscribe/" trims to "/a/subscribe" and matches, as does
        // "/subscribe/plans"; "/subscribers" doesn't.
        val isSubscribeLink = uri.path?.trimEnd('/')?.let {
            it.endsWith("/subscribe") || it.contains("/subscribe/")
        } ?: false
        val activity = findActivity(context)
        if (isOwnHost && isSubscribeLink && activity != null) {
            subscriptionPreviewHandler.showPreview(activity, null, false, entryPoint, false)
            return true
        }
        return false
    }

    /**
     * Activity is itself a ContextWrapper, so it must be checked first; the chain ends at a base
     * context that is neither.
     */
    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
