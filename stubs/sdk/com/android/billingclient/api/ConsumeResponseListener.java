/* Stand-in for Play Billing's ConsumeResponseListener (5.x shape). */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
