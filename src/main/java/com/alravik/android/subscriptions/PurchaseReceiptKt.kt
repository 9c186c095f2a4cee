/*
 * Sets isAmazonBuild to false, so PurchaseReceipt.fromJson always takes the Google parser.
 */
@file:JvmName("PurchaseReceiptKt")

package com.alravik.android.subscriptions

val isAmazonBuild = false
