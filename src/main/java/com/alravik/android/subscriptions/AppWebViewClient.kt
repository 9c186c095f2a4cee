package com.alravik.android.subscriptions

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.HashMap

/**
 * A WebViewClient that handles app callbacks. Implementations must define what messages are intercepted
 */
open class AppWebViewClient(private val listener: AppWebViewClientListener?, private val appMessages: Array<String>, val allowMailTo: Boolean = false) : WebViewClient() {

    /**
     * A callback interface that Client must
     * implement to handle message handled
     */
    interface AppWebViewClientListener {

        fun onError(errorCode: Int, message: String, failingUrl: String)

        fun onHandleAppUrl(url: String, returnParams: Map<String, String?>) : Boolean
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        listener?.onError(errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        url?.let {
            // Cookies are split on ";" and then on "=". For example, " atyponid=abc" is trimmed
            // into key atyponid and value abc. The filter uses contains, but only an exact key
            // match is saved.
            val cookies = CookieManager.getInstance()?.getCookie(it)?.split(";")
            cookies?.filter { cookie -> cookie.contains("atyponid") || cookie.contains("cam_eid") }?.forEach { cookie ->
                val keyValue = cookie.trim().split("=")
                val key = keyValue[0]
                val value = keyValue[1]
                if (key == "atyponid") {
                    SubscriptionManager.saveAtyponid(value)
                } else if(key == "cam_eid") {
                    SubscriptionManager.saveCamEid(value)
                }
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

        // Returning true stops the WebView from loading the URL.
        val url = request.url.toString()
        if(MailTo.isMailTo(url)) {
            if(allowMailTo) { view.context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url))) }
            return true
        }

        // Check if this is an app intercept uri.
        if (url.contains("app://")) {

            val sanitizer = UrlQuerySanitizer()
            sanitizer.setAllowUnregisteredParamaters(true)
            sanitizer.unregisteredParameterValueSanitizer = UrlQuerySanitizer.getUrlAndSpaceLegal()
            sanitizer.parseUrl(url)
            val parameterList = sanitizer.parameterList
            val params = HashMap<String, String?>(parameterList.size)
            for (pair in parameterList) { params[pair.mParameter] = pair.mValue }
            val appMessage = appMessages.firstOrNull { url.contains(it) }

            return appMessage?.run { listener?.onHandleAppUrl(this, params) ?: false } ?: true

        } else {
            // Keep telephone links from loading in the WebView.
            return url.contains("tel:")
        }
    }

}
