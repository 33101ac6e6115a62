/*
 * Holds the sixteen values of one login statistics record, set through the constructor. There are
 * no getters or setters, so the fields are read only by same-package code or reflection.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class LoginStatisticsRequestEntity {

    String mac;
    int log_type;
    String extr1;
    int acc_type;
    String token;
    int level;
    int vip_level;
    String server_id;
    long ip;
    long timestamp;
    int appid;
    int server;
    int operation_result;
    String device;
    int nstatus;
    int duration;

    /**
     * ip is a long rather than text. server_id is a String and server is an int, kept as two
     * separate fields. All sixteen arguments go in declaration order.
     */
    public LoginStatisticsRequestEntity(String mac, int log_type, String extr1, int acc_type, String token, int level, int vip_level, String server_id, long ip, long timestamp, int appid, int server, int operation_result, String device, int nstatus, int duration) {
        this.mac = mac;
        this.log_type = log_type;
        this.extr1 = extr1;
        this.acc_type = acc_type;
        this.token = token;
        this.level = level;
        this.vip_level = vip_level;
        this.server_id = server_id;
        this.ip = ip;
        this.timestamp = timestamp;
        this.appid = appid;
        this.server = server;
        this.operation_result = operation_result;
        this.device = device;
        this.nstatus = nstatus;
        this.duration = duration;
    }
}
