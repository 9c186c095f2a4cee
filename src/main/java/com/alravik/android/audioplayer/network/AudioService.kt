package com.alravik.android.audioplayer.network

import com.alravik.android.audioplayer.models.ContentAudio
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit fills the id into the relative path "audio/{id}", URL-encoding it by default.
 */
interface AudioService {
    /**
     * The narrated audio of the article with the given id.
     */
    @GET("audio/{id}")
    fun getAudio(@Path("id") id: String): Call<ContentAudio>
}
