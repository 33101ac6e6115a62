/*
 * Static helpers over the default MMKV store, so MMKV must be initialised first, as XPush.init
 * does. It also gives the device's language code and reads an asset as text.
 */
package com.xuexiang.xpush.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 推送工具：键值存储（MMKV）、语种、assets 配置
 */
public final class PushUtils {

    private PushUtils() {
    }

    /**
     * @return 未保存过的键返回 -1
     */
    public static int getInt(String key) {
        // A stored -1 cannot be told apart from a missing key.
        return MMKV.defaultMMKV().getInt(key, -1);
    }

    public static void saveInt(String key, int value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * @return 未保存过的键返回 ""
     */
    public static String getString(String key) {
        // Likewise, a stored empty string looks the same as a missing key.
        return MMKV.defaultMMKV().decodeString(key, "");
    }

    public static void saveString(String key, String value) {
        MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * 设备语种编号(0-中,1-缅,2-印地,3-英,4-柬,5-印尼)，其他语言按英文
     */
    public static int getLanguageType(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        switch (locale.getLanguage()) {
            case "zh":
                return 0;
            case "my":
                return 1;
            case "hi":
                return 2;
            case "km":
                return 4;
            // Java's Locale reports Indonesian as the older code "in", so both codes map to 5.
            case "in":
            case "id":
                return 5;
            default:
                // English ("en") and any language not listed, e.g. "fr", give 3.
                return 3;
        }
    }

    /**
     * 读取 assets 中的文件内容，读不到时返回 null
     */
    public static String getAssetJson(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
