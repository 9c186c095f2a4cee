package com.selmemex.ats.bloomfilters

import com.selmemex.ats.model.BloomFilterData
import com.selmemex.ats.model.BloomFilterResponse
import com.selmemex.ats.model.BloomFilterSyncStatus
import com.selmemex.ats.model.DealIDStatus
import com.selmemex.ats.model.Identifier
import com.selmemex.ats.model.IdentifierDeal
import com.selmemex.ats.storage.ConfigurationStorage
import com.selmemex.identity.bloom.BloomFilterActual
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Coordinates the network, the cache and the file storage for bloom filters. Every dependency is
 * nullable, and a null one turns its calls into no-ops or null results rather than errors.
 */
internal open class BloomFilterProvider(
    val bloomFilterNetworkProvider: BloomFilterNetworkProvider?,
    val bloomFilterCache: BloomFilterCache?,
    val configurationStorage: ConfigurationStorage?
) {

    /**
     * Checks the active bloom filters response to determine whether new files need to be downloaded
     * and downloads them if there are new ones. The method compares by dealId and version to check
     * whether a filter has been changed. If a bloom filter changed, all past identifier
     * deal mappings that have been calculated with that deal are obsolete (since there is new filter
     * file).
     *
     */
    open suspend fun downloadBloomFilters() {
        // get active bloom filters from network
        val activeBloomFilterResponse = bloomFilterNetworkProvider?.getActiveBloomFilters()

        // check if new bloom filters are available
        if (areNewBloomFiltersAvailable(activeBloomFilterResponse) != true) return

        // get identifiers that must be updated
        // if a bloom filter gets updated, all identifierDeals with that particular deal can be used to get the userIDs that have been calculated against that deal
        val identifiersThatHaveDeal = bloomFilterCache?.getAllIdentifiersThatHaveDeal()

        // loop through all simplified bloom filters to find new or outdated ones
        activeBloomFilterResponse?.forEach { simplifiedBloomFilter ->

            // if we cannot find the current simplifiedBloomFilter in the store, or if we can find it but the version doesn't match, means we need to download the file again
            var existingBloomFilter = getAllBloomFilters()
                ?.firstOrNull { it.dealId == simplifiedBloomFilter?.dealId }
            // A cached filter is matched to an active one by dealId only. It counts as current
            // only when the versions are equal and its file is on disk, so any version difference,
            // including null against a value, or a missing file forces a fresh download.
            if (existingBloomFilter != null && existingBloomFilter.version == simplifiedBloomFilter?.version
                && existingBloomFilter.filePath?.let { File(it).exists() } == true) {
                // If the version is the same, then we have already downloaded the corresponding bloom filter
                return@forEach
            }
            // If the versions do not match, the bloom filter has changed and the old filter file needs to be deleted
            existingBloomFilter?.let {
                // The old cache entry and its file are removed before the new metadata is saved.
                // This keeps one entry per dealId and stops a stale file from being read against
                // the new salt and size.
                bloomFilterCache?.deleteBloomFilterForDeal(existingBloomFilter.dealId)
                configurationStorage?.deleteFile(existingBloomFilter.filePath)
            }

            // The metadata is stored with a null file path before the download finishes. Readers
            // skip entries whose file is missing, so a failed download leaves an entry that is
            // never queried. Expiry and creation times are converted from seconds to milliseconds,
            // e.g. 1700000000 becomes 1700000000000, to match the millisecond clock used in
            // removeExpiredBloomFilters.
            bloomFilterCache?.saveBloomFilter(
                BloomFilterData(
                    simplifiedBloomFilter?.dealId ?: "",
                    null,
                    simplifiedBloomFilter?.dealName,
                    simplifiedBloomFilter?.status,
                    simplifiedBloomFilter?.version,
                    simplifiedBloomFilter?.expiryDate?.times(1000),
                    simplifiedBloomFilter?.salt,
                    simplifiedBloomFilter?.inputSize,
                    simplifiedBloomFilter?.sizeInBytes,
                    simplifiedBloomFilter?.dateCreated?.times(1000),
                    simplifiedBloomFilter?.accuracy,
                    simplifiedBloomFilter?.creator,
                )
            )

            // Download the actual file
            bloomFilterNetworkProvider?.downloadFile(
                "https://bloomfilters.example/bloom-filters-mobile/bloom-filter-binary/${simplifiedBloomFilter?.dealName}",
                BloomFilterFileDownloadCallback { success, filePath ->
                    onBloomFilterDownloaded(
                        simplifiedBloomFilter?.dealId,
                        success,
                        filePath,
                        identifiersThatHaveDeal
                    )
                }
            )
        }
    }

    /**
     * Deletes all cached bloom filters that can't be found in the active bloom filters response from the server.
     */
    suspend fun removeNonExistingBloomFilters() {
        // get active bloom filters from network
        val activeBloomFilterResponse = bloomFilterNetworkProvider?.getActiveBloomFilters()

        // get the deal IDs
        val simplifiedBloomFiltersDealIDs =
            activeBloomFilterResponse?.map { it?.dealId } ?: return
        // If the active list could not be fetched, or nothing is cached, nothing is deleted. A
        // failed fetch therefore never clears the cache.
        val cachedBloomFilters = getAllBloomFilters() ?: return

        // The cached bloom filters that don't have a corresponding active bloom filter, don't exist in the new response
        val cachedBloomFiltersDontExistOnline =
            cachedBloomFilters.filter { !simplifiedBloomFiltersDealIDs.contains(it.dealId) }

        // Both the cache entry and the file are removed, so no orphaned filter file is left on
        // disk.
        for (it in cachedBloomFiltersDontExistOnline) {
            deleteBloomFilterForDeal(it.dealId)
            configurationStorage?.deleteFile(it.filePath)
        }
    }

    /**
     * Deletes all ended bloom filters from cache.
     */
    suspend fun removeExpiredBloomFilters() {
        // Milliseconds, matching the expiry dates that were scaled by 1000 when saved.
        val now = Calendar.getInstance().timeInMillis

        for (bloomFilterData in getAllBloomFilters() ?: return) {
            // Filters without an expiry date are never removed here.
            if (bloomFilterData.expiryDate != null && now > bloomFilterData.expiryDate) {
                deleteBloomFilterForDeal(bloomFilterData.dealId)
                configurationStorage?.deleteFile(bloomFilterData.filePath)
            }
        }
    }

    /**
     * Gets the DealID status based on the latest active bloom filters response and the cache.
     *
     * [DealIDStatus] is used to determine the UI for the DealID status
     */
    open suspend fun getDealIDStatus(isOffline: Boolean): DealIDStatus {
        val newBloomFiltersAvailable =
            areNewBloomFiltersAvailable(bloomFilterNetworkProvider?.getActiveBloomFilters())
        val bloomFiltersFromCache = getAllBloomFilters()

        // The order of the cases matters. Offline wins over everything else, and a failed fetch
        // wins over a partial result.
        return when {
            isOffline -> DealIDStatus.OFFLINE
            // A failed fetch is an error. New filters with no cache at all are also an error,
            // because no filter can be used yet.
            newBloomFiltersAvailable == null
                    || ((bloomFiltersFromCache == null || bloomFiltersFromCache.isEmpty()) && newBloomFiltersAvailable) -> DealIDStatus.ERROR
            newBloomFiltersAvailable -> DealIDStatus.PARTIAL
            else -> DealIDStatus.FULL
        }
    }

    /**
     * Gets the active deal ids from the server.
     *
     * @return the active deals in a list
     */
    open suspend fun getActiveDealIds(): List<String>? {
        // Null and blank dealIds are filtered out first, so the non-null assertion in the mapping
        // cannot fail.
        return bloomFilterNetworkProvider?.getActiveBloomFiltersData()
            ?.filter { !it?.dealId.isNullOrBlank() }
            ?.map { it?.dealId!! }
    }

    /**
     * Gets all cached bloom filters
     *
     * @return a list of the cached bloom filters
     */
    open suspend fun getAllBloomFilters(): List<BloomFilterData>? {
        return bloomFilterCache?.getAllBloomFilters()
    }

    /**
     * Deletes the cached bloom filter for a deal
     *
     * @param [dealID] the dealID as a string
     *
     */
    suspend fun deleteBloomFilterForDeal(dealID: String) {
        bloomFilterCache?.deleteBloomFilterForDeal(dealID)
    }

    /**
     * Deletes all cached bloom filters
     *
     */
    suspend fun deleteAllBloomFilters() {
        bloomFilterCache?.deleteAllBloomFilters()
    }

    /**
     * Returns all the DealId's associated with cached bloom filters.
     *
     * @return a list containing any dealId associated with a cached bloom filter
     */
    suspend fun getDealIDsFromCachedBloomFilters(): List<String> {
        // Returns an empty list when there is no cache, never null.
        val listOfDealIDs = arrayListOf<String>()

        getAllBloomFilters()?.forEach {
            listOfDealIDs.add(it.dealId)
        }
        return listOfDealIDs
    }

    /**
     * Returns a list of all the [com.selmemex.ats.model.BloomFilterData] associated with the UserID i.e. every [com.selmemex.ats.model.BloomFilterData] that UserID belongs to
     *
     * @param {String} userID the users md5 (hash) as a string
     * @return a list containing the [com.selmemex.ats.model.BloomFilterData] associated with the UserID or an empty list if no [com.selmemex.ats.model.BloomFilterData] found
     */
    suspend fun getBloomFilterDataForUser(userID: String): List<BloomFilterData> {
        val bloomFilterData = arrayListOf<BloomFilterData>()

        // A missing cache is treated as an empty list. Entries without a downloaded file are
        // skipped.
        for (bloomFilter in getAllBloomFilters() ?: mutableListOf()) {
            val bloomFilterFile = bloomFilter.filePath?.let { File(it) }
            if (bloomFilterFile == null || !bloomFilterFile.exists()) {
                continue
            }

            // Missing parameters fall back to "", 0 and 0.0 instead of skipping the filter.
            val saltString = bloomFilter.salt ?: ""
            val inputSizeInt = bloomFilter.inputSize ?: 0
            val accuracyDouble = bloomFilter.accuracy ?: 0.0

            val bloomFilterActual = BloomFilterActual(
                bloomFilterFile.readBytes(),
                saltString,
                inputSizeInt,
                accuracyDouble
            )

            // A bloom filter can give false positives, so a match means the user is probably in
            // the deal, not certainly.
            if (bloomFilterActual.exists(userID)) {
                bloomFilterData.add(bloomFilter)
            }
        }
        // Returns a read-only copy of the collected list.
        return bloomFilterData.toList()
    }

    /**
     * Get Bloom Filter Sync Status to be used by public API to determine the UI of the status
     *
     * Cases
     * - Error means the device is offline, the active bloom filters couldn't be fetched, or there's no cache & there are new bloom filters available
     * - Partial means there IS cache however there's new bloom filters available & all bloom filters is not downloaded, this is considered partial because it's using old bloom filters; or some cached deals are no longer active
     * - Full means there's full cache
     *
     */
    open suspend fun getBloomFilterSyncStatus(isOffline: Boolean): BloomFilterSyncStatus {
        val newBloomFiltersAvailable =
            areNewBloomFiltersAvailable(bloomFilterNetworkProvider?.getActiveBloomFilters())
        val cachedBloomFilters = getAllBloomFilters()
        val dealIDsCached = getDealIDsFromCachedBloomFilters()
        // The active list is fetched a second time here, so it may differ from the list used for
        // newBloomFiltersAvailable.
        val activeDeals =
            bloomFilterNetworkProvider?.getActiveBloomFilters()?.map { it?.dealId }

        return when {
            isOffline -> BloomFilterSyncStatus.ERROR
            newBloomFiltersAvailable == null
                    || ((cachedBloomFilters == null || cachedBloomFilters.isEmpty()) && newBloomFiltersAvailable) -> BloomFilterSyncStatus.ERROR
            newBloomFiltersAvailable -> BloomFilterSyncStatus.PARTIAL
            // If cached deals are no longer active, the status is partial even when every active
            // filter is current.
            activeDeals != null && !activeDeals.containsAll(dealIDsCached) -> BloomFilterSyncStatus.PARTIAL
            else -> BloomFilterSyncStatus.FULL
        }
    }

    /**
     * Cross-references the cached bloom filters with the new bloom filters response from the server
     * to see if there are any new or changed bloom filters.
     *
     * @param [activeDeals] A list of the active bloom filters.
     * @return A Boolean indicating whether there are new bloom filters available, or null if there is no list.
     */
    open suspend fun areNewBloomFiltersAvailable(activeDeals: List<BloomFilterResponse>?): Boolean? {
        // Null means the active list could not be fetched. Callers treat it as an error state,
        // separate from false, which means nothing changed. An empty active list returns false.
        if (activeDeals == null) {
            return null
        }

        val existingBloomFilters = getAllBloomFilters()

        // This returns true at the first deal that is uncached, has a different version or has no
        // file on disk. When the cache itself is null, any non-empty active list returns true.
        for (activeBloomFilter in activeDeals) {
            val cachedBloomFilter = existingBloomFilters?.find { it.dealId == activeBloomFilter?.dealId }
            if (cachedBloomFilter == null) {
                return true
            }
            if (cachedBloomFilter.version != activeBloomFilter?.version) {
                return true
            }
            if (cachedBloomFilter.filePath?.let { File(it).exists() } != true) {
                return true
            }
        }
        return false
    }

    /**
     * If there's a success this means a change in deals and updates accordingly
     *
     * @param success is true when the file download was successful
     * @param filePath the filepath of the downloaded bloom filter
     */
    private fun onBloomFilterDownloaded(
        dealId: String?,
        success: Boolean,
        filePath: String?,
        identifiersToUpdate: List<Identifier>?
    ) {
        // The download callback is not a suspend function, so the deal update runs in a new IO
        // coroutine. downloadBloomFilters does not wait for it, so mappings may still be changing
        // after that call returns.
        CoroutineScope(Dispatchers.IO).launch {
            if (success) {
                if (!dealId.isNullOrBlank() && filePath != null) {
                    bloomFilterCache?.updateBloomFilter(dealId, filePath)
                }
                // we check all the identifiers to see if they fall in this new bloom filter with the mapped dealID
                // if they do then we leave it be
                // else we remove the deal from the identifier
                updateCachedDeals(identifiersToUpdate, dealId, filePath)
            }
        }
    }

    /**
     * check if md5 hashed identifiers are part of the bloom filter; if they are then add the mapping to the database, otherwise remove it
     *
     * @param identifiersToUpdate - List of identifiers to map to the deal
     * @param dealId the deal the bloom filter belongs to
     * @param filePath filepath of bloom filter to use for this deal
     *
     */
    private suspend fun updateCachedDeals(
        identifiersToUpdate: List<Identifier>?,
        dealId: String?,
        filePath: String?
    ) {

        // Without identifiers or a usable dealId there are no mappings to check or change.
        if (identifiersToUpdate.isNullOrEmpty() || dealId.isNullOrBlank()) {
            return
        }

        val bloomFilterFile = filePath?.let { File(it) }
        if (bloomFilterFile == null || !bloomFilterFile.exists()) {
            return
        }

        // Salt, input size and accuracy come from the metadata saved before the download. If none
        // is found, the defaults "", 0 and 0.0 are used.
        val bloomFilter = bloomFilterCache?.getBloomFilterForDeal(dealId)

        val dealBF = BloomFilterActual(
            bloomFilterFile.readBytes(),
            bloomFilter?.salt ?: "",
            bloomFilter?.inputSize ?: 0,
            bloomFilter?.accuracy ?: 0.0
        )

        identifiersToUpdate.forEach { identifier ->
            val md5OfUserID = identifier.md5
            // A null md5 is handled like a miss, so any existing mapping between that identifier
            // and the deal is deleted.
            if (md5OfUserID != null && dealBF.exists(md5OfUserID)) {
                // Bloom Filter for that deal has the md5
                bloomFilterCache?.databaseManager?.saveIdentifierDeal(
                    IdentifierDeal(identifier.userId, dealId)
                )
            } else {
                // clean up database of old records for deals that have changed
                bloomFilterCache?.databaseManager?.deleteIdentifierDeal(identifier.userId, dealId)
            }
        }
    }
}
