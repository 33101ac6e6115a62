package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class CreateRoleStatisticsRequestEntity {

    int action;
    String uid;
    String mac;
    int code;
    String type;
    int count;
    long time;
    int appid;

    public CreateRoleStatisticsRequestEntity(int action, String uid, String mac, int code, String type, int count, long time, int appid) {
        this.action = action;
        this.uid = uid;
        this.mac = mac;
        this.code = code;
        this.type = type;
        this.count = count;
        this.time = time;
        this.appid = appid;
    }
}
