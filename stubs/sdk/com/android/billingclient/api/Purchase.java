/* Stand-in for Play Billing's Purchase: the purchase JSON and its signature. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String json;
    private final String signature;
    private final JSONObject purchase;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.purchase = new JSONObject(json);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchase.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return purchase.optString("developerPayload");
    }

    public long getPurchaseTime() {
        return purchase.optLong("purchaseTime");
    }

    /** The JSON holds 0 for purchased and 4 for pending. */
    public int getPurchaseState() {
        // Values other than 0 and 4 give UNSPECIFIED_STATE in this stub, unlike Play Billing,
        // which returns PURCHASED for all but 4.
        switch (purchase.optInt("purchaseState", 1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return purchase.optBoolean("acknowledged");
    }

    /**
     * Reads only productId, unlike Play Billing, which also reads a productIds array.
     */
    public List<String> getSkus() {
        return Collections.singletonList(purchase.optString("productId"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Purchase && json.equals(((Purchase) o).json) && signature.equals(((Purchase) o).signature);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }
}
