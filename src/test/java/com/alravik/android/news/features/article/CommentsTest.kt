package com.alravik.android.news.features.article

import android.net.Uri
import android.webkit.WebView
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.comments.CommentActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The comments button below a story opens the comments screen on the configured comments page of
 * that story. Robolectric's WebView loads no pages, so the test reads the page it was sent to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class CommentsTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun theCommentsButtonOpensTheStorysCommentsPage() {
        val front = homeFront()
        front.tap("City council approves new bus routes")
        val article = follow(front, ActivityArticle::class.java)
        article.scrollTo("View comments")
        show(article, "article-comments-button")
        article.tap("View comments")

        val comments = follow(article, CommentActivity::class.java)
        val webView = comments.findViewById<WebView>(com.alravik.android.comments.R.id.webview_coral_commenting)
        // lastLoadedUrl stays null until the WebView is sent a page, so this waits for the
        // comments screen to hand it one.
        val url = Uri.parse(waitFor("the comments page to load") { shadowOf(webView).lastLoadedUrl })
        assertEquals("/comments/", url.path)
        // Each query parameter is checked on its own, so the order of parameters in the URL does
        // not matter.
        assertEquals("native-web_i_p", url.getQueryParameter("build"))
        assertEquals("false", url.getQueryParameter("nightMode"))
        // The story's address on the site's own host, as the comments service knows it.
        assertEquals("http://www.springfield-news.example:8089/story/news/7000002/", url.getQueryParameter("storyUrl"))

        // The WebView fetches nothing, so the same URL is read here over HTTP, on the test thread.
        // This checks that the server answers for this story, with its title and no comments yet.
        val page = URL(url.toString()).readText()
        assertTrue(page, page.contains("<h1 class=\"story-title\">City council approves new bus routes</h1>"))
        assertTrue(page, page.contains("0 comments"))
    }
}
