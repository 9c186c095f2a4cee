/*
 * Opens a story from the home front, triggers the article menu's share item, and checks the
 * chooser intent that the share screen starts. It then swipes the article pager to the next story
 * and checks the share again. The local assertShared helper runs once per story and is only called
 * after the article activity has been followed. Because the second call expects the next story's
 * headline, the share has to follow the pager's current page.
 */
package com.alravik.android.news.features.base

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A story's Share (the article menu) hands the chooser a message with the story's headline and its address on the site. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class ShareTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun shareGivesTheChooserTheHeadlineAndUrlOfTheStoryOnScreen() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        fun assertShared(headline: String, path: String) {
            // clickMenuItem returns false while the item can't be handled, and takeIf { it } turns
            // that into null, so the block gives a value only once the click went through.
            waitFor("the story's content") { shadowOf(article).clickMenuItem(R.id.button_articleShare).takeIf { it } }
            // The share item starts a share activity first. The chooser is the next activity that
            // one starts, read from its Robolectric shadow.
            val chooser = waitFor("the chooser") { shadowOf(follow(article, ActivityShare::class.java)).nextStartedActivity }
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps the real send intent under EXTRA_INTENT, whose EXTRA_TEXT holds
            // the message. The two !! make a missing intent or text fail right here.
            val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            // The stand-in's address, on the site's host (Utils.getAppHostUrl).
            assertTrue(text, text.startsWith("Check out this story from Springfield Daily News: $headline\n")
                    && text.endsWith("\nhttp://www.springfield-news.example:8089$path"))
        }
        assertShared("City council approves new bus routes", "/story/news/7000002/")
        val pager = article.findViewById<ViewPager>(R.id.article_view_pager)
        pager.setCurrentItem(pager.currentItem + 1, true) // a swipe to the next story
        assertShared("Tigers rally late to win home opener", "/story/sports/7000004/")
    }
}
