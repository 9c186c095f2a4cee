/*
 * Builds the account page address from the host name and the path extra, and shows it through
 * setUpWebPage. The page gets a WebViewClient that lets WebViewSubscriptionHeaderHandler decide
 * each navigation. Back walks the web history first.
 */
package com.alravik.android.news.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.utils.SubscriptionPreviewHandler
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The user's account pages on the account site (the setting R.string.account_site_url, given the
 * configured host name), opened at the path given by getProfileLaunchIntent, e.g.
 * "/newsletters/manage/". Subscribe links on those pages open the app's own offer screen.
 */
@AndroidEntryPoint
class ActivityProfile : Hilt_ActivityProfile() {

    companion object {
        /**
         * Private, so getProfileLaunchIntent is the only shown way to put the path into an intent.
         */
        private const val PATH_TAG = "PROFILE_PATH"

        @JvmStatic
        fun getProfileLaunchIntent(context: Context, path: String): Intent =
            Intent(context, ActivityProfile::class.java).putExtra(PATH_TAG, path)
    }

    @Inject
    lateinit var appConfig: IApplicationConfiguration

    @Inject
    lateinit var subscriptionPreviewHandler: SubscriptionPreviewHandler

    @Inject
    lateinit var webViewSubscriptionHeaderHandler: WebViewSubscriptionHeaderHandler

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the path extra opens the site root, "/".
        val url = getString(R.string.account_site_url, appConfig.hostname) + (intent.getStringExtra(PATH_TAG) ?: "/")
        webView = setUpWebPage(getString(R.string.profile_title), url, object : WebViewClient() {
            // Returning true stops the WebView from loading the URL, and false lets it load in
            // place; a null request hands null to handleUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                webViewSubscriptionHeaderHandler.handleUrl(request?.url?.toString())
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Closes the screen only when the WebView has no earlier page to go back to.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
