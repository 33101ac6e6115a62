/*
 * Holds the eight values of one payment log record, set once by the constructor. With no getters,
 * only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class PaylogProcessStatisticsRequestEntity {

    String uuid;
    String product_id;
    String extr1;
    long time;
    String currency;
    String extr2;
    int status;
    int operation_result;

    /**
     * time is the only long. status and operation_result are both int and come last, so their
     * order must be kept.
     */
    public PaylogProcessStatisticsRequestEntity(String uuid, String product_id, String extr1, long time, String currency, String extr2, int status, int operation_result) {
        this.uuid = uuid;
        this.product_id = product_id;
        this.extr1 = extr1;
        this.time = time;
        this.currency = currency;
        this.extr2 = extr2;
        this.status = status;
        this.operation_result = operation_result;
    }
}
