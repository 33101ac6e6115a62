package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class ClientBugReportStatisticsRequestEntity {

    String mac;
    String device;
    String pwd;
    String alias;
    int result;
    int appid;
    int cost_time;

    public ClientBugReportStatisticsRequestEntity(String mac, String device, String pwd, String alias, int result, int appid, int cost_time) {
        this.mac = mac;
        this.device = device;
        this.pwd = pwd;
        this.alias = alias;
        this.result = result;
        this.appid = appid;
        this.cost_time = cost_time;
    }
}
