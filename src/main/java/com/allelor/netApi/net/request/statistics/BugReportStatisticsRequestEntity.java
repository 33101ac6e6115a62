/*
 * Carries the sixteen values of one bug statistics record, set once through the constructor. There
 * are no getters or setters, so only same-package code or reflection reads the fields.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class BugReportStatisticsRequestEntity {

    int bug_code;
    int code;
    String name_cn;
    String pwd;
    String alias;
    int appid;
    int total_num;
    int result;
    int cost_time;
    long time;
    int type;
    String device;
    String extr1;
    int level;
    int online;
    int register;

    /**
     * Each argument goes to the field of the same position. Most of them are int, so swapping two
     * of them, such as result and cost_time, still compiles.
     */
    public BugReportStatisticsRequestEntity(int bug_code, int code, String name_cn, String pwd, String alias, int appid, int total_num, int result, int cost_time, long time, int type, String device, String extr1, int level, int online, int register) {
        this.bug_code = bug_code;
        this.code = code;
        this.name_cn = name_cn;
        this.pwd = pwd;
        this.alias = alias;
        this.appid = appid;
        this.total_num = total_num;
        this.result = result;
        this.cost_time = cost_time;
        this.time = time;
        this.type = type;
        this.device = device;
        this.extr1 = extr1;
        this.level = level;
        this.online = online;
        this.register = register;
    }
}
