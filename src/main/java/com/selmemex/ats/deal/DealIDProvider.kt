/*
 * Reads, stores and clears user-to-deal ID links through an optional DatabaseManager; with a null
 * manager, reads yield null and writes do nothing.
 */
package com.selmemex.ats.deal

import com.selmemex.ats.database.DatabaseManager
import com.selmemex.ats.model.IdentifierDeal

internal open class DealIDProvider(private val databaseManager: DatabaseManager?) {

    open suspend fun getCachedDealIDsForUser(
        sha256: String,
        sha1: String? = null,
    ): List<String>? {
        return databaseManager?.getDealIDsForUser(sha256, sha1)
    }

    open suspend fun saveIdentifierDeals(userID: Long, dealIDs: List<String>?) {
        dealIDs?.let {
            // Each deal ID becomes one IdentifierDeal carrying the same userID.
            databaseManager?.saveIdentifierDeal(it.map { dealID -> IdentifierDeal(userID, dealID) })
        }
    }

    suspend fun deleteAllIdentifierDeals() {
        databaseManager?.deleteAllIdentifierDeals()
    }
}
