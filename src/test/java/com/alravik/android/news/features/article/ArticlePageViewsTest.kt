package com.alravik.android.news.features.article

import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Each article shown, the opened one and the next one swiped to, is a page view: a screen view
 * with the story's id and section for Google Analytics and a page view of its address for Parse.ly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ArticlePageViewsTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun openingAndSwipingRecordAPageViewOfEachArticle() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        // The opened story is expected under id 7000002 in the "news" section.
        awaitPageView("7000002", "news")

        val pager = article.findViewById<ViewPager>(R.id.article_view_pager)
        // This moves the pager one story on with smooth scrolling. The next story is expected to
        // be 7000004 in "sports".
        pager.setCurrentItem(pager.currentItem + 1, true) // a swipe to the next story
        awaitPageView("7000004", "sports")
    }

    private fun awaitPageView(id: String, section: String) {
        waitFor("the screen view of $id") {
            // firstOrNull gives null until the screen view is logged, which keeps waitFor polling.
            AnalyticsUtility.getGaAnalyticsEventsLogger(app).events.firstOrNull {
                it.eventName == "screen_view_g" && it.params["d089_content_id"] == id
            }
        }.also { assertEquals(it.params.toString(), section, it.params["d095_content_ssts_section"]) }
        waitFor("the Parse.ly page view of $id") {
            ShadowLog.getLogsForTag("ParselyTracker").firstOrNull {
                it.msg == "Queued pageview http://localhost:8089/story/$section/$id/"
            }
        }
    }
}
