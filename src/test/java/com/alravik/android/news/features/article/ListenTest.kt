package com.alravik.android.news.features.article

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.media3.common.Player
import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.news.R
import com.alravik.android.news.UserRun
import com.alravik.android.news.UserRun.app
import com.alravik.android.news.UserRun.findText
import com.alravik.android.news.UserRun.follow
import com.alravik.android.news.UserRun.homeFront
import com.alravik.android.news.UserRun.scrollTo
import com.alravik.android.news.UserRun.show
import com.alravik.android.news.UserRun.tap
import com.alravik.android.news.UserRun.waitFor
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Listen to a story: for a subscriber, on a premium story the listen control shows once the
 * story's audio is found; a tap binds ExoPlayerAudioService, which plays the story's narration,
 * and the player bar shows the story. An unpaid reader's tap shows the tooltip that asks them to subscribe.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ListenTest {

    @get:Rule
    val run = UserRun.Process()

    /** The listen control of the story on screen: the menu item's action view. */
    private fun listenControl(article: ActivityArticle): View = waitFor("the listen control") {
        // This is null while the menu has no listen item or action view yet. isShown keeps waiting
        // until the control is actually visible.
        article.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.button_listen)?.actionView?.takeIf { it.isShown }
    }

    @Test
    fun aTapOnListenPlaysTheStorysAudio() {
        BillingClient.addTestPurchase(app, "news_monthly") // listening is for subscribers
        val front = homeFront()
        // The story is opened only after access is known. Otherwise the tap could take the unpaid
        // path and show the tooltip.
        waitFor("the subscription") { SubscriptionManager.hasKnownAccess(app).takeIf { it } }
        val headline = "Local jobless rate falls to five-year low"
        front.scrollTo(headline)
        front.tap(headline)
        val article = follow(front, ActivityArticle::class.java)
        // The click goes to the action view itself, since the control is a menu action view rather
        // than a text to tap.
        listenControl(article).performClick()

        // The player stays null until the audio service is bound after the tap.
        val player = waitFor("the audio service's player") { AudioPlayerUtil.player }
        // The narration's address carries the story's id, 7000007. A missing media item compares
        // as "null".
        assertEquals("http://localhost:8089/audio/7000007.wav", player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(true, player.playWhenReady)
        val bar = article.findViewById<View>(R.id.audio_player)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(headline, bar.findViewById<TextView>(R.id.title).text.toString())
        // How far playback gets here: the state the player reaches with the stand-in's narration.
        val state = waitFor("the player to load the audio") { player.playbackState.takeIf { it != Player.STATE_BUFFERING } }
        println("player state: $state, error: ${player.playerError}, duration: ${player.duration}")
        show(article, "article-listen")
    }

    @Test
    fun anUnpaidReadersTapOnListenShowsTheSubscribeTooltip() {
        // With this flag set, the popup read below is the subscribe tooltip and not the
        // first-sight one.
        PreferencesManager.setUnregisteredUserHasSeenHearThisStory(app, true) // the first-sight tooltip was seen before
        val front = homeFront()
        val article = UserRun.swipeToPremiumStory(front)
        listenControl(article).performClick()
        // latestPopupWindow is the last popup shown in the app. isShowing skips one already
        // dismissed.
        val tooltip = waitFor("the tooltip") { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        // The tooltip's content is expected to be a single TextView; any other view fails the
        // cast.
        assertEquals("Subscribe to hear stories read aloud.", (tooltip.contentView as TextView).text.toString())
    }
}
