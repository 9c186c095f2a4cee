/*
 * Adapts a legacy SkuDetails to EuclidProductDetails. All values are copied or derived once, at
 * construction. The injected PeriodParser turns the billing period strings into milliseconds and
 * display text.
 */
package com.alravik.android.subscriptions.domain.google

import com.android.billingclient.api.SkuDetails
import com.alravik.android.subscriptions.domain.EuclidProductDetails

class GoogleLegacyProductDetails(
    val skuDetails: SkuDetails,
    periodParser: PeriodParser = PeriodParserImpl
) : EuclidProductDetails {
    override val title: String = skuDetails.title
    override val price: String = skuDetails.price
    override val subscriptionPeriod: String = skuDetails.subscriptionPeriod
    override val priceAmountMicros: Long = skuDetails.priceAmountMicros
    override val priceCurrencyCode: String = skuDetails.priceCurrencyCode
    override val introductoryPricePeriod: String = skuDetails.introductoryPricePeriod
    /**
     * This is 0 when the SKU has no introductory period, or when the period does not match the
     * parser's pattern.
     */
    override val introPeriodInMillis: Long =
        periodParser.parsePeriodInMillis(skuDetails.introductoryPricePeriod)
    /**
     * For example, "P1M" becomes "Month" and "P3M" becomes "three Months".
     */
    override val period: String? = periodParser.parsePeriod(subscriptionPeriod)
    override val introPrice: String? = skuDetails.introductoryPrice
}
