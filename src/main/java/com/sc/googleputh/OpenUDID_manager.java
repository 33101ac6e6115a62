package com.sc.googleputh;

/**
 * OpenUDID：只有同步过 id 后才算初始化，否则 PushUtil.getMac 用设备 id
 */
public class OpenUDID_manager {

    private static String sOpenUDID;

    public static boolean isInitialized() {
        return sOpenUDID != null;
    }

    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
