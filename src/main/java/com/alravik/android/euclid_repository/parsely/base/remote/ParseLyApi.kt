/*
 * Retrofit suspend endpoints for related posts, profile and top posts, each returning a nullable
 * body.
 */
package com.alravik.android.euclid_repository.parsely.base.remote

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Profile returns a raw ResponseBody rather than parsed data, and Retrofit drops a null section,
 * so top posts then sends no section query.
 */
interface ParseLyApi {

    /**
     * Both related calls fix the apikey in the path, while profile and top posts take it per call.
     */
    @GET("related?apikey=news-site.example")
    suspend fun getRelatedByUrl(@Query("url") url: String): ParseLyDataResponse?

    @GET("related?apikey=news-site.example")
    suspend fun getRelatedByUuid(@Query("uuid") url: String): ParseLyDataResponse?

    @GET("profile")
    suspend fun getProfile(
        @Query("uuid") uuid: String,
        @Query("url") url: String,
        @Query("apikey") apikey: String
    ): ResponseBody?

    @GET("top/posts")
    suspend fun getTopPosts(
        @Query("apikey") apikey: String,
        @Query("section") section: String? = null
    ): ParseLyDataResponse?
}
