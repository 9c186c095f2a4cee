/*
 * Returns a token string for the e-edition SDK, or an empty string when the subscription has no
 * access. A token cached as JSON in the subscription repository is reused only when its stored LLS
 * key matches the current one and its age is within the configured lifetime. Otherwise a new token
 * is built from the headers HeaderRetriever returns for the native e-edition URL, and a non-empty
 * result is cached with the current time and key.
 */
package com.alravik.android.news.features.e_edition

import android.net.Uri
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.core_networking.HeaderRetriever
import com.alravik.android.subscriptions.SubscriptionRepository
import java.util.Calendar
import javax.inject.Inject
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GetTecnaviaTokenUseCase @Inject constructor(
    private val getNativeEEditionUrlUseCase: GetNativeEEditionUrlUseCase,
    private val subscriptionRepository: SubscriptionRepository,
    private val applicationConfiguration: IApplicationConfiguration
){

    /**
     * Serialized form kept in the repository; dateGenerated is epoch milliseconds from Calendar.
     */
    @Serializable
    private data class TecnaviaSdkAccessToken(val token: String, val dateGenerated: Long, val userLlsKey: String)

    suspend operator fun invoke(): String {
        /**
         * A null access value counts as no access, since only true passes.
         */
        if(subscriptionRepository.hasAccess.value != true) {
            //Clear the stored token if no access
            subscriptionRepository.setEEditionTokenCombo(null)
            return ""
        }

        val enhancedTokenString = subscriptionRepository.eEditionTokenCombo.value
        /**
         * The same timestamp drives the age check and becomes dateGenerated of any newly cached
         * token.
         */
        val now = Calendar.getInstance().timeInMillis
        if(enhancedTokenString != null){
            try{
                val enhancedToken = Json.decodeFromString<TecnaviaSdkAccessToken>(enhancedTokenString)
                if(subscriptionRepository.llsKey.value == enhancedToken.userLlsKey &&
                    (now - enhancedToken.dateGenerated) <= applicationConfiguration.eNewspaperConfig.tokenLifetime){
                    return enhancedToken.token
                }
            }catch (e: Exception){
                // Intentionally swallowing this error -- should the token parsing fail, we simply want to fetch a new token.
            }
        }

        //Must fetch a new token: either it was not stored, the signed in user has different LLS Key, or token too old.
        val token = generateToken()
        /**
         * Empty results are not cached, so the next call tries fetching again.
         */
        if(token.isNotEmpty()){
            val enhancedToken = TecnaviaSdkAccessToken(
                token = token,
                dateGenerated = now,
                userLlsKey = subscriptionRepository.llsKey.value ?: ""
            )
            subscriptionRepository.setEEditionTokenCombo(Json.encodeToString(enhancedToken))
        }
        return token
    }

    private suspend fun generateToken(): String {
        val ensUrl = getNativeEEditionUrlUseCase().toString()
        val headers = HeaderRetriever.suspendHeadRequest(ensUrl)
        // Only the first location value is used; a missing header yields "".
        val location = headers?.get("location")?.first()
        return location?.let { url ->
            val uri = Uri.parse(url)
            val queryParamsMap = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) }
            val token = queryParamsMap["token"]
            val cNum = queryParamsMap["cnum"]
            val fod = queryParamsMap["fod"]
            // For token=abc, cnum=12, fod=x the result is "abc_12_x"; any missing parameter gives
            // "".
            if (token == null || cNum == null || fod == null) "" else "${token}_${cNum}_$fod"
        } ?: ""
    }
}
