package com.alravik.android.subscriptions

import android.webkit.WebView

/**
 * The login web view's client: the account site's app:// callbacks (cancel, success,
 * authenticated) go to a GupWebViewClientListener that turns them into GupListener events.
 */
class GupWebViewClient(webView: WebView, anonymousId: String?, listener: GupListener) :
    AppWebViewClient(
        GupWebViewClientListener(webView, anonymousId, listener),
        arrayOf("app://login-cancel/", "app://login-success/", "app://login-authenticated/")
    )
