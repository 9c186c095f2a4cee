package com.alravik.android.news.features.promo_detail

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.front.ActivityNavigation
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The promo web screen (ActivityPromo): the breaking item's in-depth page; a coupon link must name its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class PromoTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun theBreakingItemsInDepthLinkOpensItsPage() {
        val front = UserRun.homeFront()
        front.tap("BREAKING: River crests at record level")
        val promo = follow(front, ActivityPromo::class.java)
        // An in-depth page loads from the site's host (PromoViewContainer, Utils.getAppHostUrl).
        waitFor("the in-depth page") {
            // lastLoadedUrl is null before the first load; an empty string parses to a Uri without
            // a host, so the wait keeps polling instead of throwing.
            Uri.parse(shadowOf(promo.findViewById<WebView>(R.id.promo_webview)).lastLoadedUrl ?: "")
                .takeIf { it.host == "www.springfield-news.example" && it.path == "/in-depth/news/7000001/" }
        }
    }

    @Test
    fun aCouponLinkWithoutAUrlIsRefused() {
        val front = UserRun.homeFront()
        // The coupon link carries no url, so there is no page for the promo screen to name.
        val deepLink = UserRun.open(ActivityDeepLink::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("alraviknews://coupon")))
        // DeepLinkUtilities maps a coupon link only with its url: without it the headlines open.
        val headlines = follow(deepLink, ActivityNavigation::class.java)
        // The headline shows that the headlines front actually loaded, not just that the activity
        // started.
        waitFor("the headlines") { headlines.findText("City council approves new bus routes") }
    }
}
