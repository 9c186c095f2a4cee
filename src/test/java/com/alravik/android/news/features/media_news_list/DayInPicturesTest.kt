/*
 * Opens the Sections list from the home front, taps the DAY IN PICTURES entry, and waits for a
 * gallery from its feed. Each screen is shown whether or not its wait succeeds.
 */
package com.alravik.android.news.features.media_news_list

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Day in Pictures, a photo-gallery module of the served nav config, lists the galleries and videos of its feed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class DayInPicturesTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun dayInPicturesListsTheGalleries() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        // finally makes show run even when the wait fails, so the screen at the point of failure
        // is kept.
        try { waitFor("the sections list", 10) { front.findText("DAY IN PICTURES") } } finally { show(front, "sections") }
        front.tap("DAY IN PICTURES")
        // The gallery wait gets 15, against the list's 10, since the feed is only requested after
        // the tap.
        try { waitFor("the gallery", 15) { front.findText("Photos: flooding in the river towns") } } finally { show(front, "day-in-pictures") }
    }
}
