/*
 * Hosts a feedback survey in a JavaScript-enabled WebView. It loads the survey URL from the
 * intent, or from the app configuration when the intent has none. When each page finishes loading,
 * it fills known form fields with the app name, subscription status and entry point. Navigating to
 * popUrl, pressing the toolbar up button, or pressing back with no web history closes the screen.
 * Hilt injects the analytics and configuration fields before onCreate runs.
 */
package com.alravik.android.news.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FeedbackActivity: Hilt_FeedbackActivity() {
	companion object {
		/**
		 * This is compared against the "FEEDBACK_LOCATION" extra to tell whether feedback was
		 * opened from an article.
		 */
		val ARTICLE_INTENT_KEY = "feedback_article_intent"
	}

	@Inject lateinit var analytics: IAnalyticsService

	@Inject
	lateinit var appConfig: IApplicationConfiguration

	/**
	 * True only when the screen was opened from article content. It chooses both the analytics key
	 * and the value written into the form.
	 */
	var isFromContent : Boolean = false
	/**
	 * The survey can close this screen by navigating to this exact URL. The same URL is also
	 * written into a form field.
	 */
	var popUrl: String = "app://pop"
	lateinit var webView: WebView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.settings_feedback_survey_activity)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayShowHomeEnabled(false)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		setToolbarTitleDefault()

		val popLocation = intent.getStringExtra("FEEDBACK_LOCATION")
		// A missing extra gives null, and equals then returns false, so screens opened without an
		// extra count as settings.
		isFromContent = popLocation.equals(ARTICLE_INTENT_KEY, ignoreCase = true)
		analytics.trackFront(
			getString(if (isFromContent) {
				R.string.formstack_content_key
			} else {
				R.string.formstack_settings_key
			}),
			false,
			applicationContext, null)

		webView = findViewById<WebView>(R.id.webview_survey)
		webView.settings.javaScriptEnabled = true
		// The app marker is appended to the default user agent rather than replacing it.
		webView.settings.userAgentString = webView.settings.userAgentString + " " + getString(R.string.app_user_agent)


		// load survey url from intent.  fallback to app config
		val intentUrl = intent.getStringExtra(StringTags.URL)
		val url =
			if (intentUrl != null) {
				intentUrl
			}
			else {
				appConfig.feedbackUrl
			}
		webView.loadUrl(url)

		webView.webViewClient = object: WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				if (request != null) {
					// Only an exact string match closes the screen, and returning true stops the
					// WebView from loading that URL.
					return if (request.url.toString() == popUrl) {
						onBackPressed()
						true
					} else {
						super.shouldOverrideUrlLoading(view, request)
					}
				} else {
					// With no request, returning false lets the WebView load the page itself.
					return false
				}
			}

			override fun onPageFinished(view: WebView?, url: String?) {
				super.onPageFinished(view, url)

				// Pre-fill the survey form fields
				if (view != null) {
					// This runs after every page load, including pages after the form is
					// submitted, so it only has an effect on pages that contain these element ids.
					view.evaluateJavascript("""
                                document.getElementById('field132211844').value="Euclid Android"
                                document.getElementById('field132211849').value="${SubscriptionManager.hasSubscriptionAccess(applicationContext)}"
                                document.getElementById('field132211845').value="${getString(R.string.app_name)}"
                                document.getElementById('field132211847').value="${ if (isFromContent) { "content" } else { "settings" }}"
                                document.getElementById('field132211843').value="$popUrl"
                            """){
						}
				}

			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				// The toolbar up arrow does the same as the system back button.
				onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		if (event.action == KeyEvent.ACTION_DOWN) {
			when (keyCode) {
				KeyEvent.KEYCODE_BACK -> {
					// Back first steps through the WebView history, and it leaves the activity
					// only when there is no page to go back to.
					if (webView.canGoBack()) {
						webView.goBack()
						return true
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event)
	}
}
