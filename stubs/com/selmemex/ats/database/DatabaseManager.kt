// Stand-in for the ATS SDK kept in the tree under com.selmemex (this class is not in the tree): its
// database of bloom filters, identifiers and the deals they belong to, kept in memory for the process.
package com.selmemex.ats.database

import android.content.Context
import com.selmemex.ats.model.BloomFilterData
import com.selmemex.ats.model.Identifier
import com.selmemex.ats.model.IdentifierDeal

class DatabaseManager(context: Context, val isTestMode: Boolean) {
    private val bloomFilters = LinkedHashMap<String, BloomFilterData>()
    private val identifiers = ArrayList<Identifier>()
    private val identifierDeals = LinkedHashSet<IdentifierDeal>()

    @Synchronized
    fun saveBloomFilter(bloomFilterData: BloomFilterData) {
        bloomFilters[bloomFilterData.dealId] = bloomFilterData
    }

    @Synchronized
    fun updateBloomFilter(dealId: String, filePath: String) {
        bloomFilters[dealId]?.let { bloomFilters[dealId] = it.copy(filePath = filePath) }
    }

    @Synchronized
    fun getAllBloomFilters(): List<BloomFilterData> = bloomFilters.values.toList()

    @Synchronized
    fun getBloomFilterForDeal(dealId: String): BloomFilterData? = bloomFilters[dealId]

    @Synchronized
    fun deleteBloomFilterForDeal(dealId: String) {
        bloomFilters.remove(dealId)
    }

    @Synchronized
    fun deleteAllBloomFilters() {
        bloomFilters.clear()
    }

    /** Stores an identifier, or finds the stored one with the same hashes; returns its id. */
    @Synchronized
    fun saveIdentifier(sha1: String?, sha256: String?, md5: String?): Long {
        identifiers.firstOrNull { it.sha1 == sha1 && it.sha256 == sha256 && it.md5 == md5 }?.let { return it.userId }
        val userId = (identifiers.maxOfOrNull { it.userId } ?: 0L) + 1
        identifiers.add(Identifier(userId, sha1, sha256, md5))
        return userId
    }

    /** Every stored identifier that belongs to a deal. */
    @Synchronized
    fun getUniqueIdentifiers(): List<Identifier> {
        val withDeals = identifierDeals.map { it.userId }.toSet()
        return identifiers.filter { it.userId in withDeals }
    }

    @Synchronized
    fun deleteAllIdentifiers() {
        identifiers.clear()
        identifierDeals.clear()
    }

    /** The deals of the identifier with this SHA-256 hash (and SHA-1 hash, when given). */
    @Synchronized
    fun getDealIDsForUser(sha256: String, sha1: String?): List<String> {
        val users = identifiers.filter { it.sha256 == sha256 && (sha1 == null || it.sha1 == sha1) }.map { it.userId }.toSet()
        return identifierDeals.filter { it.userId in users }.map { it.dealId }.distinct()
    }

    @Synchronized
    fun saveIdentifierDeal(identifierDeal: IdentifierDeal) {
        identifierDeals.add(identifierDeal)
    }

    @Synchronized
    fun saveIdentifierDeal(identifierDeals: List<IdentifierDeal>) {
        this.identifierDeals.addAll(identifierDeals)
    }

    @Synchronized
    fun deleteIdentifierDeal(userId: Long, dealId: String) {
        identifierDeals.remove(IdentifierDeal(userId, dealId))
    }

    @Synchronized
    fun deleteAllIdentifierDeals() {
        identifierDeals.clear()
    }
}
