// Stand-in for Play Billing's PurchaseHistoryRecord: the latest purchase of a product (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getSkus();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }
}
