package com.alravik.android.news.features.article

import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Below the story: a "more like this" card (for a reader without a subscription, a premium story
 * on the story's topic: the Economy story's is the jobless rate) and the related stories of the
 * front it was opened from.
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
        article.scrollTo("Send feedback about this story")
        val card = article.scrollTo("MORE LIKE THIS").parent as android.view.ViewGroup
        val headline = waitFor("the more like this story") {
            card.findViewById<TextView>(R.id.headline).text.toString().ifEmpty { null }
        }
        assertEquals("Local jobless rate falls to five-year low", headline)
        article.scrollTo("MORE FROM SPRINGFIELD DAILY NEWS")
        article.scrollTo("Our view: fix the bridges before the next flood")
        show(article, "article-related")
    }
}
