/*
 * Gson fills the reply from JSON.
 */
package com.allelor.netApi.net.entity;

import java.util.List;

/**
 * Reply of getmailsuffix: the email suffixes the screens offer.
 */
public class EmailFormatListEntity {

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
        private List<String> suffix;

        /**
         * Null when the reply has no suffix list.
         */
        public List<String> getSuffix() {
            return suffix;
        }
    }
}
