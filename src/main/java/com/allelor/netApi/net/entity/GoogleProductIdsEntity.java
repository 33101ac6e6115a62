package com.allelor.netApi.net.entity;

/**
 * Reply of getGoogleProductIds: the purchases to restore, handed to the game as JSON.
 */
public class GoogleProductIdsEntity {

    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
