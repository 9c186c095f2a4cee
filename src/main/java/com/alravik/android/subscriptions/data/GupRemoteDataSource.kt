/*
 * Fetches the user record remotely. The base URL comes from uaid, and UrlData combines it with the
 * "user/" path, session key, anonymous id and device targeting id into the final URL, which is
 * then loaded raw. A successful body is parsed into GupUser and returned together with its raw
 * JSON. A non-success response or an IOException gives null.
 */
package com.alravik.android.subscriptions.data

import android.util.Log

import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.subscriptions.domain.BuildUserBaseUrlUseCase
import com.alravik.android.subscriptions.domain.BuildUserDataUrlUseCase
import com.alravik.android.subscriptions.domain.UrlData

import java.io.IOException

import javax.inject.Inject

class GupRemoteDataSource @Inject constructor(
    private val buildUserBaseUrlUseCase: BuildUserBaseUrlUseCase,
    private val buildUserDataUrlUseCase: BuildUserDataUrlUseCase,
    private val generalService: ContentRetriever.GeneralService,
    private val objectMapper: ObjectMapper
) {
    suspend fun getUserData(userRequestData: UserRequestData): Pair<GupUser, String>? {
        val baseUrl = buildUserBaseUrlUseCase.execute(userRequestData.uaid)
        val urlData = UrlData(
            baseUrl,
            "user/",
            userRequestData.llsKey,
            userRequestData.anonymousId,
            null,
            userRequestData.deviceTargetingId
        )
        val url = buildUserDataUrlUseCase.execute(urlData)

        try {
            val response =
                generalService.loadRawDirect(url, emptyMap())

            return if (response.isSuccessful) {
                val responseJson = response.body()?.string()
                // Jackson parse failures extend IOException, so they are caught below and also
                // return null.
                val user = objectMapper.readValue(responseJson, GupUser::class.java)
                Pair(user, responseJson!!)
            } else {
                null
            }
        } catch (error: IOException) {
            // Only IOException is caught. It is logged at debug level before returning null.
            Log.d("DEBUG", "getUserData", error)
            return null
        }
    }
}
