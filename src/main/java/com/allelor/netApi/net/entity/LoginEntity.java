/*
 * Holds a login-style reply as parsed from JSON: status and msg at the top and the account under
 * data. Nothing here has setters, so values come only from parsing. status stays a String here,
 * unlike the int status of the order reply.
 */
package com.allelor.netApi.net.entity;

/**
 * Reply of login (api/index/token), token and delete: status 0 with the account.
 */
public class LoginEntity {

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

    /**
     * An int flag missing from the reply stays 0 and a missing string stays null, which are the
     * Java defaults.
     */
    public static class DataBean {
        private String account_id;
        private String token;
        private int is_real_way;
        private int is_new;
        private int is_real_name;
        private int pay_way;
        private String backinfo;

        public String getAccount_id() {
            return account_id;
        }

        public String getToken() {
            return token;
        }

        public int getIs_real_way() {
            return is_real_way;
        }

        public int getIs_new() {
            return is_new;
        }

        public int getIs_real_name() {
            return is_real_name;
        }

        public int getPay_way() {
            return pay_way;
        }

        public String getBackinfo() {
            return backinfo;
        }
    }
}
