/*
 * Holds game configuration as two nested groups, statistics settings and package version settings,
 * exposed as public fields with no logic.
 */
package com.xuexiang.xpush.entity;

/**
 * 游戏的配置的映射类
 */
public class GameConfig {

    /**
     * 统计数据的配置
     */
    public StatisticsCfg StatisticsCfg;

    /**
     * A non-static inner class, so creating one directly needs an enclosing GameConfig instance.
     */
    public class StatisticsCfg {
        /**
         * 游戏用appId
         */
        public String appId2;
        /**
         * 游戏用appKey
         */
        public String appKey2;

        public String host2;

        public String StsAppid;
        public String StsSecret;
        public String StsApiInterface;
        public String StsHostLogic;
        public String StsHostStartUp;
        public String StsUseInterface;

    }

    /**
     * 当前游戏App版本相关配置
     */
    public PackageCfg PackageCfg;

    public class PackageCfg {
        /**
         * 客户端版本号
         */
        public String CodeVer;

    }
}
