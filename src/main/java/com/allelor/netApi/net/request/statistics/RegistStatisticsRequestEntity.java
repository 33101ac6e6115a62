/*
 * Holds the ten values of one register record, set once by the constructor. With no getters, only
 * same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class RegistStatisticsRequestEntity {

    String mac;
    int event;
    int acname_id;
    String extr1;
    String extr2;
    String ip;
    long timestamp;
    String appid;
    String extr3;
    String server_id;

    /**
     * appid and ip are taken as Strings here, while the login record holds appid as an int and ip
     * as a long.
     */
    public RegistStatisticsRequestEntity(String mac, int event, int acname_id, String extr1, String extr2, String ip, long timestamp, String appid, String extr3, String server_id) {
        this.mac = mac;
        this.event = event;
        this.acname_id = acname_id;
        this.extr1 = extr1;
        this.extr2 = extr2;
        this.ip = ip;
        this.timestamp = timestamp;
        this.appid = appid;
        this.extr3 = extr3;
        this.server_id = server_id;
    }
}
