package com.alravik.android.news.features.video

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A video on the home front opens the video screen with its player (comScore's stand-in in place of the native library), which loads the stand-in's stream, and its up arrow closes it; the video's link opens it too. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class VideoTest {

    @get:Rule
    val run = UserRun.Process()

    @Test
    fun aTappedVideoPlaysTheStandInsStream() {
        val front = UserRun.homeFront()
        front.scrollTo("Video: Tigers' winning drive")
        front.tap("Video: Tigers' winning drive")
        val video = follow(front, ActivityVideo::class.java)
        // The 15 raises waitFor's limit for this slower screen, and the finally saves the
        // screenshot even when the title never appears.
        try { waitFor("the video's title", 15) { video.findText("Video: Tigers' winning drive") } } finally { show(video, "video") }
        // The player gets the video's HLS stream from the stand-in and loads it all: its playlist and its one 95 s segment.
        val player = waitFor("the player") { video.findViewById<PlayerView>(R.id.player_view).player }
        // The video id 7300001 appears twice, in the path and in the subtitles parameter. A
        // missing media item turns into the text "null" and fails here.
        assertEquals("http://localhost:8089/media/7300001.m3u8?subtitles=7300001", player.currentMediaItem?.localConfiguration?.uri.toString())
        // bufferedPosition is in milliseconds: 95_000 is the whole 95 s segment. READY alone would
        // pass with only part of it buffered.
        waitFor("the player ready with the stream loaded") { player.takeIf { it.playbackState == Player.STATE_READY && it.bufferedPosition == 95_000L } }
        // A finger on the toolbar's up arrow closes the screen (the end slate's close button, which replays the video, is not on screen).
        val up = video.findViewById<Toolbar>(R.id.toolbar).let { bar -> (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton } }
        // These are window coordinates because the events go to the window's decor view. For
        // example, at (0, 24) with a 56 by 56 button, the touch lands at (28, 52).
        val at = IntArray(2).also(up::getLocationInWindow)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A DOWN then UP pair at the same point goes through the window's touch handling as a
            // tap would; performClick would skip it.
            video.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + up.width / 2f, at[1] + up.height / 2f, 0))
        }
        waitFor("the video screen to close") { video.takeIf { it.isFinishing } }
        // The video's link (ActivityDeepLink, as a link elsewhere opens the app) reaches the same screen.
        follow(UserRun.open(ActivityDeepLink::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8089/videos/sports/7300001/"))), ActivityVideo::class.java)
    }
}
