package com.alravik.android.news.features.media_news_list

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.alravik.android.news.features.article.ActivityArticle

/** Day in Pictures, a photo-gallery module of the served nav config, lists the galleries and videos of its feed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class DayInPicturesTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() { server.StubServers.start(8089) }

        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    @Before
    fun startProviders() = UserRun.startProviders()

    @Test
    fun dayInPicturesListsTheGalleries() {
        val front = UserRun.homeFront()
        front.tap("Sections")
        try { waitFor("the sections list", 10) { front.findText("DAY IN PICTURES") } } finally { show(front, "sections") }
        front.tap("DAY IN PICTURES")
        try { waitFor("the gallery", 15) { front.findText("Photos: flooding in the river towns") } } finally { show(front, "day-in-pictures") }
    }
}
