/*
 * Keeps the reply's status, msg and untyped data; data has no getter.
 */
package com.allelor.netApi.net.entity;

/**
 * Reply of sms_sent.
 */
public class SendVerifyCodeEntity {

    private String status;
    private String msg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
