/*
 * Describes a store purchase, and fromJson parses one back from JSON, choosing the Amazon or
 * Google parser by the isAmazonBuild flag; the result may be null.
 */
package com.alravik.android.subscriptions

interface PurchaseReceipt {
    val sku: String
    val orderId: String?
    val purchaseToken: String
    val purchaseTime: Long
    val active: Boolean
    fun toJson(): String

    companion object {
        fun fromJson(json: String, signature: String? = null): PurchaseReceipt? = when (isAmazonBuild) {
            true -> AmazonBillingService.AmazonPurchase.fromJson(json, signature)
            false -> GoogleBillingService.GooglePurchase.fromJson(json, signature)
        }
    }
}
