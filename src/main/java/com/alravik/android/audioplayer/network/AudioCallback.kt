package com.alravik.android.audioplayer.network

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.audioplayer.models.ContentAudio
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands the audio to the listener, or null when the article has none or the request failed.
 */
class AudioCallback(private val listener: AudioPlayerUtil.Listener) : Callback<ContentAudio> {

    override fun onResponse(call: Call<ContentAudio>, response: Response<ContentAudio>) {
        // A non-2xx response counts as no audio, the same as a failure. A 2xx response can still
        // carry a null body.
        listener.onComplete(if (response.isSuccessful) response.body() else null)
    }

    override fun onFailure(call: Call<ContentAudio>, t: Throwable) {
        listener.onComplete(null)
    }
}
