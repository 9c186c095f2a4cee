package com.alravik.android.news.features.article

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Below the story: the related stories of the front it was opened from. (The more-like-this card
 * takes the RecAI source that the served A/B value picks; it shows only for a reader with a
 * personalization id.)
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
        article.scrollTo("MORE FROM SPRINGFIELD DAILY NEWS")
        article.scrollTo("Our view: fix the bridges before the next flood")
        show(article, "article-related")
    }
}
