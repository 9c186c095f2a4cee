/*
 * Stores, updates, reads and deletes BloomFilterData records, and lists identifiers, by forwarding
 * each suspend call to one nullable DatabaseManager; no other state is kept.
 */
package com.selmemex.ats.bloomfilters

import com.selmemex.ats.database.DatabaseManager
import com.selmemex.ats.model.BloomFilterData
import com.selmemex.ats.model.Identifier

internal class BloomFilterCache internal constructor(
        val databaseManager: DatabaseManager?) {

    suspend fun saveBloomFilter(bloomFilterData: BloomFilterData) {
        databaseManager?.saveBloomFilter(bloomFilterData)
    }

    suspend fun updateBloomFilter(id: String, filePath: String) {
        databaseManager?.updateBloomFilter(id, filePath)
    }

    suspend fun getAllBloomFilters(): List<BloomFilterData>? {
        return databaseManager?.getAllBloomFilters()
    }

    suspend fun getBloomFilterForDeal(dealID: String): BloomFilterData? {
        return databaseManager?.getBloomFilterForDeal(dealID)
    }

    /**
     * Results come straight from getUniqueIdentifiers on the manager.
     */
    suspend fun getAllIdentifiersThatHaveDeal(): List<Identifier>? {
        return databaseManager?.getUniqueIdentifiers()
    }

    suspend fun deleteBloomFilterForDeal(dealID: String) {
        databaseManager?.deleteBloomFilterForDeal(dealID)
    }

    suspend fun deleteAllBloomFilters() {
        databaseManager?.deleteAllBloomFilters()
    }
}
