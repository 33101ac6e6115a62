package com.allelor.netApi.net.entity;

/**
 * Reply of getpayment: the pay ways.
 */
public class PaywayEntity {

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
