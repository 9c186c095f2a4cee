package com.alravik.android.news.features.video

import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.waitFor
import android.content.Intent
import android.net.Uri
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.alravik.android.news.features.article.ActivityArticle

/** A video link, as the program's deep-link entry takes it, opens the video screen with its player (comScore's stand-in in place of the native library). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class VideoTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServers() { server.StubServers.start(8089) }

        @AfterClass @JvmStatic
        fun stopServers() { server.StubServers.stop() }
    }

    @Before
    fun startProviders() = UserRun.startProviders()

    @Test
    fun videoLinkOpensTheVideoScreen() {
        PreferencesManager.setOnBoardingAcknowledged(UserRun.app, true)
        UserRun.launch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8089/videos/sports/7300001/"))
        val deepLink = Robolectric.buildActivity(ActivityDeepLink::class.java, link).setup().get()
        val video = follow(deepLink, ActivityVideo::class.java)
        try { waitFor("the video's title", 15) { video.findText("Video: Tigers' winning drive") } } finally { show(video, "video") }
    }
}
