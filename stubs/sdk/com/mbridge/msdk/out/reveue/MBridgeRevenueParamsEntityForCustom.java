/*
 * Stand-in for the Mintegral (MBridge) SDK (an ad service that can't be had here): called members only.
 */
package com.mbridge.msdk.out.reveue;

/**
 * Each setter puts its value into the inherited field map under a fixed key, replacing earlier
 * values.
 */
public class MBridgeRevenueParamsEntityForCustom extends MBridgeRevenueParamsEntity {

    public MBridgeRevenueParamsEntityForCustom(String attributionPlatform, String userId) {
        super(attributionPlatform, userId);
    }

    public void setBidType(boolean bidding) {
        fields.put("bidType", bidding);
    }

    public void setRevenue(String revenue) {
        fields.put("revenue", revenue);
    }

    public void setPrecision(String precision) {
        fields.put("precision", precision);
    }

    public void setCurrency(String currency) {
        fields.put("currency", currency);
    }

    public void setAdType(String adType) {
        fields.put("adType", adType);
    }

    public void setMediationName(String name) {
        fields.put("mediationName", name);
    }

    public void setMediationUnitId(String unitId) {
        fields.put("mediationUnitId", unitId);
    }

    public void setNetworkName(String name) {
        fields.put("networkName", name);
    }
}
