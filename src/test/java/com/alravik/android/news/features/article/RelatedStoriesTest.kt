/*
 * Opens a story from the front, reads the headline on its more-like-this card, taps it into the
 * standalone story screen, then checks that screen and scrolls the article on to its related
 * stories. The article activity is still used after the standalone screen opens, so the later
 * scrolls act on the article's own views.
 */
package com.alravik.android.news.features.article

import android.view.ViewGroup
import android.widget.TextView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Below the story: a "more like this" card (a story the RecAI stand-in recommends, as the served
 * A/B value picks), which a tap opens, and the related stories of the front it was opened from.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class RelatedStoriesTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun moreLikeThisAndRelatedStoriesFollowTheStory() {
        val front = homeFront()
        front.scrollTo("Downtown bakery expands to second store")
        front.tap("Downtown bakery expands to second store")
        val article = follow(front, ActivityArticle::class.java)
        // The feedback line is scrolled to first, bringing the end of the story on screen before
        // the card is looked for.
        article.scrollTo("Send feedback about this story")
        // The card is the parent of its label text, so the headline view is looked up inside that
        // card rather than across the whole screen.
        val card = article.scrollTo("MORE LIKE THIS").parent as ViewGroup
        val headline = waitFor("the more like this story") {
            // An empty headline counts as not loaded: ifEmpty turns it into null, so waitFor keeps
            // waiting until the card's headline is filled in.
            card.findViewById<TextView>(R.id.headline).text.toString().ifEmpty { null }
        }
        article.tap(headline)
        val story = follow(article, ActivityStandaloneNews::class.java)
        // The standalone screen must show the same headline text, which ties the tap to the story
        // it opened.
        waitFor("the recommended story") { story.findText(headline) }
        article.scrollTo("MORE FROM SPRINGFIELD DAILY NEWS")
        article.scrollTo("Our view: fix the bridges before the next flood")
        show(article, "article-related")
    }
}
