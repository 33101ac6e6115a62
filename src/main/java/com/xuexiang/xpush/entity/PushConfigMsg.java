/*
 * Groups a versioned batch of push entries with their per-language text: postTypes holds
 * PushConfig entries and languages holds PushContent rows. The version here is a String, where
 * PushConfigData keeps an int.
 */
package com.xuexiang.xpush.entity;

import java.util.List;

/***************************************
 * 功能描述：新推送内容实体类
 ***************************************/
public class PushConfigMsg {

    /**
     * 推送配置的版本号
     */
    private String version;

    private int userLayer;

    private List<PushConfig> postTypes;

    private List<PushContent> languages;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUserLayer() {
        return userLayer;
    }

    public void setUserLayer(int userLayer) {
        this.userLayer = userLayer;
    }

    /**
     * Getters hand back the stored list itself and setters keep the caller's list, so changes made
     * through either reference show up in this object.
     */
    public List<PushConfig> getPostTypes() {
        return postTypes;
    }

    public void setPostTypes(List<PushConfig> postTypes) {
        this.postTypes = postTypes;
    }

    public List<PushContent> getLanguages() {
        return languages;
    }

    public void setLanguages(List<PushContent> languages) {
        this.languages = languages;
    }

}
