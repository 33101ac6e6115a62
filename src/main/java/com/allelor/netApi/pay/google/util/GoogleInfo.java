package com.allelor.netApi.pay.google.util;

/**
 * A Play purchase as its original JSON gives it.
 */
public class GoogleInfo {

    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private int quantity;
    private boolean acknowledged;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    /**
     * Prints all ten fields in declaration order, purchase token included. A null string shows as
     * "null".
     */
    @Override
    public String toString() {
        return "GoogleInfo{orderId=" + orderId + ", packageName=" + packageName + ", productId=" + productId
                + ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState + ", purchaseToken="
                + purchaseToken + ", quantity=" + quantity + ", acknowledged=" + acknowledged
                + ", obfuscatedAccountId=" + obfuscatedAccountId + ", obfuscatedProfileId=" + obfuscatedProfileId + "}";
    }
}
