package com.jaltalin.SCStsSdk;

/**
 * One field of a BuyPlatformConfig: the program's name for it and the name that the server reads.
 */
public class BuyPlatformConfigItem {
    public String name;
    public String mapname;

    public String getName() {
        return name;
    }

    public String getMapname() {
        return mapname;
    }
}
