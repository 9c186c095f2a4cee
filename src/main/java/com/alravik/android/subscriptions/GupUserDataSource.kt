package com.alravik.android.subscriptions

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature

/**
 * Every lookup may return null, so callers must handle a missing GupUser.
 */
interface GupUserDataSource {

    /**
     * Request for user information from the passed in feature.
     */
    suspend fun getUser(feature: SubscriptionFeature): GupUser?

    /**
     * Request for user information from the passed in site.
     */
    suspend fun getUser(siteCode: String): GupUser?

    /**
     * Request for user information from the Euclid site.
     */
    suspend fun getMainUser(): GupUser?

}
