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
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Below the story: a "more like this" card (a story that shares the story's topic, from the
 * content server) and the related stories of the front it was opened from.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class RelatedStoriesTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() { server.StubServers.start(8089) }

        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    @Before
    fun startProviders() = UserRun.startProviders()

    @Test
    fun moreLikeThisAndRelatedStoriesFollowTheStory() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        article.scrollTo("Send feedback about this story")
        val card = article.scrollTo("MORE LIKE THIS").parent as android.view.ViewGroup
        val headline = waitFor("the more like this story") {
            card.findViewById<TextView>(R.id.headline).text.toString().ifEmpty { null }
        }
        println("more like this: $headline")
        article.scrollTo("MORE FROM SPRINGFIELD DAILY NEWS")
        article.scrollTo("Transit agency tests electric buses")
        show(article, "article-related")
    }
}
