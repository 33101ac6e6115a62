/* Stand-in for Play Billing's BillingClientStateListener (5.x shape). */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
