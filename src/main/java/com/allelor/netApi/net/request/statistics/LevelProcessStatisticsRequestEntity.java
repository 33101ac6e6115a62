/*
 * Holds the eleven values of one level progress record, set once by the constructor. With no
 * getters, only same-package code or reflection reads them.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Data holder for a statistics request; its fields are the JSON keys.
 */
public class LevelProcessStatisticsRequestEntity {

    int phase;
    int mission;
    int times;
    int consume;
    String consume_propName;
    int minusPropNum;
    int result;
    int vip_level;
    String gold;
    int diamond;
    int appid;

    /**
     * gold is taken as a String while diamond is an int, so callers must pass gold as text. The
     * other counts go in field order.
     */
    public LevelProcessStatisticsRequestEntity(int phase, int mission, int times, int consume, String consume_propName, int minusPropNum, int result, int vip_level, String gold, int diamond, int appid) {
        this.phase = phase;
        this.mission = mission;
        this.times = times;
        this.consume = consume;
        this.consume_propName = consume_propName;
        this.minusPropNum = minusPropNum;
        this.result = result;
        this.vip_level = vip_level;
        this.gold = gold;
        this.diamond = diamond;
        this.appid = appid;
    }
}
