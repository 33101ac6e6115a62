/*
 * Holds the ten values of one game progress record, set through the constructor. With no getters,
 * only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class GameProcessStatisticsRequestEntity {

    String uid;
    int code;
    int action;
    int type;
    int status;
    int count;
    int acfilteCode;
    int phase;
    int stage;
    int appid;

    /**
     * Every parameter after uid is int, so only its position tells one from another.
     */
    public GameProcessStatisticsRequestEntity(String uid, int code, int action, int type, int status, int count, int acfilteCode, int phase, int stage, int appid) {
        this.uid = uid;
        this.code = code;
        this.action = action;
        this.type = type;
        this.status = status;
        this.count = count;
        this.acfilteCode = acfilteCode;
        this.phase = phase;
        this.stage = stage;
        this.appid = appid;
    }
}
