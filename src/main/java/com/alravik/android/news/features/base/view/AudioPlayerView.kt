/*
 * A media player bar that shows an article's audio in a collapsed or an expanded layout and passes
 * play/pause, skip and seek input to AudioPlayerUtil. It keeps a DefaultTimeBar in step by polling
 * the shared player. setData binds a Content and registers this view as the time bar's scrub
 * listener. Player state callbacks and expand clicks start a progress update that reschedules
 * itself on the view's handler. Closing from either layout detaches this view from
 * AudioPlayerUtil, stops playback, notifies CloseCallback and logs a stop event tagged "full" or
 * "mini". onDestroy cancels pending updates and detaches the listener.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.Utils

/**
 * Acts as the player listener and the time bar's scrub listener at once, and is removed from
 * AudioPlayerUtil on close and in onDestroy.
 */
class AudioPlayerView : FrameLayout, Player.Listener, TimeBar.OnScrubListener {

    private val TAG = AudioPlayerView::class.java.canonicalName

    lateinit var title: TextView
    lateinit var expanded_title: TextView
    lateinit var author: TextView
    lateinit var expanded_author: TextView
    lateinit var image: GlideImageView
    lateinit var close: ImageView
    lateinit var expanded_close: ImageView
    lateinit var time: TextView
    lateinit var seekBar: DefaultTimeBar
    lateinit var playPause: ImageView
    lateinit var expanded_playPause: ImageView
    lateinit var carat: ImageView
    lateinit var collapsedLayout: RelativeLayout
    lateinit var expandedLayout: RelativeLayout
    /**
     * Starts true, so the first playClicked pauses unless updatePlayPause has already synced it
     * from AudioPlayerUtil.isPlaying.
     */
    var playing = true
    /**
     * True between scrub start and scrub stop, so polling does not move the thumb while the user
     * holds it.
     */
    private var dragging = false
    /**
     * Last position and duration read from the player by updateProgressBar, in milliseconds, and
     * reported in the stop analytics events.
     */
    var currentPosition: Long = 0
    var audioDuration: Long = 0
    var content: Content? = null
    /**
     * Nothing in this class resets it, so the start event is logged at most once per view
     * instance.
     */
    var hasLoggedStartEvent = false
    /**
     * Invoked after playback is stopped and the visible layout is hidden.
     */
    var closeCallback: CloseCallback? = null
    lateinit var fastforward: ImageView
    lateinit var rewind: ImageView

    /**
     * All three constructors run the same setup, so any change to the wiring below has to be
     * repeated in each of them.
     */
    constructor(context: Context) : super(context) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflation attaches the layout as children of this view, which is why the findViewById
        // calls below can find the controls.
        inflate(context, R.layout.audio_player_view, this)
        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)
        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)
        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)
        // Removing the listener before stopping keeps any idle-state callback caused by the stop
        // from reaching onPlayerStateChanged, which would otherwise click close again.
        expanded_close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            expandedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                // Uses the last polled position and duration, which can lag playback by up to
                // about a second.
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Full, currentPosition, audioDuration)
            }
        }
        close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            collapsedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Mini, currentPosition, audioDuration)
            }
        }

        // updateProgressBar runs before the swap so the expanded time bar shows current values and
        // polling is restarted.
        title.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }
        author.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }

        // Collapsing only swaps visibility; polling keeps running.
        carat.setOnClickListener { v -> //Collapse player
            collapsedLayout.visibility = View.VISIBLE
            expandedLayout.visibility = View.GONE
        }

        playPause.setOnClickListener { v -> playClicked() }
        expanded_playPause.setOnClickListener { v -> playClicked() }

        // Skips go straight to AudioPlayerUtil, and the time bar catches up on the next poll.
        fastforward.setOnClickListener { v -> AudioPlayerUtil.forward10() }
        rewind.setOnClickListener { v -> AudioPlayerUtil.back10() }
    }

    /**
     * Same setup as the single-argument constructor, with XML attributes passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.audio_player_view, this)
        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)
        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)
        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)
        expanded_close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            expandedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Full, currentPosition, audioDuration)
            }
        }
        close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            collapsedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Mini, currentPosition, audioDuration)
            }
        }

        title.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }
        author.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }

        carat.setOnClickListener { v -> //Collapse player
            collapsedLayout.visibility = View.VISIBLE
            expandedLayout.visibility = View.GONE
        }

        playPause.setOnClickListener { v -> playClicked() }
        expanded_playPause.setOnClickListener { v -> playClicked() }

        fastforward.setOnClickListener { v -> AudioPlayerUtil.forward10() }
        rewind.setOnClickListener { v -> AudioPlayerUtil.back10() }
    }

    /**
     * Same setup again, with a default style attribute also passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.audio_player_view, this)
        title = findViewById(R.id.title)
        expanded_title = findViewById(R.id.expanded_title)
        author = findViewById(R.id.author)
        expanded_author = findViewById(R.id.expanded_author)
        image = findViewById(R.id.image)
        close = findViewById(R.id.close)
        expanded_close = findViewById(R.id.expanded_close)
        time = findViewById(R.id.time)
        seekBar = findViewById(R.id.exo_progress)
        playPause = findViewById(R.id.play_pause)
        expanded_playPause = findViewById(R.id.expanded_play_pause)
        carat = findViewById(R.id.carat)
        collapsedLayout = findViewById(R.id.collapsed_layout)
        expandedLayout = findViewById(R.id.expanded_layout)
        fastforward = findViewById(R.id.fastforward)
        rewind = findViewById(R.id.rewind)
        expanded_close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            expandedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Full, currentPosition, audioDuration)
            }
        }
        close.setOnClickListener { v -> //Close player
            AudioPlayerUtil.removeListener(this@AudioPlayerView)
            AudioPlayerUtil.stop(v.context)
            collapsedLayout.visibility = View.GONE
            if (closeCallback != null) {
                closeCallback!!.onClose()
            }
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryStop(context, content!!, Mini, currentPosition, audioDuration)
            }
        }

        title.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }
        author.setOnClickListener { v -> //Expand player
            if (content != null) {
                AnalyticsUtility.gaHearTheStoryExpanded(context, content!!)
            }
            updateProgressBar()
            collapsedLayout.visibility = View.GONE
            expandedLayout.visibility = View.VISIBLE
        }

        carat.setOnClickListener { v -> //Collapse player
            collapsedLayout.visibility = View.VISIBLE
            expandedLayout.visibility = View.GONE
        }

        playPause.setOnClickListener { v -> playClicked() }
        expanded_playPause.setOnClickListener { v -> playClicked() }

        fastforward.setOnClickListener { v -> AudioPlayerUtil.forward10() }
        rewind.setOnClickListener { v -> AudioPlayerUtil.back10() }
    }

    /**
     * Toggles on the local playing flag rather than on the player's state. The icon shows the
     * action the next tap will perform, so a paused player shows the play drawable.
     */
    fun playClicked() {
        if (playing) {
            playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.play))
            expanded_playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.play))
            AudioPlayerUtil.pause()
            playing = false
        } else {
            playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.pause))
            expanded_playPause.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.pause))
            AudioPlayerUtil.resume()
            playing = true
        }
    }

    fun setData(content: Content) {
        // Registering here means scrubbing has no effect until content is bound.
        seekBar.addListener(this)
        this.content = content
        // The collapsed row shows the short headline and the expanded layout shows the full title.
        title.text = content.shortHeadline
        expanded_title.text = content.title
        author.text = content.author
        expanded_author.text = content.author
        when {
            // Falls back to the bundled default logo when the content has no promo image.
            content.promoImage != null -> {
                image.setImageUrl(content.promoImage!!.thumbUrl)
            }
            else -> {
                image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo_default))
            }
        }
        // The timestamp text comes from Utils, using both the creation and modification dates.
        time.text = (Utils.getArticleTimestampTop(content.dateCreated, content.dateModified))
    }

    /**
     * Does nothing before playback has started, so the flag and icons keep their current state
     * until then.
     */
    fun updatePlayPause() {
        if (AudioPlayerUtil.hasStarted()) {
            playing = AudioPlayerUtil.isPlaying
            if (!playing) {
                playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play))
                expanded_playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.play))
            } else {
                playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause))
                expanded_playPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pause))
            }
        }
    }

    /**
     * Resets the view to the collapsed layout without touching playback.
     */
    fun updateCollapsedLayoutVisibility() {
        collapsedLayout.visibility = View.VISIBLE
        expandedLayout.visibility = View.GONE
    }

    /**
     * Every state change refreshes progress, which also restarts polling. On STATE_IDLE, it clicks
     * the close button of whichever layout is showing, so teardown and the "mini" or "full" tag
     * match what the user saw. For example, with the expanded layout open the collapsed layout is
     * GONE, so expanded_close is clicked.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        updateProgressBar()
        if (playbackState == Player.STATE_IDLE) {
            when (collapsedLayout.visibility) {
                View.VISIBLE -> {
                    close.callOnClick()
                }
                else -> {
                    expanded_close.callOnClick()
                }
            }
        }
    }

    /**
     * Kept as a single field so the same instance can be removed from the handler before it is
     * posted again, which leaves at most one update pending.
     */
    private val updateProgressAction = Runnable { updateProgressBar() }
    fun updateProgressBar() {
        // A missing player reads as zero duration and zero position.
        audioDuration = AudioPlayerUtil.player?.duration ?: 0
        currentPosition = AudioPlayerUtil.player?.currentPosition ?: 0

        if (!hasLoggedStartEvent && content != null) {
            if (content != null) {
                hasLoggedStartEvent = true
                AnalyticsUtility.gaHearTheStoryStart(context, content!!, audioDuration)
            }
        }


        // The duration and buffered position are still updated while dragging, but the position is
        // not.
        if (!dragging) {
            seekBar.setPosition(currentPosition)
        }
        seekBar.setDuration(audioDuration)
        seekBar.setBufferedPosition(AudioPlayerUtil.player?.bufferedPosition
                ?: 0)

        // handler is the view's handler, which is null while the view is not attached to a window,
        // so no polling is scheduled then.
        handler?.removeCallbacks(updateProgressAction)
        // A null player is treated as idle, so polling stops.
        val playbackState = AudioPlayerUtil.player?.playbackState ?: ExoPlayer.STATE_IDLE
        // Polling ends once playback is idle or ended; a later state change or expand click starts
        // it again.
        if (playbackState != ExoPlayer.STATE_IDLE && playbackState != ExoPlayer.STATE_ENDED) {
            var delayMs: Long
            // While playing, the next poll is aimed at the next whole second of playback. At 3450
            // ms the delay is 1000 - 450 = 550 ms, landing near 4000. At 3900 ms the delay would
            // be 100, which is under 200, so it becomes 1100 and lands near 5000 instead of firing
            // twice in quick succession. When paused or buffering, the delay is a flat 1000 ms.
            if (AudioPlayerUtil.player?.playWhenReady == true && playbackState == ExoPlayer.STATE_READY) {
                delayMs = 1000 - currentPosition % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            } else {
                delayMs = 1000
            }
            handler?.postDelayed(updateProgressAction, delayMs)
        }
    }

    /**
     * Only the start and stop of a scrub matter here; moves are ignored until release.
     */
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        dragging = true
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
    }

    /**
     * Seeks only when the scrub was not cancelled, and clears dragging in both cases so the next
     * poll moves the thumb again.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (!canceled) {
            AudioPlayerUtil.player?.seekTo(position)
        }
        dragging = false
    }

    /**
     * Stops polling and listening but leaves playback running and the time bar's scrub listener
     * registered.
     */
    fun onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(updateProgressAction)
        }
        AudioPlayerUtil.removeListener(this@AudioPlayerView)
    }

    companion object {
        /**
         * Tags passed to the stop analytics event to record whether the player was closed from the
         * expanded or the collapsed layout, and exposed through the full and mini getters.
         */
        private val Full = "full"
        private val Mini = "mini"

        val full: String
            get() = AudioPlayerView.Full

        val mini: String
            get() = AudioPlayerView.Mini
    }

    /**
     * Lets the host react after the user or an idle player closes this view, for example by
     * removing it from the screen.
     */
    interface CloseCallback {
        fun onClose()
    }
}
