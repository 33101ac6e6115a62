/*
 * Stand-in for Google Play Billing's BillingClient (the 5.x shape with SkuDetails), not the Play Store: it
 * connects, knows every product asked for, and answers unpaid: the purchase flow ends in USER_CANCELED unless
 * a test's own call (payNextPurchase) sets a purchase. Purchases wait in memory until consumed. Answers
 * arrive a moment later on the main looper, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Purchases made and not yet consumed, for every client of the process. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** A test's own call: the next purchase flow ends paid instead of canceled. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing, and build checks neither this nor the listener, both of which Play
         * Billing's build requires.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds and never reports a disconnect, unlike Play Billing's connection to the Play
     * Store.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        });
    }

    /**
     * Returns a product for every id, priced $0.99, where Play returns only products it knows.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type)
                        .put("title", sku).put("price", "$0.99").put("price_amount_micros", 990000)
                        .put("price_currency_code", "USD").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(ok(), details));
    }

    /**
     * No purchase screen shows and the activity is ignored; an owned product can be bought again,
     * never giving ITEM_ALREADY_OWNED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNext) {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "canceled"), null));
            return ok();
        }
        payNext = false;
        try {
            Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName()).put("productId", params.skuDetails.getSku())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("quantity", 1)
                    .put("acknowledged", false).put("obfuscatedAccountId", params.accountId)
                    .put("obfuscatedProfileId", params.profileId).toString(), "stand-in-signature");
            synchronized (owned) {
                owned.add(purchase);
            }
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(ok(), bought));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ok();
    }

    /**
     * The type is ignored: every unconsumed purchase of the process comes back.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        List<Purchase> found;
        synchronized (owned) {
            found = new ArrayList<>(owned);
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(ok(), found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean removed;
        synchronized (owned) {
            removed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        }
        BillingResult result = removed ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned");
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * Removes the purchase as consuming does, where Play keeps an acknowledged purchase owned.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(params.purchaseToken).build(),
                (result, token) -> ackListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
