package com.allelor.netApi.net.entity;

/**
 * Reply of an order request: the Play product id and the server's order id.
 */
public class PayGoogleParamEntity {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String product_id;
        private String order_id;

        public String getProduct_id() {
            return product_id;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
