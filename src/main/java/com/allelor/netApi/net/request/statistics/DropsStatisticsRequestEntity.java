/*
 * Holds the thirteen values of one drops record, set once by the constructor. With no getters,
 * only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class DropsStatisticsRequestEntity {

    int code;
    int vip_level;
    int cost_time;
    int type;
    String uid;
    int result;
    String device;
    String pwd;
    int netstatus;
    String alias;
    String extr1;
    int result2;
    int appid;

    /**
     * Arguments follow the field order. result and result2 are both int and sit far apart in the
     * list, so mixing them up compiles without warning.
     */
    public DropsStatisticsRequestEntity(int code, int vip_level, int cost_time, int type, String uid, int result, String device, String pwd, int netstatus, String alias, String extr1, int result2, int appid) {
        this.code = code;
        this.vip_level = vip_level;
        this.cost_time = cost_time;
        this.type = type;
        this.uid = uid;
        this.result = result;
        this.device = device;
        this.pwd = pwd;
        this.netstatus = netstatus;
        this.alias = alias;
        this.extr1 = extr1;
        this.result2 = result2;
        this.appid = appid;
    }
}
