/*
 * Singleton that runs Google Play purchases through a GoogleBillingUtil wrapper. initGooglePayment
 * must run first, because it is what sets ctx, purchaseList and googleBillingUtil. googlePay asks
 * the SDK server to create an order, then launches the in-app or subscription purchase, and the
 * listener callbacks take over from there. Each returned purchase is consumed or acknowledged,
 * recorded as a PayInfo row keyed by its original JSON, held in purchaseList, and then checked by
 * the server in verification before success is reported. Purchases left unfinished are picked up
 * again through checkUnfinishList, whose results arrive in onPurchaseHistorySuccess.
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
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.GoogleVerifyParamEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.allelor.netApi.pay.google.util.GoogleInfo;
import com.allelor.netApi.pay.google.util.OnGoogleBillingListener;
import com.allelor.netApi.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper {

    private static final String TAG = "GooglePayHelper";
    /**
     * Created eagerly. All state lives in instance fields, so every caller of getInstance shares
     * the same context, listener and pending purchases.
     */
    private static final GooglePayHelper ourInstance = new GooglePayHelper();
    private Activity ctx;
    private GooglePayListener payListener = null;
    private static final int REQUEST_CODE = 144;

    private boolean isGooglePlaySetup, isGooglePlaySetuping, isNeedPay;
    private LoadingDialog loadingDialog;

    private GoogleBillingUtil googleBillingUtil;

    /**
     * googleOrderId is set from the server order id in googlePay. onFail reads it when reporting a
     * user cancel.
     */
    String googleOrderId, productCode, amount, callBack, cp, produceName;

    /**
     * Holds purchases between the purchase or history callback and the end of server verification.
     * Entries are added only when not already contained, and verification removes them by matching
     * the purchase token.
     */
    public List<Purchase> purchaseList;

    /**
     * Becomes true when an in-app consume fails. It becomes false when a consume succeeds, or when
     * a history query finds nothing to finish; checkUnConsumePurchases re-queries only while it is
     * true.
     */
    private boolean isCheckUnConsumePurchase;

    public static GooglePayHelper getInstance() {
        return ourInstance;
    }

    /**
     * Does nothing until initGooglePayment has set ctx. An existing dialog is shown again rather
     * than replaced.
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
     * Dropping the reference makes the next showLoading build a new dialog on the current ctx.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * Registers the listener under the tag "GooglePayHelper", the same tag passed to every
     * purchase and consume call below. Calling this again replaces purchaseList and drops any
     * purchases still pending. When startConnection returns true, the dialog stays up until a
     * later callback hides it.
     */
    public void initGooglePayment(Activity ctx) {
        this.ctx = ctx;
        purchaseList = new ArrayList();
        GoogleBillingUtil.isDebug(true);
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener("GooglePayHelper", onGoogleBillingListener)
                .build(ctx);
        if (googleBillingUtil.startConnection("GooglePayHelper")){
            showLoading();
            Log.e("juhua","initGooglePayment  检测是否有订阅商品未做消耗");
            checkUnfinishList();
        }
    }


    /**
     * Returns true, after showing a long toast, whenever the billing util reports it is not ready.
     * googlePay then fails fast.
     */
    private boolean isNotReady() {
        if (!GoogleBillingUtil.isReady()) {
            Toast.makeText(ctx, "google内购服务未初始化成功...", Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }


    public void setGooglePayListener(GooglePayListener payListener) {
        this.payListener = payListener;
    }

    public interface GooglePayListener {
        void paySuccess();

        void payFaile();
    }

    /**
     * Retry limit for network failures in verification. count is shared across all purchases and
     * is reset only once it passes max_time. Traced: failures take count to 1, 2 and 3, each
     * followed by a retry; the fourth failure makes it 4, which is over 3, so it resets to 0 and
     * shows a toast. That is four attempts in all.
     */
    final int max_time = 3;
    int count = 0;


    /**
     * Marks the purchase's PayInfo row as unConfirm 1, updating an existing row or saving a new
     * one with isSent 0, then sends the signature and original JSON to the server. A server
     * success notifies both listeners and deletes the row. A server-declared failure removes the
     * purchase and deletes the row without notifying any listener. A network failure retries by
     * calling this method again.
     */
    private void verification(Purchase purchase) {
        PayInfo payInfo = AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());
        if (payInfo != null) {
            payInfo.setUnConfirm(1);
            AccountDBManager.getManager(ctx).updatePayInfo(payInfo);
        } else {
            PayInfo payInfo1 = new PayInfo();
            payInfo1.setDeveloperPayload(purchase.getDeveloperPayload());
            // The purchase token is stored in the order-id field. The token is also what the
            // consume and verification callbacks use to match purchases.
            payInfo1.setGoogleOrderId(purchase.getPurchaseToken());
            payInfo1.setGoogleOriginalJson(purchase.getOriginalJson());
            payInfo1.setGoogleSignature(purchase.getSignature());
            payInfo1.setPurchaseTime(purchase.getPurchaseTime());
            payInfo1.setIsSent(0);
            payInfo1.setUnConfirm(1);
            AccountDBManager.getManager(ctx).savePayInfo(payInfo1);

        }

        if (HNSDK.getInstance().hasPayListener())
            HNSDK.getInstance().getPayListener().payLog("开始服务器验证:" + getGoogleInfo(purchase.getOriginalJson()));


        SDKAPIServer.getServer().comfirmGooglePayNewToken(purchase.getSignature(),purchase.getOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GoogleVerifyParamEntity>() {
            @Override
            public void onSuccess(GoogleVerifyParamEntity googleVerifyParamEntity) {
                Log.i("juhua", "服务器验证成功");
                if (payListener != null) {
                    payListener.paySuccess();
                }
                // Ensures HNSDK's paySuccess fires at most once per verification, even if more
                // than one entry carries the same token.
                boolean cbSuccess = false;
                for (int i = 0; i < purchaseList.size(); i++) {
                    Purchase purchase2 = purchaseList.get(i);
                    if (purchase2.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                        purchaseList.remove(purchase2);
                        //支付成功在这里回调
                        if (HNSDK.getInstance().hasPayListener()) {
                            if (!cbSuccess) {
                                cbSuccess = true;
                                HNSDK.getInstance().getPayListener().paySuccess(new Gson().toJson(googleVerifyParamEntity.getData()));
                                HNSDK.getInstance().getPayListener().payLog("服务器验证成功:" + getGoogleInfo(purchase.getOriginalJson()));
                            }
                        }

                    }
                }

                // A row therefore survives only while its purchase's verification has not
                // concluded.
                AccountDBManager.getManager(ctx).deletePayInfo(purchase.getOriginalJson());
            }

            @Override
            public void onFailer(GoogleVerifyParamEntity googleVerifyParamEntity) {
                Log.i("juhua", "服务器验证失败");
                for (int i = 0; i < purchaseList.size(); i++) {
                    Purchase purchase2 = purchaseList.get(i);
                    if (purchase2.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                        purchaseList.remove(purchase2);
                    }
                }
                AccountDBManager.getManager(ctx).deletePayInfo(purchase.getOriginalJson());
            }

            @Override
            public void NetOnFailer(Throwable e) {
                Log.i("juhua", "服务器连接失败");
                count++;
                if (count > max_time) {
                    count = 0;
                    Toast.makeText(ctx, "与服务器连接不成功,稍后同步订单", Toast.LENGTH_LONG).show();
                } else
                    verification(purchase);
            }
        });
    }


    /**
     * googlePay compares payType only with InAppPay, so any value other than 0 takes the
     * subscription branch.
     */
    public final int SUSPay = 1, InAppPay = 0;
    /**
     * Replaces the stored listener, creates a server order for the current login's user id, and
     * then starts the purchase using the server's product id as the SKU. Every later outcome comes
     * through onGoogleBillingListener, not through a return value.
     */
    public void googlePay(final Activity activity, int payType, String price, String productCode, String productName, String cpOrderId, String extendData, GooglePayListener payListener) {
        showLoading();
        this.payListener = payListener;

        Log.i("juhua", "初始化谷歌原生支付 ");
        if (isNotReady()) {
            Log.i("juhua", "初始化谷歌原生支付2 isGooglePlaySetup");
            Toast.makeText(activity, activity.getString(R.string.google_pay_not_ready), Toast.LENGTH_LONG).show();
            hideLoading();
            if (payListener != null) {
                payListener.payFaile();
            }
            return;
        }

        if (onGoogleBillingListener != null) {
            Log.i("juhua", "onGoogleBillingListener onGoogleBillingListener");
        }

        Account currentLogin = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua", "像web请求 " + payType);
        if (payType == InAppPay) {
            SDKAPIServer.getServer().buildGooglePayParams(currentLogin.getUserId(), price, 5, cpOrderId, extendData, productCode, productName, new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                @Override
                public void onSuccess(PayGoogleParamEntity data) {

                    String produceId = data.getData().getProduct_id();
                    String orderId = data.getData().getOrder_id();
                    Log.i("juhua", "开始支付 produceId is " + produceId + " orderId is" + orderId);
                    // skus[0] is the server's product id and is used as the Google SKU. The server
                    // order id is passed twice to the purchase call.
                    String[] skus = {"", ""};
                    skus[0] = produceId;
                    skus[1] = orderId;

                    // Kept so that a cancel reported in onFail can carry this order id.
                    googleOrderId = orderId;
                    HNSDK.getInstance().getPayListener().payLog("web下单成功请求支付:订单号为：" + orderId);

                    googleBillingUtil.setSkus(skus,null);
                    googleBillingUtil.purchaseInApp("GooglePayHelper",ctx,skus[0],orderId,orderId);
                }

                @Override
                public void onFailer(Throwable e) {
                    // A failed order creation hides the dialog, calls payFaile on the stored
                    // listener, and toasts the exception message.
                    hideLoading();
                    GooglePayHelper.this.payListener.payFaile();
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Mirrors the in-app branch, but uses buildSubscriptionOrder and purchaseSubs.
            SDKAPIServer.getServer().buildSubscriptionOrder(currentLogin.getUserId(), price, 5, cpOrderId, extendData, productCode, productName, new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                @Override
                public void onSuccess(PayGoogleParamEntity data) {

                    String produceId = data.getData().getProduct_id();
                    String orderId = data.getData().getOrder_id();
                    Log.i("juhua", "开始支付 produceId is " + produceId + " orderId is" + orderId);
                    String[] skus = {"", ""};
                    skus[0] = produceId;
                    skus[1] = orderId;

                    googleOrderId = orderId;
                    HNSDK.getInstance().getPayListener().payLog("web下单成功请求支付:订单号为：" + orderId);


                    googleBillingUtil.setSkus(skus,null);
                    googleBillingUtil.purchaseSubs("GooglePayHelper",ctx,skus[0],orderId,orderId);
                }

                @Override
                public void onFailer(Throwable e) {
                    hideLoading();
                    GooglePayHelper.this.payListener.payFaile();
                    Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }


    }

    /**
     * Receives every event from GoogleBillingUtil. onSetupSuccess and onQuerySuccess ignore events
     * whose isSelf is false; the other callbacks act on all events.
     */
    OnGoogleBillingListener onGoogleBillingListener  = new OnGoogleBillingListener(){
        @Override
        public void onSetupSuccess(boolean isSelf) {
            super.onSetupSuccess(isSelf);
            Log.e(TAG,"onSetupSuccess  GoogleBillingListenerTag:"+tag+",isSelf:"+isSelf);
            if(!isSelf){
                return;
            }
            Log.e("juhua","onSetupSuccess  检测是否有订阅商品未做确认");
            checkUnfinishList();
        }

        @Override
        public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf, String errorMsg) {
            super.onError(tag, isSelf, errorMsg);
            Log.i("juhua","支付信息回调失败");
            if (HNSDK.getInstance().hasPayListener()) {
                Log.i("juhua","支付信息回调失败onError tag:"+tag+", errMsg:"+errorMsg);
            }
            hideLoading();
        }

        @Override
        public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList,boolean isSelf) {
            super.onQuerySuccess(skuType, skuDetailsList,isSelf);
            if(!isSelf){
                return;
            }
            Log.e(TAG,"onQuerySuccess  isSelf:"+isSelf);
        }

        @Override
        public void onGetCurrentCountyCode(String currentCode) {
            super.onGetCurrentCountyCode(currentCode);
            Log.e(TAG, "onGetCurrentCountyCode  currentCode:"+currentCode);
            HNSDK.getInstance().getPayListener().payCurrent(currentCode);
        }

        @Override
        public void onPurchaseSuccess(Purchase purchase,boolean isSelf,String skuType) {
            super.onPurchaseSuccess(purchase,isSelf,skuType);
            Log.i("juhua", "onPurchaseSuccess skuType is ：" + skuType);
            if (HNSDK.getInstance().hasPayListener()) {
                HNSDK.getInstance().getPayListener().payLog("支付成功:"+getGoogleInfo(purchase.getOriginalJson()));
            }
            hideLoading();

            Log.i("juhua", "开始确认时间："+System.currentTimeMillis());
            // A skuType that is neither INAPP nor SUBS starts no consume, but the purchase is
            // still stored and listed.
            if (skuType.equals(BillingClient.SkuType.INAPP)){
                googleBillingUtil.consumeInAppAsync("GooglePayHelper",purchase.getPurchaseToken(),purchase.getPurchaseToken());
                Log.i("juhua", "应用内支付确认："+System.currentTimeMillis());
            }else if (skuType.equals(BillingClient.SkuType.SUBS)){
                googleBillingUtil.consumeSubsAsync("GooglePayHelper",purchase.getPurchaseToken(),purchase.getPurchaseToken());
                Log.i("juhua", "订阅确认："+System.currentTimeMillis());
            }

            if (HNSDK.getInstance().hasPayListener()) {
                HNSDK.getInstance().getPayListener().payLog("开始确认:"+getGoogleInfo(purchase.getOriginalJson()));
            }
            //未确认
            PayInfo payInfo = AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());

            if (payInfo == null) {
                PayInfo payInfo1 = new PayInfo();
                payInfo1.setDeveloperPayload(purchase.getDeveloperPayload());
                payInfo1.setGoogleOrderId(purchase.getPurchaseToken());
                payInfo1.setGoogleOriginalJson(purchase.getOriginalJson());
                payInfo1.setGoogleSignature(purchase.getSignature());
                payInfo1.setPurchaseTime(purchase.getPurchaseTime());
                payInfo1.setIsSent(0);
                payInfo1.setUnConfirm(0);
                Log.e("juhua", "payInfo 存入："+payInfo1.toString());
                AccountDBManager.getManager(ctx).savePayInfo(payInfo1);

                // Reading the row back confirms it was written before the storage is logged.
                if (AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson()) != null) {
                    if (HNSDK.getInstance().hasPayListener())
                        HNSDK.getInstance().getPayListener().payLog("数据入库:" + getGoogleInfo(purchase.getOriginalJson()));
                }
            }

            if (!purchaseList.contains(purchase)){
                purchaseList.add(purchase);
            }
        }

        @Override
        public void onInAppConsumeSuccess(boolean isSelf,String sku, String dataID) {
            super.onInAppConsumeSuccess(isSelf,sku, dataID);
            isCheckUnConsumePurchase = false;
            Log.i("juhua", "确认成功时间："+System.currentTimeMillis());
            //确认成功后，向sdk服务器验证支付订单。
            for (int i = 0; i < purchaseList.size(); i++) {
                Purchase purchase = purchaseList.get(i);
                if (dataID.equals(purchase.getPurchaseToken())){
                    if (HNSDK.getInstance().hasPayListener()) {
                        GoogleInfo inapp = new Gson().fromJson(purchase.getOriginalJson(), GoogleInfo.class);
                        HNSDK.getInstance().getPayListener().payLog("确认成功:"+inapp.toString());
                    }
                    verification(purchase);
                }
            }


            Log.i("juhua", "支付信息回调成功onInAppConsumeSuccess sku is " + sku);


        }

        @Override
        public void onPurchaseHistorySuccess(List<Purchase> purchaseList) {
            Log.i("juhua", "onPurchaseHistorySuccess 补单 Purchase："+purchaseList.size());
            hideLoading();
            boolean isCheckConsume = false;
            for (Purchase purchase:purchaseList){
                // Pending purchases and purchases already acknowledged are skipped.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()){
                    if (HNSDK.getInstance().hasPayListener()) {
                        HNSDK.getInstance().getPayListener().payLog("支付成功补单:"+getGoogleInfo(purchase.getOriginalJson()));
                    }
                    googleBillingUtil.consumeInAppAsync("GooglePayHelper",purchase.getPurchaseToken(),purchase.getPurchaseToken());

                    if (HNSDK.getInstance().hasPayListener()) {
                        HNSDK.getInstance().getPayListener().payLog("补单开始确认:"+getGoogleInfo(purchase.getOriginalJson()));
                    }

                    //未确认
                    PayInfo payInfo = AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson());

                    if (payInfo == null) {
                        PayInfo payInfo1 = new PayInfo();
                        payInfo1.setDeveloperPayload(purchase.getDeveloperPayload());
                        payInfo1.setGoogleOrderId(purchase.getPurchaseToken());
                        payInfo1.setGoogleOriginalJson(purchase.getOriginalJson());
                        payInfo1.setGoogleSignature(purchase.getSignature());
                        payInfo1.setPurchaseTime(purchase.getPurchaseTime());
                        payInfo1.setIsSent(0);
                        payInfo1.setUnConfirm(0);
                        AccountDBManager.getManager(ctx).savePayInfo(payInfo1);
                        Log.i("juhua", "payInfo 补单 存入："+payInfo1.toString());

                        if (AccountDBManager.getManager(ctx).getPayInfo(purchase.getOriginalJson()) != null) {
                            if (HNSDK.getInstance().hasPayListener())
                                HNSDK.getInstance().getPayListener().payLog("补单数据入库:" + getGoogleInfo(purchase.getOriginalJson()));
                        }
                    }

                    if (!GooglePayHelper.this.purchaseList.contains(purchase)){
                        GooglePayHelper.this.purchaseList.add(purchase);
                    }
                    isCheckConsume =true;
                }
            }
            if (!isCheckConsume){
                isCheckUnConsumePurchase =false;
            }
        }

        @Override
        public void onSubsConsumeSuccess(boolean isSelf,String sku) {
            super.onSubsConsumeSuccess(isSelf,sku);
            Log.i("juhua", "支付信息回调成功onSubsConsumeSuccess sku is " + sku);
            // As for an in-app purchase, the server's verification reports it and clears it.
            for (int i = 0; i < purchaseList.size(); i++) {
                Purchase purchase = purchaseList.get(i);
                if (purchase.getSkus().contains(sku)) {
                    verification(purchase);
                }
            }
        }

        @Override
        public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, String errMsg, boolean isSelf) {
            super.onFail(tag, responseCode, errMsg, isSelf);
            Log.e("juhua", "======支付信息回调失败onFail tag:"+tag+", errMsg:" + errMsg + ", responseCode:"+responseCode+" "+isSelf);
            hideLoading();
            if (tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE && responseCode == BillingClient.BillingResponseCode.USER_CANCELED){
                HNSDK.getInstance().getPayListener().payFailed(new Exception(responseCode + "-" + googleOrderId));
            }
            if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                //如果支付中提示已拥有商品，去检测并处理未做确认的商品
                checkUnfinishList();
            }else if (tag == GoogleBillingUtil.GoogleBillingListenerTag.INAPPCOMSUME){
                isCheckUnConsumePurchase =true;
            }
        }
    };

    /**
     * Parses the purchase JSON with Gson into GoogleInfo and returns its toString, for log
     * messages.
     */
    private String getGoogleInfo(String orderData) {
        GoogleInfo inapp = new Gson().fromJson(orderData, GoogleInfo.class);
        return inapp.toString();
    }

    /**
     * Does nothing before initGooglePayment. Otherwise it starts an in-app purchase query through
     * the billing util.
     */
    public void checkUnfinishList() {
        if (googleBillingUtil != null){
            googleBillingUtil.queryPurchasesInApp();
        }
    }

    /**
     * Lets callers retry finishing purchases, but only after an in-app consume has failed.
     */
    public void checkUnConsumePurchases(){
        if (isCheckUnConsumePurchase){
            checkUnfinishList();
        }
    }

    public void queryAllSku() {

    }

}
