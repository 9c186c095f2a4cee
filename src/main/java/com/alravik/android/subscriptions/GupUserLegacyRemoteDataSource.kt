/*
 * Turns the callback-based Gup user request into suspend functions. Each getUser suspends until
 * Gup delivers a user, saves it through the SubscriptionManager instance and resumes with it. The
 * feature variant first looks up the feature's site in featureUaidMap, and the site-code variant
 * passes the code as is. getMainUser always returns null.
 */
package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation of GupUserDataSource that acts as a small facade on top of Gup
 */
class GupUserLegacyRemoteDataSource @Inject constructor(): GupUserDataSource {

    override suspend fun getUser(feature: SubscriptionFeature): GupUser? = suspendCoroutine { continuation ->

        val site = SubscriptionManager.featureUaidMap[feature.name]

        // An unmapped feature resumes with null at once and sends no request.
        if (site != null) {
            Gup.requestUserData(mapOf(site to feature.name), emptyList()) { gupUser: GupUser, jsonUserData: String, networkName: String? ->
                SubscriptionManager.instance?.saveUserData(gupUser, jsonUserData, networkName)
                continuation.resume(gupUser)
            }
        } else {
            continuation.resume(null)
        }
    }

    /**
     * The coroutine resumes only inside the callback, so it stays suspended until Gup invokes it.
     */
    override suspend fun getUser(siteCode: String): GupUser? = suspendCoroutine { continuation ->

        Gup.requestUserData(null, listOf(siteCode)) { gupUser: GupUser, jsonUserData: String, networkName: String? ->
            SubscriptionManager.instance?.saveUserData(gupUser, jsonUserData, networkName)
            continuation.resume(gupUser)
        }
    }

    override suspend fun getMainUser(): GupUser? = null

}
