/*
 * Holds four static string settings shared by the app, each starting empty.
 */
package com.evmetix.store;

public class SdkConfig {
    public static String S_COIN = "";
    public static String S_TASK = "";
    public static String S_SCHEDULE = "";
    public static String S_PARAM = "";
}
