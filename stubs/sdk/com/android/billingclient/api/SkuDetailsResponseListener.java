/* Stand-in for Play Billing's SkuDetailsResponseListener (5.x shape). */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
