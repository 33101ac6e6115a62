/*
 * Stand-in for the Mintegral (MBridge) SDK (an ad service that can't be had here): called members only.
 */
package com.mbridge.msdk.out.reveue;

import java.util.LinkedHashMap;
import java.util.Map;

/** What one impression's revenue report holds, field by field. */
public abstract class MBridgeRevenueParamsEntity {

    final Map<String, Object> fields = new LinkedHashMap<>();

    MBridgeRevenueParamsEntity(String attributionPlatform, String userId) {
        fields.put("attributionPlatform", attributionPlatform);
        fields.put("userId", userId);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
