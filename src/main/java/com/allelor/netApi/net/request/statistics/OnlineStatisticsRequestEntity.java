/*
 * Holds the eight values of one online record, set through the constructor. With no getters, only
 * same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class OnlineStatisticsRequestEntity {

    int status;
    int online;
    int register;
    int percent;
    int level;
    int vip_level;
    String server_id;
    int appid;

    /**
     * The five leading ints go in field order, so swapping online and register still compiles.
     */
    public OnlineStatisticsRequestEntity(int status, int online, int register, int percent, int level, int vip_level, String server_id, int appid) {
        this.status = status;
        this.online = online;
        this.register = register;
        this.percent = percent;
        this.level = level;
        this.vip_level = vip_level;
        this.server_id = server_id;
        this.appid = appid;
    }
}
