package com.allelor.netApi.net.entity;

/**
 * Reply of the statistics server.
 */
public class BaseStatisticsEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
