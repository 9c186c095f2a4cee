/*
 * Opens the first story on the front, waits for its key points label, finds both bullet texts and
 * checks their vertical order from window coordinates. Edges that touch still pass, because each
 * check allows a bottom equal to the next top.
 */
package com.alravik.android.news.features.article

import android.view.View
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The story's key points: the label above its bullets, each bullet below the one before. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class KeyPointsTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun theKeyPointsLabelStandsAboveItsBullets() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        // waitFor keeps asking until findText returns a view, so the bullets below are looked up
        // once, after the label has shown; a bullet still missing then fails on the null
        // assertion.
        val label = waitFor("the key points") { article.findText("Key Points") }
        val first = article.findText("The council voted 6-1 on Tuesday to add four bus routes.")!!
        val second = article.findText("The routes link the east side with the hospital district and start in March.")!!
        show(article, "article-key-points")
        assertTrue("the label ends above the first bullet", bottom(label) <= top(first))
        assertTrue("the bullets do not overlap", bottom(first) <= top(second))
    }

    /**
     * getLocationInWindow fills the array with x then y, so index 1 is the top edge in window
     * pixels.
     */
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /**
     * A top of 120 and a height of 40 give 160, which passes against a next top of 160.
     */
    private fun bottom(view: View) = top(view) + view.height
}
