package com.alravik.android.alravik_user_platform

import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.alravik_user_platform.model.AccountCreatedEvent
import com.alravik.android.alravik_user_platform.model.SubscribedEvent

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GupService {

    /**
     * Performs a user action through GUP.
     * @param action the [String] with the action address
     * @return [Call] with a [GupUser]
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    fun gupUserAction(@Url action: String): Call<GupUser>

    /**
     * Performs a user action through GUP.
     * @param action the [String] with the action address
     * @param params the [Map] with the parameters of the request
     * @param body the request body
     * @return [Call] with a [GupUser]
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    fun gupParamUserAction(
        @Url action: String,
        @QueryMap(encoded = true) params: Map<String, String>,
        @Body body: Any?
    ): Call<GupUser>

    /**
     * Performs a user action through GUP.
     * @param action the [String] with the action address
     * @param params the [Map] with the parameters of the request
     * @param body the request body
     * @return [Call] with a [GupStatus]
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    fun gupStatusUserAction(
        @Url action: String,
        @QueryMap(encoded = true) params: Map<String, String>,
        @Body body: Any?
    ): Call<GupStatus>

    /**
     * Coroutine form of gupStatusUserAction. It returns the raw Response, so HTTP errors arrive as
     * a result rather than being thrown. The params are encoded = true, so callers must pass
     * values that are already url-encoded.
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    suspend fun <T: GupStatus> gupStatusUserActionCoroutine(
        @Url action: String,
        @QueryMap(encoded = true) params: Map<String, String>,
        @Body body: Any?
    ): Response<T>

    /**
     * Sends an account created event.
     * @param action the [String] with the action address
     * @param body the body of the request
     * @return [Void]
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    fun accountCreatedEvent(@Url action: String, @Body body: AccountCreatedEvent): Call<Void>

    /**
     * Sends a subscribed event.
     * @param action the [String] with the action address
     * @param body the body of the request
     * @return [Void]
     */
    @Headers(value = arrayOf("Cache-Control: public, no-cache, no-store"))
    @POST
    fun subscribedEvent(@Url action: String, @Body body: SubscribedEvent): Call<Void>

    /**
     * Gets GUP user from a given url.
     * @param url the [String] with url to perform the request
     * @return [Response] with a [ResponseBody]
     */
    @GET
    suspend fun getGupUserRaw(@Url url: String): Response<ResponseBody>

    // Topic Preferences
    @GET
    fun getUserTopicPreferences(
        @Url url: String,
        @Header("Cookie") cookie: String
    ): Call<GupBucketResponse>

    /**
     * The session is sent as an explicit Cookie header, not through a cookie jar. The response
     * body is discarded.
     */
    @POST
    fun gupBucketUpdate(
        @Url url: String,
        @Body body: GupBucketRequest,
        @Header("Cookie") cookie: String
    ): Call<Unit>
}
