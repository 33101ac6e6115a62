/*
 * Carries the msg text of a reply, read through its getter.
 */
package com.ad.statistics;

public class CommonResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
