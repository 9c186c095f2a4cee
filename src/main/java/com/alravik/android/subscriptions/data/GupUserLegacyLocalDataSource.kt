/*
 * Implements GupUserDataSource by reading stored users from SubscriptionStore with the application
 * context. The main user is looked up with a null key, and other users by feature id or by site
 * code.
 */
package com.alravik.android.subscriptions.data

import android.content.Context

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.subscriptions.GupUserDataSource
import com.alravik.android.subscriptions.SubscriptionStore

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class GupUserLegacyLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context
) : GupUserDataSource {
    override suspend fun getMainUser(): GupUser? = SubscriptionStore.getUserData(context, null)
    /**
     * Feature ids and site codes go into the same key argument.
     */
    override suspend fun getUser(feature: SubscriptionFeature): GupUser? = SubscriptionStore.getUserData(context, feature.id)
    override suspend fun getUser(siteCode: String): GupUser? = SubscriptionStore.getUserData(context, siteCode)
}
