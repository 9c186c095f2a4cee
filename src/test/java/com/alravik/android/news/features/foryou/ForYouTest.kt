/*
 * Opens the For You tab and waits for the heading and for any story from a fixed list of free
 * titles. It then goes to Top Stories, opens the catch-up card, and swipes the pager one page at a
 * time until the end text appears. Texts seen on each page are collected into a set. The final
 * check needs at least one of them that is longer than twenty characters to be no longer on screen
 * at the end. The finally blocks make show run whether or not a wait succeeds.
 */
package com.alravik.android.news.features.foryou

import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** For You: the RecAI stand-in's recommendations (stubs/server/Recommendations.java); catch-up: the home
 *  front's card opens the catch-up pager, swiped through its stories to the end. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ForYouTest {

    @get:Rule
    val run = UserRun.Process()

    // The stand-in's free stories, which it recommends to a visitor with no views (premium and metered left out).
    private val free = listOf("Storm brings flooding to river towns", "City council approves new bus routes",
        "School board weighs later start times", "Lakers guard sets school scoring record",
        "Our view: fix the bridges before the next flood", "Transit agency tests electric buses",
        "Photos: flooding in the river towns", "Video: Tigers' winning drive", "Video: Lakers guard's record night",
        "Sports highlights", "Riverton opens its new riverside park", "Riverton mill reopens as a market hall",
        "Obituary: Ruth Alvarez, 91, founded the town library", "Obituary: Walter Brooks, 78, coached three state champions")

    @Test
    fun forYouShowsRecommendationsAndCatchUpEnds() {
        val front = UserRun.homeFront()
        front.tap("For You")
        waitFor("Recommended for You") { front.findText("Recommended for You") }
        // Any one listed title is enough; the order of the recommendations is not checked.
        try { waitFor("a recommended story") { front.texts().firstOrNull { it in free } } } finally { show(front, "foryou") }

        front.tap("Top Stories")
        front.scrollTo("Catch up now")
        front.tap("Catch up now")
        try { waitFor("the catch-up screen") { front.findText("Catch up in minutes") } } finally { show(front, "catch-up") }
        val pager = front.findViewById<ViewPager>(R.id.pager)
        val stories = mutableSetOf<String>()
        while (front.findText("You're all caught up") == null) { // the user swipes to the next page
            // Guards the loop: reaching the adapter's last page without the end text fails the
            // test instead of looping forever. With 5 pages, for example, a move is allowed only
            // from pages 0 to 3.
            assertTrue("swiped past the last page", pager.currentItem < pager.adapter!!.count - 1)
            pager.currentItem = pager.currentItem + 1
            // Every text on the page is added, headlines and labels alike, and the set drops
            // repeats.
            waitFor("page ${pager.currentItem}") { front.texts() }.forEach { stories += it }
        }
        show(front, "caught-up")
        // The length filter leaves out short labels, so only a longer text seen earlier and now
        // gone counts.
        assertTrue(stories.toString(), stories.any { front.findText(it) == null && it.length > 20 })
    }
}
