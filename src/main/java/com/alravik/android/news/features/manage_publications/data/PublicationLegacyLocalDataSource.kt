/*
 * Stores the selected and followed publications through PreferencesManager and works out the
 * follow limit from subscription feature access each time it is read.
 */
package com.alravik.android.news.features.manage_publications.data

import android.content.Context
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.manage_publications.AppId
import com.alravik.android.subscriptions.SubscriptionManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class PublicationLegacyLocalDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
) : PublicationDataSource {
    override var selectedPublication: AppId?
        get() = PreferencesManager.getPublicationSelectedAppId(context)
        set(value) = PreferencesManager
            .setPublicationsSelectedAppId(context, value)

    /**
     * Recomputed on each read, so it follows the current subscription: 10 with ExpandedAccess
     * feature access, otherwise 5.
     */
    override var maxSelectedProperties: Int = 5
        get() = if (SubscriptionManager.hasFeatureAccess(
                context,
                SubscriptionFeature.ExpandedAccess.id
            )
        ) {
            10
        } else {
            5
        }

    /**
     * Each read and write goes straight to PreferencesManager, and nothing is cached in this
     * class.
     */
    override var followedPublicationsList: List<AppId>
        get() = PreferencesManager.getSelectedPublicationsList(context)
        set(value) = PreferencesManager
            .setSelectedPublicationsList(context, value)
}
