/*
 * Holds one report message: its type, body, target URL, id, send mode and number of send attempts.
 */
package com.jaltalin.SCStsSdk;

public class StrMessageData {
    public String uuId;
    public String strType;
    public String strMsg;
    public String strUrl;
    public int tryCount;
    public int sentType;

    public StrMessageData() {
        strType = "";
        strMsg = "";
        strUrl = "";
        tryCount = 0;
    }
}
