/*
 * Holds the eight values of one SDK login record, set through the constructor. With no getters,
 * only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class SDKLoginStatisticsRequestEntity {

    String mac;
    long timestamp;
    String extr1;
    String extr2;
    long ip;
    long acname_id;
    int appid;
    int operation_result;

    /**
     * acname_id and ip are both long and sit next to each other, so swapping them still compiles.
     */
    public SDKLoginStatisticsRequestEntity(String mac, long timestamp, String extr1, String extr2, long ip, long acname_id, int appid, int operation_result) {
        this.mac = mac;
        this.timestamp = timestamp;
        this.extr1 = extr1;
        this.extr2 = extr2;
        this.ip = ip;
        this.acname_id = acname_id;
        this.appid = appid;
        this.operation_result = operation_result;
    }
}
