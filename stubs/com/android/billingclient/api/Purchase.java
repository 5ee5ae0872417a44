// Stand-in for Google Play Billing: a purchase, read from its original JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    /**
     * No signature is kept, unlike Play Billing's Purchase.
     */
    public Purchase(JSONObject json) {
        this.json = json;
        this.originalJson = json.toString();
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
