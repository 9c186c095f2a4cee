/*
 * Builds Retrofit clients that decode JSON bodies with kotlinx.serialization, using one shared
 * Json setup for every instance.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

internal object ParseLyRetrofit {

    /**
     * Unknown response fields are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Each call builds a new client; Retrofit rejects a baseUrl whose path does not end in a
     * slash.
     */
    fun getInstance(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(
                json.asConverterFactory("application/json".toMediaType())
            )
            .build()
    }
}
