package com.alravik.android.subscriptions

import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser

@Suppress("unused")
interface LegacySubscriptionDataSource {
    fun addListener(userListener: UserListener)
    fun removeListener(userListener: UserListener)
    fun getGupUserLiveData(): LiveData<GupUser?>?
    fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser?>?
    fun getLoggedInLiveData(): LiveData<Boolean>
    fun getHasAccessLiveData(): LiveData<Boolean>
    fun getFeatureUaidMap(): Map<String, String>?
    fun hasFeatureAccess(featureName: String): Boolean
    fun isInitialized(): Boolean

    fun interface UserListener {
        /**
         * featureName may be null when the saved user is not tied to a feature.
         */
        fun onUserSaved(user: GupUser?, featureName: String?)
    }
}
