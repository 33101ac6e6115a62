package com.allelor.netApi.net.request;

/**
 * A request body that signs its fields with the app key.
 */
public interface IRequestEntity {
    void generateSign(String appkey);
}
