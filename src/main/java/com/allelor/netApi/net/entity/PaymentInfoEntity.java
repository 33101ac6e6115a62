/*
 * Keeps status, msg and an untyped data, but only status and msg have getters.
 */
package com.allelor.netApi.net.entity;

/**
 * Reply of getPaymentInfo.
 */
public class PaymentInfoEntity {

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
