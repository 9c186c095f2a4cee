/*
 * Wraps the private "gup" SharedPreferences file, exposing the stored session key, anonymous id
 * and token combo as LiveData built by the stringLiveData helpers, and writes the token back to
 * the same file. Saving user data goes to the SubscriptionManager singleton. Sync times are read
 * from keys that userDataPrefTag suffixes with a feature name.
 */
package com.alravik.android.subscriptions.data

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData

import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.stringLiveData
import com.alravik.android.utils.stringNullableLiveData

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GupLocalDataSource
@Inject constructor(
    @ApplicationContext private val context: Context
) {
    val gupSharedPreferences: SharedPreferences = context.getSharedPreferences(GUP_PREF, Context.MODE_PRIVATE)
    // When the key is absent, observers get "" rather than null.
    val longLivedSessionKeyLiveData: LiveData<String> = gupSharedPreferences.stringLiveData(
        key = PREF_TAG_LONG_LIVED_SESSION_KEY,
        defaultValue = ""
    )

    val anonymousIdLiveData: LiveData<String?> = gupSharedPreferences.stringNullableLiveData(
        key = PREF_TAG_ANONYMOUS_ID,
        defaultValue = null
    )

    val eEditionTokenCombo: LiveData<String?> = gupSharedPreferences.stringNullableLiveData(
        key = PREF_TAG_EEDITION_TOKEN,
        defaultValue = null
    )

    // Only an id with the full GUID length is treated as valid
    fun getAnonymousId(): String? = anonymousIdLiveData.value?.takeIf {
        // A missing value also yields null.
        it.length == GUID_LENGTH
    }

    fun saveUserData(user: GupUser, json: String, featureName: String) {
        // If SubscriptionManager.instance is null, the call is skipped and nothing is saved.
        SubscriptionManager.instance?.saveUserData(user, json, featureName)
    }

    // Returns 0L when no sync time was stored under that feature's key.
    fun getUserSyncTime(featureName: String) =
        gupSharedPreferences.getLong(userDataPrefTag(PREF_TAG_USER_SYNC_TIME, featureName), 0L)

    fun saveEEditionTokenCombo(token: String?) {
        // apply() writes asynchronously. Putting a null token removes the key.
        gupSharedPreferences.edit().putString(PREF_TAG_EEDITION_TOKEN, token).apply()
    }

    companion object {
        const val GUP_PREF = "gup"
        const val PREF_TAG_LONG_LIVED_SESSION_KEY = "lls-key"
        const val PREF_TAG_ANONYMOUS_ID = "anonymousId"
        const val PREF_TAG_EEDITION_TOKEN = "eeditionToken"
        const val PREF_TAG_USER_SYNC_TIME = "userSyncTime"
        const val PREF_TAG_USER_DATA = "userData"
        const val GUID_LENGTH = 36

        /**
         * For example, ("userSyncTime", "news") gives "userSyncTime_news". A null or empty
         * featureName returns the tag unchanged.
         */
        fun userDataPrefTag(tag: String, featureName: String?): String {
            return if (featureName.isNullOrEmpty()) {
                tag
            } else {
                "${tag}_$featureName"
            }
        }
    }
}
