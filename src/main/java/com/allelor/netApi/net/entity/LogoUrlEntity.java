package com.allelor.netApi.net.entity;

/**
 * Reply of getlogo.
 */
public class LogoUrlEntity {

    private String status;
    private String msg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
