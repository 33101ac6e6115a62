/*
 * Wraps Play Billing so that the game connects, queries, buys, consumes and recovers purchases
 * through one static client. build must run first, because startConnection and the consume methods
 * call billingClient directly. startConnection connects and, on success, queries the sku lists
 * given to setSkus. A purchase queries its product, launches the flow and records its tag and
 * type. onPurchasesUpdated then maps each purchase token to its sku, so that a later consume,
 * acknowledge or purchases query can name it. Every result fans out to the registered listeners in
 * the order they were added.
 */
package com.allelor.netApi.pay.google.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One Play Billing client for the process, shared by listeners added under a tag. Calls that start a flow
 * name their tag, and each listener hears whether the result is its own (isSelf). Every product query's
 * answer is also posted on EventBus as an AllProductEvent.
 */
public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";

    /**
     * Names the operation that failed in onFail and onError. It is separate from the string tags
     * that listeners are added under.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, INAPPCOMSUME, SUBSCONSUME, HISTORY
    }

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static boolean debug;
    /**
     * Created once by build from the first activity passed; later build calls keep it.
     */
    private static BillingClient billingClient;
    /**
     * Empty by default, so a setup with no setSkus call queries nothing, because querySkus returns
     * early on an empty array.
     */
    private static String[] inAppSkus = new String[0];
    private static String[] subsSkus = new String[0];

    /**
     * LinkedHashMap calls listeners in the order they were added. Adding under an existing tag
     * replaces that listener but keeps its place.
     */
    private final Map<String, OnGoogleBillingListener> listeners = new LinkedHashMap<>();
    /** The sku of each purchase token seen, so that a consume can name it. */
    private final Map<String, String> skuOfToken = new HashMap<>();
    /** The tag and sku type of the purchase flow that runs. */
    private String purchaseTag;
    private String purchaseType;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /**
     * False before build has run, as well as while the client is not connected.
     */
    public static boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Sets listener.tag so that each callback can compare it with the tag of the call. Returns
     * this, so the call can be chained with build.
     */
    public GoogleBillingUtil addOnGoogleBillingListener(String tag, OnGoogleBillingListener listener) {
        listener.tag = tag;
        listeners.put(tag, listener);
        return this;
    }

    /**
     * The purchases listener is onPurchasesUpdated, so every purchase result of this client,
     * whoever launched it, goes through that method. A second call with another activity changes
     * nothing.
     */
    public GoogleBillingUtil build(Activity activity) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases().build();
        }
        return this;
    }

    /** True when already connected; else connects, and onSetupSuccess follows. */
    public boolean startConnection(final String tag) {
        // Returns true at once with no callback, so a caller waiting for onSetupSuccess must check
        // the return value.
        if (billingClient.isReady()) {
            return true;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On OK every listener hears about setup first, then both configured sku lists are
                // queried. Each answer reaches onQuerySuccess and posts an AllProductEvent, and a
                // query failure reports under QUERY with the setup tag.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (OnGoogleBillingListener l : listeners()) l.onSetupSuccess(tag.equals(l.tag));
                    querySkus(tag, BillingClient.SkuType.INAPP, inAppSkus, null);
                    querySkus(tag, BillingClient.SkuType.SUBS, subsSkus, null);
                } else {
                    fail(GoogleBillingListenerTag.SETUP, result, tag);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged, with no reconnect here; a later startConnection call reconnects,
                // since it connects whenever isReady is false.
                log("billing service disconnected");
            }
        });
        return false;
    }

    public void setSkus(String[] inAppSkus, String[] subsSkus) {
        // Null arrays become empty ones, so querySkus never sees a null array. querySkus checks
        // only the first element.
        GoogleBillingUtil.inAppSkus = inAppSkus != null ? inAppSkus : new String[0];
        GoogleBillingUtil.subsSkus = subsSkus != null ? subsSkus : new String[0];
    }

    public void purchaseInApp(String tag, Activity activity, String sku, String accountId, String profileId) {
        purchase(tag, activity, BillingClient.SkuType.INAPP, sku, accountId, profileId);
    }

    public void purchaseSubs(String tag, Activity activity, String sku, String accountId, String profileId) {
        purchase(tag, activity, BillingClient.SkuType.SUBS, sku, accountId, profileId);
    }

    /** Queries the product, then starts Play's purchase flow with the order ids as obfuscated ids. */
    private void purchase(String tag, Activity activity, String skuType, String sku, String accountId, String profileId) {
        // onError is used here because there is no BillingResult yet to pass to fail.
        if (!isReady()) {
            for (OnGoogleBillingListener l : listeners()) l.onError(GoogleBillingListenerTag.PURCHASE, tag.equals(l.tag), "billing not ready");
            return;
        }
        // The product is queried first because launchBillingFlow needs its SkuDetails. This query
        // also reaches onQuerySuccess and posts an AllProductEvent holding just this product.
        querySkus(tag, skuType, new String[]{sku}, details -> {
            if (details.isEmpty()) {
                for (OnGoogleBillingListener l : listeners()) l.onError(GoogleBillingListenerTag.PURCHASE, tag.equals(l.tag), "no product " + sku);
                return;
            }
            // Set only when a flow is about to launch, and never cleared. A purchase update that
            // arrives with no new launch is therefore reported under the last tag and type.
            purchaseTag = tag;
            purchaseType = skuType;
            // Only the first detail is used; a query for one sku yields at most that product.
            BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setSkuDetails(details.get(0)).setObfuscatedAccountId(accountId).setObfuscatedProfileId(profileId).build());
            // A non-OK result means the flow did not open. The user's outcome of an opened flow
            // arrives later in onPurchasesUpdated.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(GoogleBillingListenerTag.PURCHASE, result, tag);
            }
        });
    }

    /**
     * Lets purchase continue once the asynchronous query answers. It is null when only the
     * listeners and the EventBus need the answer.
     */
    private interface DetailsCallback {
        void onDetails(List<SkuDetails> details);
    }

    private void querySkus(String tag, String skuType, String[] skus, DetailsCallback then) {
        // Returns with no callback when the list is empty or its first sku is null or empty. In
        // that case a purchase of such a sku ends here, and no listener is called.
        if (skus.length == 0 || skus[0] == null || skus[0].isEmpty()) return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(Arrays.asList(skus)).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            // A failure goes to onFail under QUERY with the caller's tag, and a purchase waiting
            // on this query stops here.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null) {
                fail(GoogleBillingListenerTag.QUERY, result, tag);
                return;
            }
            // Listeners hear first, then the event is posted, then the continuation runs. So
            // listeners have the details before a purchase flow launches.
            for (OnGoogleBillingListener l : listeners()) l.onQuerySuccess(skuType, details, tag.equals(l.tag));
            postAllProduct(details);
            if (then != null) then.onDetails(details);
        });
    }

    /**
     * Builds one JSON array from each product's original JSON. A product that fails to parse stops
     * the loop, and the products parsed before it are still posted. An empty list posts "[]".
     */
    private void postAllProduct(List<SkuDetails> details) {
        JSONArray products = new JSONArray();
        try {
            for (SkuDetails d : details) products.put(new JSONObject(d.getOriginalJson()));
        } catch (JSONException e) {
            log("product details unreadable: " + e);
        }
        EventBus.getDefault().post(new AllProductEvent(products.toString()));
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Before any flow has launched the tag is empty, so a listener added under a non-empty tag
        // gets isSelf false.
        String tag = purchaseTag != null ? purchaseTag : "";
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only the first sku of each purchase is stored against its token. Each listener
                // gets one onPurchaseSuccess per purchase in the list.
                skuOfToken.put(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                for (OnGoogleBillingListener l : listeners()) l.onPurchaseSuccess(purchase, tag.equals(l.tag), purchaseType);
            }
        } else {
            // User cancel, errors and an OK result with a null list all end here, reported to
            // onFail under PURCHASE.
            fail(GoogleBillingListenerTag.PURCHASE, result, tag);
        }
    }

    /** Consumes an in-app purchase; dataId comes back with onInAppConsumeSuccess. */
    public void consumeInAppAsync(String tag, String purchaseToken, String dataId) {
        // The sku handed to listeners comes from skuOfToken, so it is null for a token this
        // instance never saw in a purchase update or purchases query. dataId only passes through
        // to the listeners.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (OnGoogleBillingListener l : listeners()) l.onInAppConsumeSuccess(tag.equals(l.tag), skuOfToken.get(token), dataId);
            } else {
                fail(GoogleBillingListenerTag.INAPPCOMSUME, result, tag);
            }
        });
    }

    /** Acknowledges a subscription. */
    public void consumeSubsAsync(String tag, String purchaseToken, String dataId) {
        // Acknowledges rather than consumes. The lookup uses the purchaseToken argument because
        // this callback gives back only a result, and dataId is not used here.
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), result -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (OnGoogleBillingListener l : listeners()) l.onSubsConsumeSuccess(tag.equals(l.tag), skuOfToken.get(purchaseToken));
            } else {
                fail(GoogleBillingListenerTag.SUBSCONSUME, result, tag);
            }
        });
    }

    /** The in-app purchases that Play still holds, to every listener's onPurchaseHistorySuccess. */
    public void queryPurchasesInApp() {
        // Does nothing when not ready, and no listener is called.
        if (!isReady()) return;
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            // Errors report with an empty tag, so a listener added under a non-empty tag sees
            // isSelf false.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(GoogleBillingListenerTag.HISTORY, result, "");
                return;
            }
            // Tokens are recorded first, so that a later consume of any returned purchase can name
            // its sku. Listeners then get the list with no isSelf.
            for (Purchase purchase : purchases) skuOfToken.put(purchase.getPurchaseToken(), purchase.getSkus().get(0));
            for (OnGoogleBillingListener l : listeners()) l.onPurchaseHistorySuccess(purchases);
        });
    }

    /**
     * Logs the code and debug message, then tells every listener, marking isSelf by the tag of the
     * call.
     */
    private void fail(GoogleBillingListenerTag tag, BillingResult result, String selfTag) {
        log(tag + " failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        for (OnGoogleBillingListener l : listeners()) {
            l.onFail(tag, result.getResponseCode(), result.getDebugMessage(), selfTag.equals(l.tag));
        }
    }

    /**
     * Copies the values, so a listener that adds another listener during a callback does not break
     * the loop in progress with a ConcurrentModificationException.
     */
    private List<OnGoogleBillingListener> listeners() {
        return new java.util.ArrayList<>(listeners.values());
    }

    /**
     * Writes only when isDebug(true) was called.
     */
    private static void log(String msg) {
        if (debug) Log.i(TAG, msg);
    }
}
