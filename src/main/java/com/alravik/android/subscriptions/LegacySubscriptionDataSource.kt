/*
 * Declares the read side of subscription state: registration for saved-user listeners, LiveData
 * for the user, login and access flags, and per-feature lookups keyed by a feature name or uaid.
 */
package com.alravik.android.subscriptions

import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser

@Suppress("unused")
interface LegacySubscriptionDataSource {
    fun addListener(userListener: UserListener)
    fun removeListener(userListener: UserListener)
    val gupUserLiveData: LiveData<GupUser>
    fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser>?
    val loggedInLiveData: LiveData<Boolean>
    val hasAccessLiveData: LiveData<Boolean>
    val featureUaidMap: Map<String, String>?
    fun hasFeatureAccess(featureName: String): Boolean
    val isInitialized: Boolean

    fun interface UserListener {
        fun onUserSaved(user: GupUser?, featureName: String?)
    }
}
