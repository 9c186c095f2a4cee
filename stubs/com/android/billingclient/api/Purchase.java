// Stand-in for Play Billing's Purchase: a purchase read from its JSON record (see BillingClient).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String json;
    private final JSONObject record;
    /**
     * Left non-final so BillingClient can mark it acknowledged; Play's Purchase does not change
     * once made.
     */
    boolean acknowledged;

    /**
     * The signature is dropped here, while Play's Purchase keeps it for getSignature.
     */
    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.record = new JSONObject(json);
        this.acknowledged = record.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return json;
    }

    public String getOrderId() {
        return record.optString("orderId", null);
    }

    public String getPurchaseToken() {
        return record.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return record.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return record.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public ArrayList<String> getSkus() {
        return productIds(record);
    }

    static ArrayList<String> productIds(JSONObject record) {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = record.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) ids.add(array.optString(i));
        if (ids.isEmpty() && record.has("productId")) ids.add(record.optString("productId"));
        return ids;
    }
}
