package com.alravik.android.news.settings

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.alravik.android.utils.StringTags

/**
 * Shows a legal or account web page (terms, privacy, do-not-sell, account deletion) whose URL comes
 * in the intent under URL_TAG, with the title under StringTags.TITLE when there is one.
 */
class ActivityLawyerese : SettingsActivity() {

    companion object {
        /**
         * Extra key for the page URL. Without it the page stays empty.
         */
        const val URL_TAG = "LAWYERESE_URL"
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = setUpWebPage(intent.getStringExtra(StringTags.TITLE), intent.getStringExtra(URL_TAG))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first steps through the WebView's history. The activity only closes when there is
        // none left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}

/**
 * The settings screens that show one web page share this: the toolbar with the given title (or
 * the default one), and a JavaScript-enabled WebView that keeps links inside itself. A null URL
 * leaves the page empty.
 */
internal fun SettingsActivity.setUpWebPage(title: String?, url: String?, client: WebViewClient = WebViewClient()): WebView {
    setContentView(R.layout.settings_webview_activity)
    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    if (title != null) setToolbarTitle(title) else setToolbarTitleDefault()
    val webView = findViewById<WebView>(R.id.settings_webview)
    // JavaScript is enabled for every page loaded through this function.
    webView.settings.javaScriptEnabled = true
    // Setting a client keeps tapped links inside the WebView instead of handing them to a browser.
    webView.webViewClient = client
    // A null URL loads nothing and leaves the page blank.
    url?.let { webView.loadUrl(it) }
    return webView
}
