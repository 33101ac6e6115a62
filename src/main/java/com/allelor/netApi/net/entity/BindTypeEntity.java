/*
 * Gson fills the reply from JSON. getData is null when the reply has no data object.
 */
package com.allelor.netApi.net.entity;

import java.util.List;

/**
 * Reply of get_bind_type: the account types bound to the account, and its bound email.
 */
public class BindTypeEntity {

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
        private int isBind;
        private List<Integer> typeList;
        private String bindEmail;

        /**
         * Null when the field is missing.
         */
        public List<Integer> getTypeList() {
            return typeList;
        }

        public String getBindEmail() {
            return bindEmail;
        }

        /**
         * Only 1 reads as bound. 0, any other number, or a missing field (Gson leaves it 0) reads
         * as not bound.
         */
        public boolean IsBinde() {
            return isBind == 1;
        }
    }
}
