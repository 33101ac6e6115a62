/*
 * Stand-in for the Mintegral (MBridge) SDK (an ad service that can't be had here): called members only.
 */
package com.mbridge.msdk.out.reveue;

public class MBridgeRevenueParamsEntityForMax extends MBridgeRevenueParamsEntity {

    public MBridgeRevenueParamsEntityForMax(String attributionPlatform, String userId) {
        super(attributionPlatform, userId);
    }

    public void setMaxAdInfo(String adInfo, String waterfall) {
        fields.put("adInfo", adInfo);
        fields.put("waterfall", waterfall);
    }

    public void setMaxRevenueInfo(String precision, double revenue) {
        fields.put("precision", precision);
        fields.put("revenue", revenue);
    }
}
