// Stand-in for Play Billing's older SkuDetails: a configured product read as its recurring price
// and an optional introductory phase before it (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetails {
    private final ProductDetails product;
    private final List<ProductDetails.PricingPhase> phases;

    SkuDetails(ProductDetails product) {
        this.product = product;
        // An in-app product throws here, having no subscription offer, though Play's SkuDetails
        // also covers in-app products.
        this.phases = product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
    }

    private ProductDetails.PricingPhase recurring() {
        return phases.get(phases.size() - 1);
    }

    private ProductDetails.PricingPhase intro() {
        return phases.size() > 1 ? phases.get(0) : null;
    }

    public String getSku() {
        return product.getProductId();
    }

    public String getTitle() {
        return product.getTitle();
    }

    public String getPrice() {
        return recurring().getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        return recurring().getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return recurring().getPriceCurrencyCode();
    }

    public String getSubscriptionPeriod() {
        return recurring().getBillingPeriod();
    }

    public String getIntroductoryPrice() {
        return intro() == null ? "" : intro().getFormattedPrice();
    }

    public String getIntroductoryPricePeriod() {
        return intro() == null ? "" : intro().getBillingPeriod();
    }
}
