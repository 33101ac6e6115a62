package com.allelor.netApi.net.entity;

/**
 * Reply of a bind: the token that logs the bound account in.
 */
public class BindAccountEntity {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
