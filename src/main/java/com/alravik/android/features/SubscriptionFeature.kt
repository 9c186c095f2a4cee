/*
 * Subscription feature ids, with two maps from string keys to those ids. Both maps resolve some
 * keys to AdFree.
 */
package com.alravik.android.features

enum class SubscriptionFeature(val id: String) {
    Puzzle("puzzle"),
    AdFree("ad_free"),
    ExpandedAccess("expanded"),
    NetworkAccess("network");

    companion object {
        @JvmStatic
        val addOnFeatures = mapOf(
            "premium_plus" to AdFree.id,
            "expanded" to ExpandedAccess.id
        )

        @JvmStatic
        val standaloneFeatures = mapOf(
            "ad_free" to AdFree.id,
            "adfree" to AdFree.id,
            "puzzle" to Puzzle.id,
            "network" to NetworkAccess.id
        )

        @JvmStatic
        fun byName(name: String): SubscriptionFeature? {
            // Matches on id, not enum name, so "ad_free" returns AdFree and "AdFree" returns null.
            return SubscriptionFeature.values().firstOrNull { it.id == name }
        }
    }
}
