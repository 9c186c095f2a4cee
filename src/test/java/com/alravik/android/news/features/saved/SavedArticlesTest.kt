/*
 * Saves two stories from the article pager through the options menu's bookmark item. It checks
 * that both appear on the Saved Articles list reached through Sections and settings. It then
 * removes one from its standalone story screen and checks that the list keeps only the other.
 * Every tap goes through the bookmark helper, and each tap is followed by a wait for the opposite
 * title, so each save or removal is confirmed before the test moves on.
 */
package com.alravik.android.news.features.saved

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.back
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Saved stories: two saved from the article pager are listed under Sections, settings, General, Saved Articles;
 * a saved story opens with its bookmark saying so, and removing it there leaves the other on the list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SavedArticlesTest {

    @get:Rule
    val run = UserRun.Process()

    /** Waits until the screen's bookmark item reads [title], then taps it when [andTap]. */
    private fun bookmark(screen: Activity, title: String, andTap: Boolean = false) {
        // The block returns null while the options menu is absent or the bookmark's title differs,
        // so the wait holds until the menu has been rebuilt with the expected state.
        waitFor("the bookmark item to read \"$title\"") {
            shadowOf(screen).optionsMenu?.findItem(R.id.menuButtonBookmark)?.takeIf { it.title == title }
        }
        // The bookmark is an options menu item, so it is clicked through the shadow activity's
        // menu handling rather than through a view.
        if (andTap) shadowOf(screen).clickMenuItem(R.id.menuButtonBookmark)
    }

    @Test
    fun storiesSavedInThePagerAreListedAndRemovingOneLeavesTheOther() {
        val front = UserRun.homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        // Tapping "Save story" should flip the title to "Remove from saved"; waiting for that
        // title confirms the save before the pager moves.
        bookmark(article, "Save story", andTap = true)
        bookmark(article, "Remove from saved")
        val pager = article.findViewById<ViewPager>(R.id.article_view_pager)
        pager.setCurrentItem(pager.currentItem + 1, true) // a swipe to the next story
        bookmark(article, "Save story", andTap = true)
        bookmark(article, "Remove from saved")
        back(article, front)

        front.tap("Sections")
        // Waiting for SPORTS makes sure the Sections screen has loaded before the settings gear is
        // clicked.
        waitFor("the sections list") { front.findText("SPORTS") }
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("General")
        front.tap("Saved Articles")
        // show sits in finally, so it runs whether the waits succeed or time out.
        try {
            waitFor("both saved stories") { front.findText("Tigers rally late to win home opener") }
            waitFor("both saved stories") { front.findText("City council approves new bus routes") }
        } finally { show(front, "saved-articles") }

        front.tap("City council approves new bus routes")
        val story = follow(front, ActivityStandaloneNews::class.java)
        // The standalone screen opens with the title "Remove from saved" because the story is
        // saved; tapping it removes the story, and the title returns to "Save story".
        bookmark(story, "Remove from saved", andTap = true)
        bookmark(story, "Save story")
        back(story, front)
        // true.takeIf yields a value only once the headline is gone, which turns an absence into a
        // condition the wait can meet.
        waitFor("the removed story to leave the list") { true.takeIf { front.findText("City council approves new bus routes") == null } }
        waitFor("the other saved story") { front.findText("Tigers rally late to win home opener") }
    }
}
