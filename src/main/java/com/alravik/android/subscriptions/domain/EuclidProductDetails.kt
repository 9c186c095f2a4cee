/*
 * Read-only product pricing contract. Only title and the two Long fields are non-nullable.
 */
package com.alravik.android.subscriptions.domain

interface EuclidProductDetails {
    val title: String
    val period: String?
    val price: String?
    val introductoryPricePeriod: String?
    val subscriptionPeriod: String?
    val introPrice: String?
    val priceCurrencyCode: String?
    val priceAmountMicros: Long
    val introPeriodInMillis: Long
}
