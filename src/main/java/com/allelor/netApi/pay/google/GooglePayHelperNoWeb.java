/*
 * Runs Google Play in-app purchases through the shared GoogleBillingUtil and reports results both
 * to a per-call GooglePayListener and to the HNSDK pay listener. initGooglePayment must come
 * first: it stores the Activity in ctx, resets purchaseList, registers onGoogleBillingListener
 * under TAG and connects, then asks for purchases still waiting to be consumed. googlePay starts a
 * purchase. The listener callbacks request consumption of each bought item and add it to
 * purchaseList. When a consume succeeds, the returned token is matched against that list to report
 * success, and unacknowledged purchases found by the query are also saved as PayInfo rows first.
 */
package com.allelor.netApi.pay.google;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.allelor.netApi.pay.google.util.GoogleInfo;
import com.allelor.netApi.pay.google.util.OnGoogleBillingListener;
import com.allelor.netApi.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared through getInstance, but the constructor is public, so any other instance would hold its
 * own ctx, dialog, listener and purchase list.
 */
public class GooglePayHelperNoWeb {

    private static final String TAG = "GooglePayHelper";
    private static final int REQUEST_CODE = 144;

    /**
     * Created eagerly at class load; it does nothing until initGooglePayment supplies an Activity.
     */
    private static final GooglePayHelperNoWeb ourInstance = new GooglePayHelperNoWeb();
    private boolean isGooglePlaySetup;
    private boolean isGooglePlaySetuping;
    private boolean isNeedPay;
    /**
     * Replaced by setGooglePayListener and by every googlePay call; onInAppConsumeSuccess calls
     * it, so only the latest caller hears about success.
     */
    private GooglePayListener payListener = null;
    private LoadingDialog loadingDialog;
    private GoogleBillingUtil googleBillingUtil;

    public static GooglePayHelperNoWeb getInstance() {
        return ourInstance;
    }

    /**
     * Does nothing until initGooglePayment has set ctx; otherwise it reuses the current dialog or
     * builds one for ctx.
     */
    public void showLoading() {
        if (ctx == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ctx);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Dropping the reference makes the next showLoading build a fresh dialog for whatever ctx is
     * then current.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public GooglePayHelperNoWeb() {
    }

    /**
     * Must be called before googlePay, because googleBillingUtil, purchaseList and ctx are all set
     * only here.
     */
    public void initGooglePayment(Activity act) {
        ctx = act;

        // Starting a new list discards any purchases still waiting for a consume callback, so
        // later callbacks for them find no match.
        purchaseList = new ArrayList<>();

        GoogleBillingUtil.isDebug(true);
        // The listener is registered under TAG, and the purchase and consume calls below pass the
        // same TAG.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(TAG, onGoogleBillingListener)
                .build(ctx);

        // Loading is shown and pending purchases are queried only when startConnection returns
        // true; onPurchaseHistorySuccess or an error callback later hides the dialog.
        if (googleBillingUtil.startConnection(TAG)) {
            showLoading();
            Log.e("juhua", "noWeb initGooglePayment  检测是否有订阅商品未做消耗");
            checkUnfinishList();
        }

    }

    /**
     * Returns true and shows a toast when GoogleBillingUtil reports it is not ready, so callers
     * can abort.
     */
    private boolean isNotReady() {
        if (!GoogleBillingUtil.isReady()) {
            Toast.makeText(ctx, "google内购服务未初始化成功...", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }


    public void setGooglePayListener(GooglePayListener listener) {
        payListener = listener;
    }

    /**
     * productCode
     */
    String productCode;
    /**
     * produceName
     */
    String produceName;
    /**
     * 价格
     */
    String amount;
    /**
     * cp
     */
    String cp;
    /**
     * callBack
     */
    String callBack;
    /**
     * googleOrderId
     */
    String googleOrderId;
    private Activity ctx;

    /**
     * The loading dialog is shown before the readiness check, so the not-ready branch must hide it
     * and call payFaile itself.
     */
    public void googlePay(Activity activity, String produceId, String orderId, final GooglePayListener listener) {
        showLoading();
        payListener = listener;
        Log.i("juhua", "初始化谷歌原生支付 ");

        if (isNotReady()) {
            Log.i("juhua", "初始化谷歌原生支付 isGooglePlaySetup");
            Toast.makeText(activity, activity.getString(R.string.google_pay_not_ready), Toast.LENGTH_LONG).show();
            hideLoading();
            if (listener != null)
                listener.payFaile();
            return;
        }
        if (onGoogleBillingListener != null) {
            Log.i("juhua", "onGoogleBillingListener onGoogleBillingListener");
        }
        Log.i("juhua", "开始支付 produceId is " + produceId + " orderId is" + orderId);
        // Index 0 holds the product id and index 1 the order id; for example, produceId "gem_100"
        // and orderId "A1" give {"gem_100","A1"}, and purchaseInApp gets "gem_100" with "A1"
        // passed twice.
        final String[] skus = new String[]{"", ""};
        skus[0] = produceId;
        skus[1] = orderId;
        // Kept so onError and onFail can append the order id to their failure messages.
        googleOrderId = orderId;
        HNSDK.getInstance().getPayListener().payLog("web下单成功请求支付:" + "订单号为：" + orderId);
        googleBillingUtil.setSkus(skus, null);
        googleBillingUtil.purchaseInApp(TAG, ctx, skus[0], orderId, orderId);
    }

    /**
     * Purchases whose consume request has been sent; onInAppConsumeSuccess finds entries by
     * purchase token, and the shown code only ever adds to this list.
     */
    public List<Purchase> purchaseList;

    /**
     * Parses a purchase's original JSON with Gson into GoogleInfo and uses its toString for log
     * text.
     */
    private String getGoogleInfo(String originalJson) {
        GoogleInfo googleInfo = new Gson().fromJson(originalJson, GoogleInfo.class);
        return googleInfo.toString();
    }

    /**
     * Same handling as onPurchaseHistorySuccess, but it can be called directly with any list and
     * does not hide the loading dialog.
     */
    public void onPurchaseHistorySuccessTest(List<Purchase> list) {
        Log.i("juhua", "onPurchaseHistorySuccessTest Purchase：" + list.size());
        for (final Purchase purchase : list) {
            // Only purchases that are PURCHASED and not yet acknowledged are handled; pending or
            // already acknowledged ones are skipped.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                if (HNSDK.getInstance().hasPayListener())
                    HNSDK.getInstance().getPayListener().payLog("支付成功:" + getGoogleInfo(purchase.getOriginalJson()));

                // The purchase token is stored as the Google order id, and the row starts with
                // isSent 0 and unConfirm 1.
                final PayInfo payInfo = new PayInfo();
                payInfo.setDeveloperPayload(purchase.getDeveloperPayload());
                payInfo.setGoogleOrderId(purchase.getPurchaseToken());

                payInfo.setGoogleOriginalJson(purchase.getOriginalJson());
                payInfo.setGoogleSignature(purchase.getSignature());
                payInfo.setPurchaseTime(purchase.getPurchaseTime());
                payInfo.setIsSent(0);

                payInfo.setUnConfirm(1);
                AccountDBManager.getManager(ctx).savePayInfo(payInfo);

                Log.i("juhua", "payInfo 存入：" + payInfo.toString());
                // The row is read back by original JSON, and "stored" is logged only if the lookup
                // finds it.
                PayInfo payInfo1 = AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());
                if (payInfo1 != null) {
                    if (HNSDK.getInstance().hasPayListener())
                        HNSDK.getInstance().getPayListener().payLog("数据入库:" + getGoogleInfo(purchase.getOriginalJson()));
                }

                // The token is passed as both the purchase token and the data id;
                // onInAppConsumeSuccess gets that data id back and matches it against
                // purchaseList.
                googleBillingUtil.consumeInAppAsync(TAG, purchase.getPurchaseToken(), purchase.getPurchaseToken());
                if (HNSDK.getInstance().hasPayListener())
                    HNSDK.getInstance().getPayListener().payLog("开始确认:" + getGoogleInfo(purchase.getOriginalJson()));
                purchaseList.add(purchase);
            }
        }
    }

    /**
     * Results come back asynchronously through onGoogleBillingListener, not as a return value.
     */
    public void checkUnfinishList() {
        googleBillingUtil.queryPurchasesInApp();
    }

    final int max_time = 3;
    int count = 0;

    public final int SUSPay = 1;
    public final int InAppPay = 0;


    OnGoogleBillingListener onGoogleBillingListener = new OnGoogleBillingListener() {
        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);

            // Re-queries unfinished purchases only when the setup belongs to this helper's
            // registration.
            if (isSelf) {
                Log.e(TAG, "onSetupSuccess  GoogleBillingListenerTag:" + tag + ",isSelf:" + isSelf);
                checkUnfinishList();
            }
        }

        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf, String err) {
            super.onError(tag, isSelf, err);

            Log.i("juhua", "支付信息回调失败");
            if (HNSDK.getInstance().hasPayListener()) {
                Log.i("juhua", "支付信息回调失败onFail + errMsg is " + err);
                HNSDK.getInstance().getPayListener().payFailed(new Exception(err + "-" + googleOrderId));
            }
            hideLoading();
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> details, boolean isSelf) {
            super.onQuerySuccess(skuType, details, isSelf);
            if (isSelf) {
                Log.e(TAG, "onQuerySuccess  isSelf:" + isSelf);
            }
        }

        @Override
        public void onGetCurrentCountyCode(String currentCode) {
            super.onGetCurrentCountyCode(currentCode);

            Log.e(TAG, "onGetCurrentCountyCode  currentCode:" + currentCode);
            // Forwards the store country code to the HNSDK pay listener.
            HNSDK.getInstance().getPayListener().payCurrent(currentCode);

        }

        @Override
        public void onPurchaseSuccess(Purchase purchase, boolean isSelf, String skuType) {
            super.onPurchaseSuccess(purchase, isSelf, skuType);
            Log.i("juhua", "onPurchaseSuccess skuType is ：" + skuType);
            if (HNSDK.getInstance().hasPayListener())
                HNSDK.getInstance().getPayListener().payLog("支付成功:" + getGoogleInfo(purchase.getOriginalJson()));

            hideLoading();
            Log.i("juhua", "开始确认时间：" + System.currentTimeMillis());
            if (skuType.equals("inapp")) {
                googleBillingUtil.consumeInAppAsync(TAG, purchase.getPurchaseToken(), purchase.getPurchaseToken());
                Log.i("juhua", "应用内支付确认：" + System.currentTimeMillis());
            } else if (skuType.equals("subs")) {
                googleBillingUtil.consumeSubsAsync(TAG, purchase.getPurchaseToken(), purchase.getPurchaseToken());
                Log.i("juhua", "订阅确认：" + System.currentTimeMillis());
            }

            if (HNSDK.getInstance().hasPayListener())
                HNSDK.getInstance().getPayListener().payLog("开始确认:" + getGoogleInfo(purchase.getOriginalJson()));
            // Added after the consume request is sent, so the match in onInAppConsumeSuccess
            // depends on this entry being present when that callback runs.
            purchaseList.add(purchase);
        }

        @Override
        public void onInAppConsumeSuccess(boolean isSelf, String sku, String dataId) {
            super.onInAppConsumeSuccess(isSelf, sku, dataId);

            Log.i("juhua", "确认成功时间：" + System.currentTimeMillis());
            for (int i = 0; i < purchaseList.size(); i++) {
                Purchase purchase = purchaseList.get(i);
                if (dataId.equals(purchase.getPurchaseToken())) {
                    if (payListener != null)
                        payListener.paySuccess();
                    if (HNSDK.getInstance().hasPayListener()) {
                        // The HNSDK success callback gets the account id read from the purchase
                        // JSON, not the order id.
                        GoogleInfo googleInfo = new Gson().fromJson(purchase.getOriginalJson(), GoogleInfo.class);
                        if (HNSDK.getInstance().hasPayListener())
                            HNSDK.getInstance().getPayListener().paySuccess(googleInfo.getObfuscatedAccountId());

                        HNSDK.getInstance().getPayListener().payLog("确认成功:" + googleInfo.toString());
                    }
                }
            }
            Log.i("juhua", "支付信息回调成功onInAppConsumeSuccess sku is " + sku);
        }

        @Override
        public void onPurchaseHistorySuccess(List<Purchase> list) {
            Log.i("juhua", "onPurchaseHistorySuccess Purchase：" + list.size());
            hideLoading();
            for (final Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    if (HNSDK.getInstance().hasPayListener())
                        HNSDK.getInstance().getPayListener().payLog("支付成功:" + getGoogleInfo(purchase.getOriginalJson()));

                    final PayInfo payInfo = new PayInfo();
                    payInfo.setDeveloperPayload(purchase.getDeveloperPayload());
                    payInfo.setGoogleOrderId(purchase.getPurchaseToken());

                    payInfo.setGoogleOriginalJson(purchase.getOriginalJson());
                    payInfo.setGoogleSignature(purchase.getSignature());
                    payInfo.setPurchaseTime(purchase.getPurchaseTime());
                    payInfo.setIsSent(0);

                    payInfo.setUnConfirm(1);
                    AccountDBManager.getManager(ctx).savePayInfo(payInfo);

                    Log.i("juhua", "payInfo 存入：" + payInfo.toString());
                    PayInfo payInfo1 = AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());
                    if (payInfo1 != null) {
                        if (HNSDK.getInstance().hasPayListener())
                            HNSDK.getInstance().getPayListener().payLog("数据入库:" + getGoogleInfo(purchase.getOriginalJson()));
                    }

                    googleBillingUtil.consumeInAppAsync(TAG, purchase.getPurchaseToken(), purchase.getPurchaseToken());
                    if (HNSDK.getInstance().hasPayListener())
                        HNSDK.getInstance().getPayListener().payLog("开始确认:" + getGoogleInfo(purchase.getOriginalJson()));
                    purchaseList.add(purchase);
                }
            }
        }

        @Override
        public void onSubsConsumeSuccess(boolean isSelf, String sku) {
            super.onSubsConsumeSuccess(isSelf, sku);
            Log.i("juhua", "支付信息回调成功onSubsConsumeSuccess sku is " + sku);
            HNSDK.getInstance().getPayListener().paySuccess(sku);
        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int code, String errMsg, boolean isSelf) {
            super.onFail(tag, code, errMsg, isSelf);
            if (HNSDK.getInstance().hasPayListener()) {
                Log.i("juhua", "支付信息回调失败onFail + errMsg is " + errMsg + " responseCode is " + code);
                HNSDK.getInstance().getPayListener().payFailed(new Exception(code + "-" + googleOrderId));
            }
            hideLoading();
            // An already-owned item means an earlier purchase was never consumed, so querying
            // again lets the history path store and consume it.
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //说明 这个商品已经支付了
                checkUnfinishList();
            }
        }
    };


    /**
     * google支付的监听
     */
    public interface GooglePayListener {
        /**
         * Called from onInAppConsumeSuccess once a matching purchase has been consumed.
         */
        void paySuccess();

        /**
         * Called from googlePay when billing is not ready.
         */
        void payFaile();
    }
}
