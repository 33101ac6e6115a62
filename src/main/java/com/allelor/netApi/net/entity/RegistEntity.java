package com.allelor.netApi.net.entity;

/**
 * Reply of the email register; data, when present, is the new account as login gives it.
 */
public class RegistEntity {

    private String status;
    private String msg;
    private LoginEntity.DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public LoginEntity.DataBean getData() {
        return data;
    }
}
