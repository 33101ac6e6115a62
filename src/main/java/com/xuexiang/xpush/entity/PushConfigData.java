package com.xuexiang.xpush.entity;

import java.util.List;

/***************************************
 * 功能描述：推送内容数据
 ***************************************/
public class PushConfigData {
    /**
     * 推送配置的版本号
     */
    public int version;
    /**
     * 推送配置的数据
     */
    public List<PushConfig> Data;


}
