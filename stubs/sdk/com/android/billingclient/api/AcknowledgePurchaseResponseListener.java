/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (5.x shape). */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
