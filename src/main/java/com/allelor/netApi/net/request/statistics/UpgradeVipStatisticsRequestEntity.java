/*
 * Plain data holder for a VIP-upgrade statistics request: one constructor fills sixteen
 * package-private fields, and no other methods are shown.
 */
package com.allelor.netApi.net.request.statistics;

public class UpgradeVipStatisticsRequestEntity {

    String mac;
    int accountid;
    String username;
    int serverid;
    String channel;
    int viplev;
    int  lev;
    long ip;
    int created_at;
    int appid;
    int userid;
    int trainer_lev;
    int client_version;
    String client_type;
    int position;
    int communityid;

    /**
     * Each argument is copied into the field of the same name. Most parameters are ints placed
     * side by side, so swapping two of them still compiles; callers must keep this exact order.
     */
    public UpgradeVipStatisticsRequestEntity(String mac, int accountid, String username, int serverid, String channel, int viplev, int lev, long ip, int created_at, int appid, int userid, int trainer_lev, int client_version, String client_type, int position, int communityid) {
        this.mac = mac;
        this.accountid = accountid;
        this.username = username;
        this.serverid = serverid;
        this.channel = channel;
        this.viplev = viplev;
        this.lev = lev;
        this.ip = ip;
        this.created_at = created_at;
        this.appid = appid;
        this.userid = userid;
        this.trainer_lev = trainer_lev;
        this.client_version = client_version;
        this.client_type = client_type;
        this.position = position;
        this.communityid = communityid;
    }
}
