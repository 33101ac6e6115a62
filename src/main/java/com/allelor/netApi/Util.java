/*
 * Static helpers that the SDK shares. md5 and sign build request signatures, and getUniqueId keeps
 * a per-install id in shared preferences. isFastDoubleClick throttles taps through one static
 * timestamp that every caller shares. The address helpers walk the network interfaces and return a
 * fixed text when none fits or the lookup throws.
 */
package com.allelor.netApi;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class Util {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Starts at 0, so the first isFastDoubleClick call returns false.
     */
    private static long lastClickTime;

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // & 0xff gives 0..255, so every byte prints as exactly two hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** md5 of the fields in key order, "k=v&k=v", followed by the key. */
    public static String sign(Map<String, Object> fields, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts the keys, so the signature does not depend on the map's order. {b=2,
        // a=1} with key K hashes "a=1&b=2K". A null value prints as "null", and a null key throws.
        for (Map.Entry<String, Object> e : new TreeMap<>(fields).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        // The key is appended with no separator.
        return md5(text + key);
    }

    /** An id made once per install; the guest account of this device. */
    public static String getUniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("allelor_device", Context.MODE_PRIVATE);
        String id = prefs.getString("uniqueId", null);
        // The first call stores a random UUID and later calls return it. Clearing the app's data
        // produces a new id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uniqueId", id).apply();
        }
        return id;
    }

    public static boolean isEmail(String text) {
        // Null gives false instead of throwing.
        return text != null && EMAIL.matcher(text).matches();
    }

    /** True for a second click within a second of the last. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        // The time is recorded even for a fast click. Clicks every 0.8 s therefore all count as
        // fast after the first.
        lastClickTime = now;
        return fast;
    }

    /** The device's hardware address as text, or 02:00:00:00:00:00 where the system hides it. */
    public static String getMacIP(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips loopback and any interface without a hardware address. The first other
                // interface, in the order the system lists them, wins.
                if (mac == null || mac.length == 0 || ni.isLoopback()) continue;
                StringBuilder text = new StringBuilder();
                // Joins the bytes as colon-separated two-digit hex, e.g. 0a:1b.
                for (byte b : mac) text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                return text.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /** The first IPv4 address that is not the loopback one, or 0.0.0.0. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static long ipToLong(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value * 256 + Long.parseLong(part);
        }
        return value;
    }

    /** Seconds since the epoch. */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }
}
