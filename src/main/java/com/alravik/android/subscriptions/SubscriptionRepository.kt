/*
 * Gives one access point for subscription users and state, mostly by delegating to the legacy data
 * source's LiveData and the local GUP store. User lookups try the local source first and the
 * remote one only when that yields null. The legacy listener keeps a per-feature user map that
 * every watch method derives a StateFlow from. When that flow starts at null, a remote fetch is
 * launched in the data scope, and the flow changes only when the listener later updates the map.
 */
package com.alravik.android.subscriptions

import android.util.Log
import androidx.lifecycle.LiveData
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.subscriptions.data.GupLocalDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Singleton
class SubscriptionRepository @Inject constructor(
    private val gupUserLocalDataSource: GupUserDataSource,
    private val gupUserRemoteDataSource: GupUserDataSource,
    private val legacySubscriptionDataSource: LegacySubscriptionDataSource,
    private val gupLocalDataSource: GupLocalDataSource,
    private val dataCoroutineScope: CoroutineScope
    ) {

    private val logTag = "179"
    val eEditionTokenCombo = gupLocalDataSource.eEditionTokenCombo

    /**
     * Each callback builds a new map instead of mutating it, so the StateFlow emits; a null user
     * removes the uaid key, otherwise it adds or replaces that entry.
     */
    init {
        legacySubscriptionDataSource.addListener{ gupUser, uaid ->
            _featureUserMap.value = if (gupUser == null)  featureUserMap.value - uaid
                                    else featureUserMap.value + (uaid to gupUser)
        }
    }

    // Keyed by feature id; the null key holds the main user
    private val _featureUserMap = MutableStateFlow(mapOf<String?, GupUser?>())
    val featureUserMap: StateFlow<Map<String?, GupUser?>> = _featureUserMap

    val llsKey: LiveData<String> get() = gupLocalDataSource.longLivedSessionKeyLiveData

    val hasAccess: LiveData<Boolean> get() = legacySubscriptionDataSource.hasAccessLiveData

    val loggedIn: LiveData<Boolean> get() = legacySubscriptionDataSource.loggedInLiveData

    val gupUser: LiveData<GupUser> get() = legacySubscriptionDataSource.gupUserLiveData

    fun isInitialized() = legacySubscriptionDataSource.isInitialized

    fun getGupUserLiveDataForFeature(uaid: String) =
        legacySubscriptionDataSource.getGupUserLiveDataForFeature(uaid)

    fun hasFeatureAccess(featureName: String) = legacySubscriptionDataSource.hasFeatureAccess(featureName)

    /**
     * A null publication returns null without touching either source.
     */
    suspend fun getGupUser(localPublication: String?): GupUser? = localPublication?.let { gupUserLocalDataSource.getUser(it)
            ?: gupUserRemoteDataSource.getUser(it) }

    suspend fun getGupUser(feature: SubscriptionFeature): GupUser? =
        gupUserLocalDataSource.getUser(feature)
            ?: gupUserRemoteDataSource.getUser(feature)

    suspend fun getMainGupUser(): GupUser? =
        gupUserLocalDataSource.getMainUser() ?: gupUserRemoteDataSource.getMainUser()

    /**
     * The initial value is computed synchronously from the current map, so callers can read value
     * right away. Lazily starts collecting upstream on the first subscriber and keeps it running
     * for the scope's lifetime. Each call creates a separate StateFlow.
     */
    private fun <T,R> StateFlow<T>.mapState(transform: (T) -> R): StateFlow<R?> =
        MapStateFlow(this){ transform(it) }
            .stateIn(
                dataCoroutineScope,
                SharingStarted.Lazily,
                transform(value)
            )

    fun watchGupUser(localPublication: String): StateFlow<GupUser?> {
        Log.i(logTag, "watchGupUser(siteCode = $localPublication)")
        return featureUserMap.mapState{ userMap ->
            userMap[localPublication].also{ user ->
                Log.i(logTag, "watchGupUser(siteCode = $localPublication)#mapState$user")
            }
        }.also{
            // For example, if the map holds only the main user under null, watching "abc" starts
            // at null and triggers the fetch. The fetch result is not read here; the returned flow
            // updates only through the map.
            if(it.value == null) {
                Log.i(logTag, "watchGupUser(siteCode = $localPublication)#also user==null => launching request")
                dataCoroutineScope.launch {
                    gupUserRemoteDataSource.getUser(localPublication)
                }
            }
        }
    }

    /**
     * Same pattern as the site-code variant, keyed by feature id and without logging.
     */
    fun watchGupUser(feature: SubscriptionFeature): StateFlow<GupUser?> =
        featureUserMap.mapState{ map -> map[feature.id] }
            .also { flow ->
                if(flow.value == null)
                    dataCoroutineScope.launch {
                        gupUserRemoteDataSource.getUser(feature)
                    }
            }

    /**
     * A remote fetch is started only if no main user is cached in the map.
     */
    fun watchMainGupUser(): StateFlow<GupUser?> =
        featureUserMap.mapState { userMap ->
            userMap[null]
        }.also { flow ->
            if(flow.value == null)
                dataCoroutineScope.launch {
                    gupUserRemoteDataSource.getMainUser()
                }
        }

    fun getEEditionTokenComboValue() = gupLocalDataSource.eEditionTokenCombo.value

    fun setEEditionTokenCombo(token: String?) {
        gupLocalDataSource.saveEEditionTokenCombo(token)
    }

}
