package com.allelor.netApi.net.entity;

/**
 * Reply of a purchase verification: the delivered order, handed to the game as JSON.
 */
public class GoogleVerifyParamEntity {

    private String status;
    private String msg;
    private Object data;

    public String getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
