package com.alravik.android.news.features.article

import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The article paywall for an unpaid user (billing answers unpaid): once the meter's free views
 * (2 in the served atoms config) are spent on metered stories, the next metered story is blocked,
 * and the premium story is blocked after its first paragraph.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class PaywallTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun premiumAndMeteredStoriesAreBlockedForAnUnpaidUser() {
        val front = homeFront()

        // The front lists the metered stories above the premium one, so they come first, as a user scrolls down.
        // Two metered stories are free to read; the third is blocked.
        for (story in listOf("Tigers rally late to win home opener", "Summer music festival announces lineup")) {
            front.scrollTo(story)
            front.tap(story)
            val article = follow(front, ActivityArticle::class.java)
            // Each free story is scrolled to its end, past where a paywall would sit, before
            // checking that none is shown.
            article.scrollTo("Send feedback about this story")
            assertNull(article.findText("You have read your free articles"))
        }
        front.scrollTo("Downtown bakery expands to second store")
        front.tap("Downtown bakery expands to second store")
        // This is the third metered view, one past the meter's two free ones.
        val blocked = follow(front, ActivityArticle::class.java)
        // The paywall text is waited for, not read at once, because it appears once the meter is
        // checked.
        waitFor("the meter's paywall") { blocked.findText("You have read your free articles") }
        show(blocked, "article-paywall-metered")

        // Swiping from the story before it onto the premium story.
        val lakers = UserRun.swipeToPremiumStory(front)
        // The premium story is blocked whatever the meter says.
        waitFor("the premium paywall") { lakers.findText("This is a premium story") }
        // The paywall keeps the first paragraph readable, so that paragraph must also be found.
        waitFor("the first paragraph") {
            lakers.findText("Unemployment in the county fell to 3.1 percent last month, the lowest in five years.")
        }
        show(lakers, "article-paywall-premium")
    }
}
