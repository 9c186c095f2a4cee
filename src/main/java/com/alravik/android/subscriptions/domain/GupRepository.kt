/*
 * Keeps a map from each configured uaid to the key its sync time and data are stored under. For
 * every uaid whose last sync is more than two days old, it launches a background fetch of user
 * data and saves the result locally under that key. setConfigs must be called first, because it
 * fills the map, sets the lateinit default uaid and starts the checks. deleteUserLoginData later
 * removes only the uaids that came from local properties.
 */
package com.alravik.android.subscriptions.domain

import com.alravik.android.core.di.DataLayer
import com.alravik.android.subscriptions.data.GupLocalDataSource
import com.alravik.android.subscriptions.data.GupRemoteDataSource
import com.alravik.android.subscriptions.data.UserRequestData

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class GupRepository @Inject constructor(
        private val gupLocalDataSource: GupLocalDataSource,
        private val gupRemoteDataSource: GupRemoteDataSource,
        private val scope: CoroutineScope,
        @DataLayer private val ioDispatcher: CoroutineDispatcher
) {

    private lateinit var defaultUaid: String
    private var deviceTargetingId: String? = null

    /**
     * The default uaid maps to "". Other uaids map to their feature or property value, which is
     * used as the storage key.
     */
    private val uaidFeatureMap = mutableMapOf<String, String>()
    private val localPropertiesMap = mutableMapOf<String, String>()


    companion object {
        // Minimum time between user data refreshes: two days in milliseconds
        private const val DURATION = 2 * 24 * 60 * 60 * 1000
    }

    fun setConfigs(
            defaultUaid: String,
            additionalUaidFeatures: Map<String, String>,
            localPropertiesMap: Map<String, String>,
            deviceTargetingId: String?
    ) {
        this.defaultUaid = defaultUaid
        this.deviceTargetingId = deviceTargetingId
        // Clearing first means a repeated setConfigs call drops uaids left over from an earlier
        // configuration.
        uaidFeatureMap.clear()
        uaidFeatureMap[defaultUaid] = ""
        additionalUaidFeatures.forEach { (uaid, feature) ->
            uaidFeatureMap[uaid] = feature
        }
        this.localPropertiesMap.clear()
        this.localPropertiesMap.putAll(localPropertiesMap)
        // Runs after the additional features, so on a duplicate uaid the local property's value
        // wins.
        localPropertiesMap.forEach { (uaid, feature) -> uaidFeatureMap[uaid] = feature }

        // Every setConfigs call re-checks freshness for every mapped uaid.
        uaidFeatureMap.forEach { (uaid: String, _: String) -> requestGupUser(uaid) }
    }

    fun getLocalPropertyIds(): List<String> {
        // Returns the property values, which are the storage keys, not the uaids.
        return localPropertiesMap.values.toList()
    }

    fun deleteUserLoginData() {
        // If a local property replaced an additional feature's entry for the same uaid, that uaid
        // is removed from the map entirely.
        localPropertiesMap.keys.forEach(uaidFeatureMap::remove)
        localPropertiesMap.clear()
    }


    private fun requestGupUser(uaid: String) {
        val now = System.currentTimeMillis()
        // A uaid missing from the map falls back to "", the same key the default uaid uses.
        val lastSyncKey = (uaidFeatureMap[uaid] ?: "")
        // Last synced three days ago gives 259,200,000 > 172,800,000, so a fetch starts. Synced
        // one day ago gives 86,400,000, so nothing happens.
        if ((now - gupLocalDataSource.getUserSyncTime(lastSyncKey)) > DURATION) {
            // The fetch runs in the injected scope on the IO dispatcher, so setConfigs returns
            // before any data arrives.
            scope.launch(ioDispatcher) {
                val gupUserData = gupRemoteDataSource.getUserData(
                    UserRequestData(
                        gupLocalDataSource.longLivedSessionKeyLiveData.value,
                        gupLocalDataSource.getAnonymousId(),
                        deviceTargetingId,
                        uaid
                    )
                )
                // A null result saves nothing, and the stored data for that key is left as it was.
                gupUserData?.apply {
                    gupLocalDataSource.saveUserData(gupUserData.first, gupUserData.second, lastSyncKey)
                }
            }
        }
    }
}
