/*
 * Requests audio by id through a Retrofit service from ContentRetriever and reports the result to
 * a listener asynchronously.
 */
package com.alravik.android.audioplayer.network

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.core_networking.ContentRetriever

class AudioApi() {

    private val service = ContentRetriever.getRetrofit().create<AudioService>(AudioService::class.java)

    fun getAudio(id: String, listener: AudioPlayerUtil.Listener) {
        // enqueue returns at once; AudioCallback relays the outcome to the listener.
        this.service.getAudio(id).enqueue(AudioCallback(listener))
    }
}
