/*
 * Process-wide front end for audio playback. It fetches audio for text content. On the first play
 * it binds to ExoPlayerAudioService and passes the chosen audio in the intent. After that it
 * forwards play, pause, seek and listener calls to the bound service instance. The service
 * reference and bound flag are shared state: the connection callbacks set them, and stop,
 * onServiceDisconnected and the service's own onUnbind clear them. Until binding completes,
 * mService is null and most calls only log or do nothing, so a listener registered early is kept
 * and attached when the connection arrives.
 */
package com.alravik.android.audioplayer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import androidx.core.os.bundleOf
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.alravik.android.audioplayer.app.ExoPlayerAudioService
import com.alravik.android.audioplayer.models.ContentAudio
import com.alravik.android.audioplayer.network.AudioApi
import com.alravik.android.content.news.articles.entities.Content

object AudioPlayerUtil {
    interface Listener {
        fun onComplete(audio: ContentAudio?)
    }

    private val TAG = AudioPlayerUtil::class.java.canonicalName
    private val api: AudioApi by lazy { AudioApi() }

    /**
     * Assigned by play before binding or switching audio; reading it before the first play throws
     * UninitializedPropertyAccessException.
     */
    lateinit var content: Content
    const val AUDIO_INTENT_KEY = "AUDIO_INTENT_KEY"

    /**
     * Only TEXT content triggers a request; null content or any other type reports null to the
     * listener synchronously.
     */
    fun getAudio(content: Content?, listener: Listener) {
        if (content != null && content.contentType == Content.ContentType.TEXT) {
            api.getAudio(content.id, listener)
        } else {
            listener.onComplete(null)
        }
    }

    val player: ExoPlayer?
        get() = mService?.player

    fun hasStarted(): Boolean {
        return mService != null
    }

    /**
     * Yields true when no service is bound, so hasStarted is what tells the unbound case apart.
     */
    val isPlaying: Boolean
        get() = mService?.player?.playWhenReady ?: true

    private var currentAudio: ContentAudio? = null

    /**
     * When bound, the same audio (by ContentAudio equality) toggles play/pause and different audio
     * swaps the source. When unbound, any old service is stopped and a new bind carries the audio;
     * the service builds its player in onBind.
     */
    fun play(context: Context, audio: ContentAudio, content: Content) {
        if (mBound) {
            if (currentAudio != null && audio == currentAudio) {
                mService?.togglePlayPause()
            } else {
                mService?.play(audio)
                this.content = content
            }
        } else {
            try {
                this.content = content
                val intent = Intent(context, ExoPlayerAudioService::class.java)
                // Make sure no previous instance of the service is left running before binding anew
                context.stopService(intent)
            } finally {
                val intent = Intent(context, ExoPlayerAudioService::class.java)
                val data = bundleOf(Pair(AUDIO_INTENT_KEY, audio))
                intent.putExtras(data)
                // Binding through the application context lets stop unbind through the same
                // context; BIND_AUTO_CREATE creates the service if it is not running.
                context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
        }
        // Recorded even before the connection arrives, so a repeat call with the same audio after
        // binding toggles instead of reloading.
        currentAudio = audio
    }

    fun resume() {
        mService?.togglePlayPause()
    }

    /**
     * The unbind throws IllegalArgumentException when the connection is not registered; that is
     * caught so the service is still stopped and the shared state reset, letting the next play
     * rebind.
     */
    fun stop(context: Context) {
        if (mService?.player != null) {
            mService?.player?.stop()
        } else {
            Log.d(TAG, "Service not stopped")
        }
        try {
            context.applicationContext.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        mService?.stopForeground(true)
        mService?.stopSelf()
        mService = null
        mBound = false
    }

    fun pause() {
        if (mService != null) {
            mService?.pause()
        } else {
            Log.d(TAG, "Service not paused")
        }
    }

    fun back10() {
        mService?.back10()
    }

    fun forward10() {
        mService?.forward10()
    }

    /**
     * Holds only the most recent listener; each addListener replaces it and removeListener clears
     * it.
     */
    private var listener: Player.Listener? = null

    fun addListener(listener: Player.Listener) {
        this.listener = listener
        if (mService?.player != null) {
            mService?.player?.addListener(listener)
        } else {
            Log.d(TAG, "Listener not added")
        }
    }

    fun removeListener(listener: Player.Listener) {
        if (mService?.player != null) {
            mService?.player?.removeListener(listener)
        } else {
            Log.d(TAG, "Listener not removed")
        }
        this.listener = null
    }

    internal var mService: ExoPlayerAudioService? = null
    internal var mBound = false
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            className: ComponentName,
            service: IBinder
        ) {
            // The cast only succeeds because the service is in the same process and returns its
            // LocalBinder.
            val binder = service as ExoPlayerAudioService.LocalBinder
            mService = binder.getService()
            mBound = true
            // Attach a listener that was registered before the service was bound
            listener?.let { mService?.player?.addListener(it) }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            mBound = false
            mService = null
        }
    }
}
