package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class DeviceActiveStatisticsRequestEntity {

    int event;
    String devices;
    String extra2;
    int netstatus;
    long time;
    String mac;
    String appid;

    public DeviceActiveStatisticsRequestEntity(int event, String devices, String extra2, int netstatus, long time, String mac, String appid) {
        this.event = event;
        this.devices = devices;
        this.extra2 = extra2;
        this.netstatus = netstatus;
        this.time = time;
        this.mac = mac;
        this.appid = appid;
    }
}
