package com.alravik.android.news.features.puzzles

import android.view.View
import android.webkit.WebView
import com.alravik.android.crosswords.ui.activity.ActivityCrosswords
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.promo_detail.ActivityPromo
import com.alravik.android.news.features.video.ActivityVideo
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Puzzles tab and the settings' crossword entry open the crosswords screen (a stand-in: the module is not in this build); Sudoku. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class PuzzlesTest {

    @get:Rule
    val run = UserRun.Process()

    /** A phone's bar of five is full before Puzzles (after the obituaries tab); a tablet's bar has it. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun puzzlesTabOpensTheCrosswordsScreen() {
        // This test runs on the tablet qualifiers, where the bar has room for the Puzzles tab.
        val front = UserRun.homeFront()
        front.tap("Puzzles")
        val crosswords = UserRun.follow(front, ActivityCrosswords::class.java)
        show(crosswords, "puzzles")
        // The crosswords screen shows one text ending in its route; single() fails if it shows
        // none or more than one, and "/" is the tab's entry route.
        assertTrue(crosswords.texts().single().endsWith("Route: /"))
    }

    /** Settings, Notifications lists the crossword entry (the crosswords screen is present), which opens its notification settings. */
    @Test
    fun crosswordNotificationsOpenTheCrosswordsScreen() {
        val front = UserRun.homeFront()
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("Notifications")
        front.tap("Crossword Notifications")
        val crosswords = UserRun.follow(front, ActivityCrosswords::class.java)
        // The notification entry must open the crosswords screen on its manage-notifications route
        // rather than the root.
        assertTrue(crosswords.texts().single().endsWith("Route: /crossword/managenotifications"))
    }

    /** The nav module named sudoku (type sudoku) is listed under Sections on a tablet; a phone's list leaves it out (SectionUtils). */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun sudokuOpensThePromoScreenAfterItsPreroll() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        front.tap("SUDOKU")
        // The sudoku module passes through ActivityVideo for its preroll before ActivityPromo;
        // both hops are followed in that order.
        val promo = UserRun.follow(UserRun.follow(front, ActivityVideo::class.java), ActivityPromo::class.java)
        waitFor("the sudoku page") {
            // Only the prefix is matched, so any query appended to the page address does not
            // matter.
            shadowOf(promo.findViewById<WebView>(R.id.promo_webview)).lastLoadedUrl?.takeIf { it.startsWith("http://localhost:8089/pages/sudoku.html") }
        }
        show(promo, "sudoku")
    }
}
