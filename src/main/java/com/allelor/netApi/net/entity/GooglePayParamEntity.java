package com.allelor.netApi.net.entity;

/**
 * Reply of the older purchase checks.
 */
public class GooglePayParamEntity {

    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }
}
