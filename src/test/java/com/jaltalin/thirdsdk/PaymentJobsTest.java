/*
 * Drives Google Play purchases through ThirdSdkManager.charge, HNSDK.beginPay and the restore and
 * checkBill calls, after a guest login from loginAsGuest. BillingClient.payNextPurchase makes the
 * next billing flow paid, and the first test shows that without it a charge ends unpaid. Results
 * are read from the delegate's pay, paylog and restore lines, the verify and build requests the
 * server recorded, and AccountDBManager's failed payment list. The test instance also subscribes
 * to EventBus for AllProductEvent, to capture the product list posted during a charge.
 */
package com.jaltalin.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.pay.google.GooglePayHelper;
import com.allelor.netApi.pay.google.GooglePayHelperNoWeb;
import com.allelor.netApi.pay.google.util.AllProductEvent;
import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends HnsdkTestBase {

    /**
     * The game's charge data; gameid 7, serverid 3, accountid 1001, userid 2002, giftid 5 and
     * userlevel 30 reappear, in that order, in the cpOrderId checked below.
     */
    private static final String CHARGE = "{\"gameid\":\"7\",\"serverid\":\"3\",\"accountid\":\"1001\",\"userid\":\"2002\","
            + "\"giftid\":\"5\",\"userlevel\":\"30\",\"itemname\":\"Gems\",\"userrealmoney\":\"0\",\"productcode\":\"gem_1\","
            + "\"mac\":\"mac-1\"}";

    private final List<String> products = new ArrayList<>();

    /**
     * Only receives events while registered, between the register and unregister calls in the
     * first test.
     */
    @Subscribe
    public void onAllProduct(AllProductEvent event) {
        products.add(event.getAllProduct());
    }

    @Test
    public void anUnpaidChargeFailsThenAPaidOneIsVerifiedAndReachesTheGame() throws Exception {
        loginAsGuest();
        EventBus.getDefault().register(this);
        ThirdSdkManager.charge(0.99f, CHARGE);
        // errorNo 1, the price as float concatenation prints it, and charge info beginning with
        // the prefix shown.
        String failed = await("pay 1 0.99 1-SO");
        assertTrue(products.get(0).contains("\"productId\":\"gem_1\""));

        BillingClient.payNextPurchase();
        ThirdSdkManager.charge(0.99f, CHARGE);
        String paid = await("pay 0 0.99 ");
        // "pay 0 0.99 " is 11 characters; the charge info is a delivered-purchase JSON object, a
        // dash, then the charge JSON object, split at the first "}-".
        JSONObject delivered = new JSONObject(paid.substring(11, paid.indexOf("}-") + 1));
        JSONObject charge = new JSONObject(paid.substring(paid.indexOf("}-") + 2));
        assertEquals(charge.getString("cpOrderId"), delivered.getString("cpOrderId"));
        // The order id is the charge fields joined by underscores, with the user id in its
        // "_android" form, ending in 13 digits.
        assertTrue(charge.getString("cpOrderId").matches("7_3_1001_2002_android_5_30_\\d{13}"));
        assertEquals("gem_1", delivered.getString("product_id"));
        assertTrue(failed.contains("-SO1-"));
        assertEquals(0, AccountDBManager.getManager(game).getFailPayInfoList().size());
        EventBus.getDefault().unregister(this);

        // Restore takes the product and the order id; the reply carries the delivered purchase's
        // token.
        ThirdSdkManager.restore("gem_1", charge.getString("cpOrderId"));
        String restored = await("restore ");
        assertTrue(restored.contains(delivered.getString("purchaseToken")));
    }

    @Test
    public void aPurchaseIsVerifiedOnceOnly() throws Exception {
        loginAsGuest();
        int before = server.requests("/api/callback/googleVerifyToken").size();
        BillingClient.payNextPurchase();
        ThirdSdkManager.charge(0.99f, CHARGE);
        await("pay 0 ");
        // the same purchase stored again, as if its first verification had not been heard: the retry
        // loop sends it, the server refuses it, and the record goes without a second delivery
        List<StandInServer.Request> verified = server.requests("/api/callback/googleVerifyToken");
        // Rebuilds the purchase from the first verify request after the count: its sinedData and
        // sinature fields are Base64 decoded back into the purchase JSON and signature.
        JsonObject body = JsonParser.parseString(verified.get(before).text()).getAsJsonObject();
        PayInfo again = new PayInfo();
        again.setGoogleOrderId("token");
        again.setDeveloperPayload("");
        again.setGoogleOriginalJson(new String(Base64.decode(body.get("sinedData").getAsString(), Base64.DEFAULT)));
        again.setGoogleSignature(new String(Base64.decode(body.get("sinature").getAsString(), Base64.DEFAULT)));
        again.setUnConfirm(1);
        AccountDBManager.getManager(game).savePayInfo(again);
        // Advances the main looper's clock by ten seconds, running any delayed task queued within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        // Two verify requests: the first purchase and the resent record.
        assertEquals(before + 2, server.requests("/api/callback/googleVerifyToken").size());
        assertEquals(0, AccountDBManager.getManager(game).getFailPayInfoList().size());
        settle();
        // await removed the first pay line, and loginAsGuest cleared the rest, so any pay line
        // here would be a second delivery.
        assertTrue(received.stream().noneMatch(c -> c.startsWith("pay ")));
    }

    @Test
    public void checkBillDeliversAPurchaseThatPlayStillHolds() throws Exception {
        String guest = loginAsGuest();
        // a purchase made in an earlier run that ended before it was consumed
        List<String> orderId = new ArrayList<>();
        // The stored user id loses its "_android" suffix to give the account id the build request
        // takes.
        SDKAPIServer.getServer().buildGooglePayParams(guest.replace("_android", ""), "0.99", 5, "7_3_1001_2002_android_5_30_1",
                "Gems", "gem_1", "mac-1", new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                    public void onSuccess(PayGoogleParamEntity data) { orderId.add(data.getData().getOrder_id()); }
                    public void onFailer(Throwable e) { }
                });
        // The order id arrives through the listener; without this wait, orderId.get(0) would fail.
        settle();
        BillingClient.payNextPurchase();
        BillingClient.newBuilder(game).setListener((result, purchases) -> { }).build().launchBillingFlow(game,
                BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("{\"productId\":\"gem_1\"}"))
                        .setObfuscatedAccountId(orderId.get(0)).build());
        settle();
        ThirdSdkManager.CallPlatformMethod("checkBill", "");
        assertTrue(await("pay 0 ").contains("\"cpOrderId\":\"7_3_1001_2002_android_5_30_1\""));
    }

    @Test
    public void anInvalidChargeStartsNoPayment() throws Exception {
        loginAsGuest();
        int before = server.requests("/api/pay/buildParams").size();
        // A truncated JSON, then a non-numeric userrealmoney; neither may reach the build request,
        // and each must report errorNo 1.
        ThirdSdkManager.charge(0.99f, "{\"gameid\":\"7\"");
        ThirdSdkManager.charge(0.99f, CHARGE.replace("\"userrealmoney\":\"0\"", "\"userrealmoney\":\"some\""));
        settle();
        assertEquals(before, server.requests("/api/pay/buildParams").size());
        assertEquals(2, received.stream().filter(c -> c.startsWith("pay ")).count());
        assertTrue(received.stream().filter(c -> c.startsWith("pay ")).allMatch(c -> c.startsWith("pay 1 0.99 ")));
    }

    @Test
    public void theNoWebPurchaseRunsToTheUnpaidResult() throws Exception {
        loginAsGuest();
        com.allelor.netApi.HNSDK.getInstance().beginPay(game, 3, "gem_300", "Gems3", "cp-78", "1", "ext");
        assertTrue(await("paylog ").endsWith("ext")); // the no-web purchase, its order the extra data
        // No payNextPurchase before it, so the flow ends unpaid.
        await("pay 1 ");
    }

    @Test
    public void noPaymentStartsWhileBillingIsNotConnected() throws Exception {
        loginAsGuest();
        java.lang.reflect.Field f = GoogleBillingUtil.class.getDeclaredField("billingClient");
        f.setAccessible(true);
        f.set(null, BillingClient.newBuilder(game).build()); // a client that has not connected
        int before = server.requests("/api/pay/").size();
        ThirdSdkManager.charge(0.99f, CHARGE);
        HNSDK.getInstance().beginPay(game, 3, "gem_300", "Gems3", "cp-78", "1", "ext");
        settle();
        // Neither the charge nor the beginPay sent a payment request.
        assertEquals(before, server.requests("/api/pay/").size());
        assertTrue(received.stream().noneMatch(c -> c.startsWith("paylog ")));
    }

    @Test
    public void aSubscriptionIsVerifiedLikeAPurchase() throws Exception {
        loginAsGuest();
        BillingClient.payNextPurchase();
        HNSDK.getInstance().beginPay(game, 1, "gem_1", "Gems", "0.99", "cp-1", "mac-1");
        assertTrue(await("pay 0 ").contains("\"cpOrderId\":\"cp-1\""));
        // The purchase list is empty after delivery.
        assertTrue(GooglePayHelper.getInstance().purchaseList.isEmpty());
        assertEquals(0, AccountDBManager.getManager(game).getFailPayInfoList().size());
    }

    @Test
    public void aRepeatedPaymentStartHidesItsLoadingWhenNothingIsLeftToFinish() throws Exception {
        settle(); // billing connected
        GooglePayHelperNoWeb.getInstance().initGooglePayment(game);
        settle();
        // getLatestDialog returns the loading dialog this call showed; it must be hidden again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GooglePayHelper.getInstance().initGooglePayment(game);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * On a fresh start login(0) has no stored account and logs in a guest; waits for the bind info
     * too, clears received, and returns the user id with its "_android" suffix.
     */
    private String loginAsGuest() throws InterruptedException {
        ThirdSdkManager.login(0);
        String guest = userOf(await("login 0 "));
        await("bindinfo ");
        received.clear();
        return guest;
    }
}
