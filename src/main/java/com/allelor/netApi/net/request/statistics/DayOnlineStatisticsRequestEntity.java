/*
 * Holds the eleven values of one daily online record, set through the constructor. With no
 * getters, only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class DayOnlineStatisticsRequestEntity {

    int status;
    int online;
    int register;
    int percent;
    int level;
    String uid;
    int type;
    long timestamp;
    int vip_level;
    int appid;
    long time;

    /**
     * Two separate longs are taken, timestamp and then time, and passing them in swapped order
     * still compiles.
     */
    public DayOnlineStatisticsRequestEntity(int status, int online, int register, int percent, int level, String uid, int type, long timestamp, int vip_level, int appid, long time) {
        this.status = status;
        this.online = online;
        this.register = register;
        this.percent = percent;
        this.level = level;
        this.uid = uid;
        this.type = type;
        this.timestamp = timestamp;
        this.vip_level = vip_level;
        this.appid = appid;
        this.time = time;
    }
}
