package com.allelor.netApi.pay.google.util;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What GoogleBillingUtil reports to a listener; tag is the name it was added under, and isSelf tells
 * whether the call was started under that name. Override what is needed.
 */
public class OnGoogleBillingListener {

    public String tag;

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf, String msg) {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
    }

    public void onGetCurrentCountyCode(String code) {
    }

    public void onPurchaseSuccess(Purchase purchase, boolean isSelf, String skuType) {
    }

    public void onInAppConsumeSuccess(boolean isSelf, String sku, String dataId) {
    }

    public void onPurchaseHistorySuccess(List<Purchase> list) {
    }

    public void onSubsConsumeSuccess(boolean isSelf, String sku) {
    }

    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, String errMsg, boolean isSelf) {
    }
}
