/*
 * Adapts a ProductDetails to EuclidProductDetails using only the pricing phases of the first
 * subscription offer. Two or more phases are read as an introductory phase followed by the regular
 * one. A single phase is the regular price. Without offers, every value falls back to an empty
 * string, zero or null.
 */
package com.alravik.android.subscriptions.domain.google

import com.android.billingclient.api.ProductDetails
import com.alravik.android.subscriptions.domain.EuclidProductDetails

class GoogleProductDetails(
    val productDetails: ProductDetails,
    periodParser: PeriodParser = PeriodParserImpl
) : EuclidProductDetails {

    /**
     * This is null for products without subscription offers, which leaves every value below at its
     * fallback.
     */
    private val pricingPhases: List<ProductDetails.PricingPhase>? =
        productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList

    override val title: String = productDetails.title
    /**
     * For phases [0.99, 4.99], introPrice is 0.99. A lone phase yields null.
     */
    override val introPrice: String? =
        if (pricingPhases != null && pricingPhases.size > 1) {
            pricingPhases.firstOrNull()?.formattedPrice
        } else {
            null
        }

    /**
     * The regular phase is index 1 when an intro exists, otherwise index 0. The same choice
     * applies to the period and the micros below.
     */
    override val price: String =
        if (introPrice != null) pricingPhases?.getOrNull(1)?.formattedPrice ?: "" else pricingPhases?.firstOrNull()?.formattedPrice
            ?: ""

    override val subscriptionPeriod: String =
        if (introPrice != null) pricingPhases?.getOrNull(1)?.billingPeriod ?: "" else pricingPhases?.firstOrNull()?.billingPeriod
            ?: ""

    override val priceAmountMicros: Long =
        if (introPrice != null) pricingPhases?.getOrNull(1)?.priceAmountMicros ?: 0L else pricingPhases?.firstOrNull()?.priceAmountMicros ?: 0L

    override val priceCurrencyCode: String = pricingPhases?.firstOrNull()?.priceCurrencyCode ?: ""
    override val introductoryPricePeriod: String? = pricingPhases?.firstOrNull()?.billingPeriod
    override val introPeriodInMillis: Long =
        periodParser.parsePeriodInMillis(introductoryPricePeriod)

    override val period: String? = periodParser.parsePeriod(subscriptionPeriod)
}
