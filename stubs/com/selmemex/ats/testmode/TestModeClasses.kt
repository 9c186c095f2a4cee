// Stand-in for the ATS SDK kept in the tree under com.selmemex (these classes are not in the tree): the
// SDK's test mode, which works without its servers. Like the tree's TestModeEnvelopeNetworkProvider,
// it makes up its data: an approved placement enabled in the test location's country, a location in
// the US, complete bloom filters, and random deal ids.
package com.selmemex.ats.testmode

import android.content.Context
import com.selmemex.ats.ConfigurationProvider
import com.selmemex.ats.bloomfilters.BloomFilterCache
import com.selmemex.ats.bloomfilters.BloomFilterNetworkProvider
import com.selmemex.ats.bloomfilters.BloomFilterProvider
import com.selmemex.ats.communication.RetrofitClient
import com.selmemex.ats.database.DatabaseManager
import com.selmemex.ats.deal.DealIDProvider
import com.selmemex.ats.geolocation.GeolocationProvider
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.Configuration
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.Geolocation
import com.selmemex.ats.model.SyncConfiguration
import com.selmemex.ats.persistance.SharedPreferencesStorage
import com.selmemex.ats.storage.ConfigurationStorage
import com.selmemex.ats.util.StringGenerator

private const val TEST_COUNTRY = "US"

internal class TestModeConfigurationStorage(context: Context) : ConfigurationStorage(context)

internal class TestModeConfigurationProvider(
    retrofitClient: RetrofitClient,
    configurationStorage: ConfigurationStorage?,
    sharedPreferencesStorage: SharedPreferencesStorage?,
) : ConfigurationProvider(retrofitClient, configurationStorage, sharedPreferencesStorage) {
    override suspend fun fetchConfiguration(): Boolean {
        configuration = Configuration(
            pId = 0,
            isLoggingEnabled = true,
            isPlacementApproved = true,
            atsEnabledCountries = listOf(TEST_COUNTRY),
            syncConfiguration = SyncConfiguration(isAutomaticSyncEnabled = false),
        )
        return true
    }
}

internal class TestModeGeolocationProvider(retrofitClient: RetrofitClient) : GeolocationProvider(retrofitClient) {
    override suspend fun getGeolocation(): Geolocation = Geolocation(TEST_COUNTRY, null).also { lastKnownGeoLocation = it }
}

internal class TestModeBloomFilterProvider(
    bloomFilterNetworkProvider: BloomFilterNetworkProvider?,
    bloomFilterCache: BloomFilterCache?,
    configurationStorage: ConfigurationStorage?,
) : BloomFilterProvider(bloomFilterNetworkProvider, bloomFilterCache, configurationStorage) {
    override suspend fun downloadBloomFilters() {}

    override suspend fun getDealIDStatus(isOffline: Boolean): DealIDStatus = DealIDStatus.FULL

    override suspend fun getBloomFilterSyncStatus(isOffline: Boolean): BloomFilterSyncStatus = BloomFilterSyncStatus.FULL

    override suspend fun getActiveDealIds(): List<String> = emptyList()
}

internal class TestModeDealIDProvider(
    databaseManager: DatabaseManager?,
    private val stringGenerator: StringGenerator = StringGenerator(),
) : DealIDProvider(databaseManager) {
    override suspend fun getCachedDealIDsForUser(sha256: String, sha1: String?): List<String> =
        List(3) { stringGenerator.getRandomString(12) }
}
