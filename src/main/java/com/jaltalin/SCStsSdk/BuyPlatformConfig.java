/*
 * Holds one platform entry, an address plus a list of name/mapname items, and flattens that list
 * into a lookup map.
 */
package com.jaltalin.SCStsSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyPlatformConfig {
    public String address;
    public List<BuyPlatformConfigItem> configItem;
    public Map<String, String> map;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<BuyPlatformConfigItem> getConfigItem() {
        return configItem;
    }

    public void setConfigItem(List<BuyPlatformConfigItem> configItem) {
        this.configItem = configItem;
    }

    /**
     * map stays null when configItem is null or empty; otherwise each item's name maps to its
     * mapname, and a later duplicate name overwrites the earlier one.
     */
    public void init() {
        if (configItem != null && configItem.size() > 0) {
            map = new HashMap<>();
            for (int i = 0; i < configItem.size(); i++) {
                BuyPlatformConfigItem item = configItem.get(i);
                map.put(item.getName(), item.getMapname());
            }
        }
    }
}
