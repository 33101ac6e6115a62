/*
 * Holds one piece of localized push text: LanguageType picks whether it is a title or popup text,
 * LanguageIndex names the language, and LanguageData carries the text.
 */
package com.xuexiang.xpush.entity;

public class PushContent {
    /**
     * 推送ID
     */
    private String Id;//推送ID
    /**
     * 0-推送标题、1-弹框文字
     */
    private int LanguageType;//0-推送标题、1-弹框文字
    /**
     * 对应语种ID
     */
    private String LanguageIndex;//  对应语种ID
    /**
     * 语种信息
     */
    private String LanguageData;// 语种信息

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * An unset type reads as 0, which the field comment lists as a push title.
     */
    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }

    public String getLanguageIndex() {
        return LanguageIndex;
    }

    public void setLanguageIndex(String languageIndex) {
        LanguageIndex = languageIndex;
    }

    public String getLanguageData() {
        return LanguageData;
    }

    public void setLanguageData(String languageData) {
        LanguageData = languageData;
    }
}
