/* Stand-in for Play Billing's PurchasesUpdatedListener (5.x shape). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
