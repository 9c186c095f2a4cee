/*
 * Bound Android service that streams one ContentAudio over HTTP with ExoPlayer and shows a media
 * notification that keeps it in the foreground. Binding runs the start-command setup: it reads the
 * audio from the intent extras, builds a fresh player and notification manager, and starts
 * playback at once. AudioPlayerUtil gets this instance through LocalBinder and calls play, pause,
 * seek and toggle directly. play swaps the media source on the existing player. Unbinding,
 * notification cancellation, task removal and destruction clear AudioPlayerUtil's shared reference
 * or tear down the player.
 */
package com.alravik.android.audioplayer.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.ServiceCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerNotificationManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.audioplayer.models.ContentAudio

class ExoPlayerAudioService : Service() {
    private val TAG = ExoPlayerAudioService::class.java.canonicalName

    private lateinit var contentAudio: ContentAudio

    /**
     * The same id is given to PlayerNotificationManager and to startForeground, so the posted
     * notification is the foreground one.
     */
    private val notificationId = 20210709
    /**
     * Used both by the notification builder and by the channel created in onNotificationPosted;
     * the two must match.
     */
    private val channelId = "alravik-exoplayer-audio-service"

    private lateinit var playerNotificationManager: PlayerNotificationManager


    private lateinit var dataSourceFactory: DataSource.Factory
    /**
     * Public and lateinit: assigned only in onStartCommand, so reading it before binding throws.
     */
    lateinit var player: ExoPlayer

    inner class LocalBinder : Binder() {
        fun getService(): ExoPlayerAudioService {
            return this@ExoPlayerAudioService
        }
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        // Binding sets up the player the same way a start command does
        onStartCommand(intent, 0, 0)
        return binder
    }

    /**
     * Clears AudioPlayerUtil's state so its next play goes through the bind path again.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        AudioPlayerUtil.mService = null
        AudioPlayerUtil.mBound = false
        return super.onUnbind(intent)
    }

    /**
     * The cast throws if the extra is missing or is not a ContentAudio. Each call builds a new
     * player and notification manager.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        contentAudio = intent?.extras?.get(AudioPlayerUtil.AUDIO_INTENT_KEY) as ContentAudio

        player = ExoPlayer.Builder(this).build()

        // Kept in a field so play can build later sources with the same HTTP settings.
        dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, "app-name"))

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(
                MediaItem.Builder()
                    .setUri(Uri.parse(contentAudio.audioUrl))
                    .build())
        player.setMediaSource(mediaSource)

        player.prepare()
        // Playback starts as soon as enough is buffered after prepare.
        player.playWhenReady = true

        playerNotificationManager = PlayerNotificationManager.Builder(
            applicationContext,
            notificationId,
            channelId
        ).setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
                // Title and text read contentAudio each time the notification updates, so audio
                // swapped in by play shows up there.
                override fun getCurrentContentTitle(player: Player): CharSequence {
                    return contentAudio.title
                }

                override fun getCurrentContentText(player: Player): CharSequence? {
                    return contentAudio.description
                }

                // Returns null at first; Glide loads the image and hands it to the callback, which
                // updates the notification. onLoadCleared does nothing because the bitmap is not
                // otherwise held.
                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback
                ): Bitmap? {
                    // The artwork is delivered asynchronously through the callback
                    Glide.with(this@ExoPlayerAudioService)
                        .asBitmap()
                        .load(contentAudio.imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                callback.onBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })

                    return null
                }

                // No content intent, so tapping the notification opens nothing.
                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    return null
                }
            }
        ).setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                override fun onNotificationPosted(
                    notificationId: Int,
                    notification: Notification,
                    ongoing: Boolean
                ) {
                    // The silent, high-importance channel is created before startForeground on
                    // Android O and later, and this runs on every posting of the notification.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        val name = "Hear this Story"
                        val importance = NotificationManager.IMPORTANCE_HIGH
                        val mChannel = NotificationChannel(channelId, name, importance)
                        mChannel.setSound(null, null)
                        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(mChannel)
                    }
                    // Promotes the service to a foreground media-playback service using the posted
                    // notification.
                    ServiceCompat.startForeground(
                        this@ExoPlayerAudioService,
                        notificationId,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                }

                // Reached for example through the stop action. It unbinds AudioPlayerUtil's
                // connection, tolerating a connection that is not registered, and then stops the
                // service.
                override fun onNotificationCancelled(
                    notificationId: Int,
                    dismissedByUser: Boolean
                ) {
                    try {
                        applicationContext.unbindService(AudioPlayerUtil.connection)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    stopForeground(true)
                    stopSelf()
                }
            }
        ).build()

        // The notification shows stop, play/pause and previous controls bound to this player.
        playerNotificationManager.apply {
            setUseStopAction(true)
            setUsePlayPauseActions(true)
            setPlayer(player)
            setUsePreviousAction(true)
        }

        return START_STICKY_COMPATIBILITY
    }

    fun setPlayerListener(listener: Player.Listener) {
        player.addListener(listener)
    }

    fun togglePlayPause() {
        // Based on isPlaying rather than playWhenReady. While buffering, playWhenReady is true but
        // isPlaying is false, so a toggle sets it true again instead of pausing.
        player.playWhenReady = !player.isPlaying
    }

    /**
     * The notification manager is detached from the player before release so it stops referencing
     * a released player.
     */
    override fun onDestroy() {
        playerNotificationManager.setPlayer(null)
        playerNotificationManager.invalidate()
        player.stop()
        player.release()
        super.onDestroy()
    }

    /**
     * Runs the same teardown when the app's task is removed, then stops the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        playerNotificationManager.setPlayer(null)
        playerNotificationManager.invalidate()
        player.stop()
        player.release()
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun back10() {
        // Seeks 10 000 ms back from the current position, e.g. 25 000 ms becomes 15 000 ms.
        player.seekTo(player.currentPosition - 10000)
    }

    fun forward10() {
        player.seekTo(player.currentPosition + 10000)
    }

    /**
     * Reuses the existing player: it halts playback, rewinds, loads the new URL with the stored
     * data source factory and restarts. It then reattaches the notification so it shows the new
     * contentAudio.
     */
    fun play(audio: ContentAudio) {
        contentAudio = audio
        player.playWhenReady = false
        player.seekTo(0)
        val mediaItem = MediaItem.fromUri(Uri.parse(audio.audioUrl))
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)
        player.setMediaSource(mediaSource)
        player.prepare()
        player.playWhenReady = true

        playerNotificationManager.setPlayer(player)
    }
}
