/*
 * Enters the app as an outside link would. A view intent with a playlist URL goes to
 * ActivityDeepLink, which must hand off to ActivityVideoPlaylist. The test then waits for a video
 * in the list and for the first video's title before it captures the screen.
 */
package com.alravik.android.news.features.videoplaylist

import android.content.Intent
import android.net.Uri
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.local_storage.PreferencesManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A playlist link, as the program's deep-link entry takes it, opens the playlist with its videos. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class VideoPlaylistTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun playlistLinkOpensThePlaylistWithItsVideos() {
        // Onboarding is marked as acknowledged and the app is launched before the link is opened,
        // as for a returning user.
        PreferencesManager.setOnBoardingAcknowledged(UserRun.app, true)
        UserRun.launch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8089/videos/sports/playlist/7800001/"))
        val deepLink = UserRun.open(ActivityDeepLink::class.java, link)
        val playlist = follow(deepLink, ActivityVideoPlaylist::class.java)
        waitFor("the playlist's videos") { playlist.findText("Video: Lakers guard's record night") }
        waitFor("the first video playing") { playlist.findText("Video: Tigers' winning drive") }
        show(playlist, "video-playlist")
    }
}
