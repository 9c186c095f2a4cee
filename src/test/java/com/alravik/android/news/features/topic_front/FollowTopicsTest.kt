/*
 * Drives the app as a user on a phone-sized screen, in one test whose steps must run in order
 * because each uses a screen an earlier step opened. It follows a topic from an article, reaches
 * My Topics through the settings gear, then opens a second topic from the same article. After each
 * follow or unfollow it checks the stored topic names from PreferencesManager, not only what the
 * screen shows.
 */
package com.alravik.android.news.features.topic_front

import android.view.View
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.texts
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.article.ActivityArticle
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Topics: follow one from an article's tags, see its stories in My Topics, open its front, unfollow it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class FollowTopicsTest {

    @get:Rule
    val run = UserRun.Process()

    /**
     * Gives the display names of the stored followed topics in stored order. A newly followed
     * topic comes first: after Transit is followed, the list is Transit then City Council.
     */
    private fun followed() = PreferencesManager.getFollowedTopicsList(UserRun.app).map { it.displayName }

    @Test
    fun followATopicFromAnArticleThenOneOnItsFrontAndUnfollowIt() {
        val front = UserRun.homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        waitFor("the article's topic") { article.findText("City Council") }
        article.tap("Topic follow")
        assertEquals(listOf("City Council"), followed())

        front.tap("Sections") // a phone's bar has no room for My Topics next to For You: it is in the settings
        front.findViewById<View>(R.id.settings_gear).performClick()
        front.tap("General")
        front.tap("My Topics")
        waitFor("the topic's stories in My Topics") { front.findText("Our view: fix the bridges before the next flood") }
        assertEquals(1, front.texts().count { it == "My Topics" }) // its title, once
        show(front, "my-topics")

        // The article opened earlier is still held here, so its Transit tag opens a topic screen
        // from it, not from My Topics.
        article.tap("Transit")
        val topic = follow(article, ActivityTopic::class.java)
        waitFor("the topic front's stories") { topic.findText("Transit agency tests electric buses") }
        show(topic, "topic-front")
        topic.tap("Topic follow")
        assertEquals(listOf("Transit", "City Council"), followed())
        // Unfollowing drops only Transit, and the follow made from the article stays stored.
        topic.tap("Topic unfollow")
        assertEquals(listOf("City Council"), followed())
    }
}
