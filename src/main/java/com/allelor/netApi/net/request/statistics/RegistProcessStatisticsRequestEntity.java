/*
 * Holds the eight values of one register progress record, set through the constructor. With no
 * getters, only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class RegistProcessStatisticsRequestEntity {

    String unique_id;
    String extr1;
    String extr2;
    long timestamp;
    String mac;
    int appid;
    int operation_result;
    int device;

    /**
     * device is an int here rather than text, and appid, operation_result and device are three
     * ints in a row.
     */
    public RegistProcessStatisticsRequestEntity(String unique_id, String extr1, String extr2, long timestamp, String mac, int appid, int operation_result, int device) {
        this.unique_id = unique_id;
        this.extr1 = extr1;
        this.extr2 = extr2;
        this.timestamp = timestamp;
        this.mac = mac;
        this.appid = appid;
        this.operation_result = operation_result;
        this.device = device;
    }
}
