/*
 * Taps the article menu's text size item five times and, after each tap, waits until the
 * paragraph's size equals the expected step. From the default of 16, the steps go up to the
 * largest, wrap to the smallest and end back on the default, so the article closes at its starting
 * size.
 */
package com.alravik.android.news.features.article

import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The article menu's text size choice: each tap steps the body to the next size, after the largest back to the smallest. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class TextSizeTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun eachTextSizeStepGivesTheBodyItsOwnSize() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        val paragraph = "Fares stay the same for the first year."
        // The paragraph is looked up again on every call, so a body view that is rebuilt after a
        // size change is still the one read.
        fun bodySize() = waitFor("the article body") { article.findText(paragraph) as TextView? }.textSize

        assertEquals(16f, bodySize()) // medium, the default (px at this screen's density of 1)
        val sizes = listOf(18f, 20f, 22f, 14f, 16f)
        for (size in sizes) {
            shadowOf(article).clickMenuItem(R.id.button_articleTextSize)
            // Only an exact match ends the wait, so a skipped or repeated step never satisfies it.
            waitFor("the body at ${size}px") { bodySize().takeIf { it == size } }
            // The screenshot is taken once, at the largest step, before the next tap wraps the
            // size around.
            if (size == 22f) show(article, "article-text-largest")
        }
    }
}
