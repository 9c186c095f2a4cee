/*
 * Keeps one application-wide WebView for the e-edition page, built on the first getWebView call
 * and reused on later visits. From construction it watches the subscription login key and user. A
 * change from the values captured at startup wipes all cookies. A present key or user reloads the
 * paper URL with its cookies set. Before pages load, the WebView client checks whether the paper
 * host lacks its gup_lsid cookie and reloads the paper URL if so. New-window requests go to the
 * callback from the latest getWebView call.
 */
package com.alravik.android.news.features.e_edition

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import com.alravik.android.ads.ConsentService
import com.alravik.android.common.ui.view.DarkeningWebView
import com.alravik.android.extensions.setCookies
import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds onto a webview instance when the user navigates out of the epaper screen.
 * When navigating back to the epaper screen we won't need to create a new webview.
 */
@Singleton
class ENewspaperWebViewHolder @Inject constructor(
    subscriptionRepository: SubscriptionRepository,
    private val getEEditionUrlUseCase: GetEEditionUrlUseCase,
    @ApplicationContext val context: Context
) {
    /**
     * Stays null until getWebView runs, so earlier login changes only clear cookies and the safe
     * calls in loadPaperUrl do nothing.
     */
    private var webView: WebView? = null
    /**
     * Replaced on every getWebView call, so onCreateWindow always reports to the screen that asked
     * most recently.
     */
    private lateinit var callback: EEditionViewModel.NewWindowCallback

    // Capture initial login and user values.
    private val initialLlsValue = subscriptionRepository.llsKey.value
    /**
     * Property initializers run before the init block, so the observers below compare against
     * these startup values.
     */
    private val initialUserIdValue = subscriptionRepository.gupUser.value?.guid

    init {
        subscriptionRepository.llsKey.observeForever { llsKey ->
            // Clear cookies if the user made any login updates.
            if (llsKey != initialLlsValue) {
                clearCookies()
            }

            // An empty or null key skips the reload, but cookies may already have been cleared
            // above.
            if (!llsKey.isNullOrEmpty()) {
                loadPaperUrl()
            }
        }

        subscriptionRepository.gupUser.observeForever { user ->
            // Clear cookies if the user made any login updates.
            if (user?.guid != initialUserIdValue) {
                clearCookies()
            }

            if (user?.guid != null) {
                loadPaperUrl()
            }
        }
    }

    /**
     * Cookies for the paper URL, including the consent targeting value, are set before the load so
     * the first request carries them; the URL is rebuilt from current config on each call.
     */
    private fun loadPaperUrl() {
        webView?.setCookies(
            getEEditionUrlUseCase().toString(),
            ConsentService.getTargetingCookieValue(context)
        )
        webView?.loadUrl(getEEditionUrlUseCase().toString())
    }

    /**
     * Removes cookies for every site, not just the paper host; flush persists the removal.
     */
    private fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private fun applySettings(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * True only when the URL's host equals the paper host and that host has no cookie string or
     * one without "gup_lsid"; a null URL or another host gives false.
     */
    private fun lsidCookieMissing(url: Uri?): Boolean {
        val paperUri = getEEditionUrlUseCase.invoke()
        val paperCookieString = CookieManager.getInstance().getCookie(paperUri.host)
        return url?.host == paperUri.host && (
            paperCookieString == null ||
                !paperCookieString.contains("gup_lsid")
            )
    }

    /**
     * Settings, clients and the first load happen only when the view is created; later calls just
     * swap the callback and return the same view.
     */
    fun getWebView(callback: EEditionViewModel.NewWindowCallback): WebView {
        this.callback = callback
        if (webView == null) {
            webView = DarkeningWebView(context).apply {
                applySettings(this)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.setSupportMultipleWindows(true)
                // Appending happens once, because the view is created once; rebuilding settings on
                // a reused view would repeat the suffix.
                settings.userAgentString = "${settings.userAgentString} ${context.getString(R.string.app_user_agent)}"

                webViewClient = object : EEditionWebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        val uri = Uri.parse(url)
                        // Stops the page that lacks the login cookie and reloads the paper URL,
                        // which sets the cookies first.
                        if (lsidCookieMissing(uri)) {
                            // reload the correct url to fix the login
                            stopLoading()
                            loadPaperUrl()
                        }
                    }

                    // Returning true cancels the requested navigation, since loadPaperUrl has
                    // already started the replacement load.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        val uri = request?.url
                        if (lsidCookieMissing(uri)) {
                            loadPaperUrl()
                            return true
                        }
                        return super.shouldOverrideUrlLoading(view, request)
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        val history = view?.copyBackForwardList()
                        // The index of the entry before the current page: with three entries and
                        // current index 2 this gives 1; on the first page it is -1, and a null
                        // history gives -2, so both are skipped.
                        val currentIndex = (history?.currentIndex ?: -1) - 1
                        if (currentIndex >= 0) {
                            val item = history?.getItemAtIndex(currentIndex)
                            // Since && binds tighter than ||, history is cleared when the previous
                            // page was a login or subscriber-only page or the same URL, or when
                            // both pages have the mobile subscriber license type, so Back cannot
                            // return to them.
                            if ((item?.url?.contains("login") == true ||
                                    item?.url?.contains("subscriber-only-access-enews") == true ||
                                    item?.url == url) ||
                                item?.url?.contains("licenseType=mobile_subscriber") == true &&
                                url?.contains("licenseType=mobile_subscriber") == true
                            ) {
                                clearHistory()
                            }
                        }
                    }
                }

                webChromeClient = object : WebChromeClient() {
                    // Returning true tells WebView the host handles the new window; the callback
                    // receives resultMsg to complete it.
                    override fun onCreateWindow(
                        originalWebview: WebView?,
                        isDialog: Boolean,
                        isUserGesture: Boolean,
                        resultMsg: Message?
                    ): Boolean {
                        this@ENewspaperWebViewHolder.callback.newWindow(resultMsg)
                        return true
                    }
                }
            }
            // The first load only runs here; a reused view keeps whatever page it last showed.
            loadPaperUrl()
        }
        return webView!!
    }
}
