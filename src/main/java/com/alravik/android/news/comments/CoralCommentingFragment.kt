/*
 * Shows a hosted commenting page for one story in a web view. The page URL is built from the
 * configured comment site plus the story URL, the night-mode setting and the build value. onCreate
 * reads the launch extras, onViewCreated wires the web view to CommentWebView, and onStart loads
 * the page only while isLoaded is false. When the page requests a login host, the client calls
 * onLogin or onRegister, which stop loading, clear isLoaded and open the native sign-in flow. The
 * next onStart then reloads the page with the current login cookies.
 */
package com.alravik.android.news.comments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.alravik.android.ads.ConsentService
import com.alravik.android.comments.R
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.extensions.clearCookies
import com.alravik.android.extensions.setCookies
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

private const val NIGHT_MODE_QUERY_KEY = "nightMode"
private const val STORY_URL_PARAM_NAME = "storyUrl"
private const val BUILD_QUERY_KEY: String = "build"
const val BUILD_QUERY_PHONE_VALUE: String = "build=native-web_i_p"
private const val SCREEN_NAME = "comments"

@AndroidEntryPoint
class CoralCommentingFragment : Hilt_CoralCommentingFragment(R.layout.fragment_coral_commenting) {
    @Inject lateinit var analytics: IAnalyticsService
    @Inject lateinit var prefences: IPreferencesRepository
    @Inject lateinit var config: IApplicationConfiguration


    /**
     * getStoryURL rewrites this field in place, so later calls see the rewritten host.
     */
    private var storyURL: String? = null
    /**
     * Set only from the BUILD extra. displayCoralCommentingInfo reads it, so the launch intent
     * must carry that extra.
     */
    lateinit var buildValue: String
    /**
     * Keeps onStart from reloading the page when the user returns to the screen; the login and
     * register callbacks reset it to force a reload.
     */
    private var isLoaded = false

    lateinit var webviewCoralCommenting: WebView
    lateinit var progressBar: ProgressBar

    /**
     * Called from shouldInterceptRequest, which WebView runs off the UI thread. Stopping the load
     * is therefore posted to the UI thread, while the flag, analytics and login launch run on the
     * calling thread.
     */
    private val onLogin: () -> Unit = {
        requireActivity().runOnUiThread {
            webviewCoralCommenting.stopLoading()
        }
        isLoaded = false
        analytics.setScreenName(SCREEN_NAME)
        SubscriptionManager.launchLogin(requireContext(), null)
    }

    private val onRegister: () -> Unit = {
        requireActivity().runOnUiThread {
            webviewCoralCommenting.stopLoading()
        }
        isLoaded = false
        analytics.setScreenName(SCREEN_NAME)
        SubscriptionManager.launchCreateAccount(requireContext(), "trackingQsps")
    }

    private val onPageFinished: () -> Unit = {
        progressBar.visibility = View.GONE
    }

    /**
     * Replaces every occurrence of the story URL's host text with config.website and keeps the
     * scheme, path and query. For example, a story whose host differs from config.website is
     * requested under config.website. If either host is null, the URL is returned unchanged.
     */
    private fun getStoryURL(): String? {
        val originalDomain = config.website
        val urlDomain = storyURL?.let { Uri.parse(it).host }
        if (urlDomain != null && originalDomain != null) {
            storyURL = storyURL?.replace(urlDomain, originalDomain)
        }
        return storyURL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Extras come from the host activity's intent, not from fragment arguments, and a missing
        // key leaves its field untouched.
        val bundle = activity?.intent?.extras
        bundle?.let {
            it.getString(CommentActivity.STORY_URL)?.let {
                storyURL = it
            }
            it.getString(CommentActivity.BUILD)?.let {
                buildValue = it
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webviewCoralCommenting = view.findViewById(R.id.webview_coral_commenting)
        progressBar = view.findViewById(R.id.progressBar)

        setupWebView()
    }

    override fun onStart() {
        super.onStart()
        // isLoaded becomes true even when displayCoralCommentingInfo returns early, so a missing
        // comment site is reported once per load cycle.
        if (!isLoaded) {
            displayCoralCommentingInfo()
            isLoaded = true
        }

    }

    class CommentWebView(
        val onLogin: () -> Unit,
        val onRegister: () -> Unit,
        val onPageFinished: () -> Unit)  : WebViewClient(){

        /**
         * Matched as a substring of the host, so any host containing this text counts as a login
         * request.
         */
        private val gupLoginSubdomain = "login"
        private val registerQueryParamKey = "requested-state"
        private val guidelinesSelector = "body > div.container > div > section > div > div > div > div.coral-talk-header > p:nth-child(4) > a"
        private val headerSelector = "header"
        private val storyTitleSelector = "story-title"
        private val footerSelector = "footer"
        /**
         * URL of the load now in progress, which lets onPageFinished inject the script once per
         * started page.
         */
        private var urlLoading: String? = null
        /**
         * Runs inside the loaded page as a javascript: URL. It removes the guidelines link's click
         * handler through the page's $ function and hides the first header, story-title and footer
         * elements when they exist. trimMargin strips each line up to its | prefix.
         */
        val script = """javascript:(function(){
|                       
|                       var guidelinesButton = $("$guidelinesSelector");
|                       if(guidelinesButton[0]) guidelinesButton[0].onclick = null;
|                       
|                       var headers = document.getElementsByTagName("$headerSelector");
|                       if(headers[0]) headers[0].style.display='none';
|                       var storyTitles = document.getElementsByClassName("$storyTitleSelector");
|                       if(storyTitles[0]) storyTitles[0].style.display='none';
|                       var footer = document.getElementsByTagName("$footerSelector");
|                       if(footer[0]) footer[0].style.display='none';
|                       
|                   })()""".trimMargin()


        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            request?.url?.let { uri ->
                uri.host?.let { hostname ->
                    if (hostname.contains(gupLoginSubdomain)) {
                        // The presence of the requested-state parameter marks a registration
                        // request; its value is never checked.
                        if (uri.queryParameterNames.contains(registerQueryParamKey)) {
                            onRegister.invoke()
                        } else {
                            onLogin.invoke()
                        }
                    }

                }
            }
            // The request itself is never replaced; the callbacks only stop the load and start
            // native sign-in.
            return super.shouldInterceptRequest(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            urlLoading = url
        }

        override fun onPageFinished(view: WebView, url: String) {

            // Injects the script only when the finished URL matches the started one, then clears
            // it so later finish callbacks for the same load do not inject it again.
            if (urlLoading == url) {
                view.loadUrl(script)
                urlLoading = null
            }
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            // Hides the progress bar as soon as the new page is first drawn.
            onPageFinished.invoke()
        }
    }

    private fun setupWebView() {
        webviewCoralCommenting.webViewClient = CommentWebView(onLogin, onRegister, onPageFinished)
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is set for each web view, here for this view only.
        cookieManager.setAcceptThirdPartyCookies(webviewCoralCommenting, true)
        with(webviewCoralCommenting.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            userAgentString = getString(R.string.app_user_agent)
        }

    }

    private fun displayCoralCommentingInfo() {
        // Without a comment site nothing loads and the progress bar stays visible. The exception
        // is recorded to Crashlytics.
        if (config.commentSite == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("ActivityComments in app without commenting configuration"))
            return
        }
        // The final URL is the comment site with storyUrl, nightMode and build appended, e.g.
        // nightMode=true when the preference is on.
        val builder = Uri.parse(config.commentSite).buildUpon()
        builder.appendQueryParameter(STORY_URL_PARAM_NAME, getStoryURL())
        builder.appendQueryParameter(NIGHT_MODE_QUERY_KEY, prefences.getNightModeEnabled().toString())
        builder.appendQueryParameter(BUILD_QUERY_KEY, buildValue)
        webviewCoralCommenting.settings.userAgentString = getString(R.string.app_user_agent)
        // Logged-in users get cookies set for the comment URL with the consent targeting value;
        // otherwise clearCookies is called on the web view.
        if (SubscriptionManager.isLoggedIn(requireContext())) {
            webviewCoralCommenting.setCookies(
                builder.toString(),
                ConsentService.getTargetingCookieValue(requireContext())
            )
        } else {
            webviewCoralCommenting.clearCookies()
        }

        webviewCoralCommenting.loadUrl("${builder}")

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up walks the web view history first. At the start of the history it falls back
                // to the activity's back handling, where webViewGoBack returns false and the
                // activity closes.
                if (webviewCoralCommenting.canGoBack()) {
                    webviewCoralCommenting.goBack()
                } else {
                    requireActivity().onBackPressed()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns true when a history step was taken, which tells CommentActivity not to close.
     */
    fun webViewGoBack(): Boolean {
        if (webviewCoralCommenting.canGoBack()) {
            webviewCoralCommenting.goBack()
            return true
        }
        return false
    }
}
