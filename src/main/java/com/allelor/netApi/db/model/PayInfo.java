package com.allelor.netApi.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class PayInfo {
    public static final int SENT = 1;
    public static final int NOT_SENT = 0;
    public static final int CONFIRM = 1;
    public static final int NOT_CONFIRM = 0;
    @Id
    private Long id;
    private String googleOrderId;
    private long PurchaseTime;
    private String developerPayload;
    private String googleOriginalJson;
    private String googleSignature;
    private int isSent;
    private int unConfirm;
    private int setnTime;

    public String getGoogleOrderId() {
        return this.googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public long getPurchaseTime() {
        return this.PurchaseTime;
    }

    public void setPurchaseTime(long PurchaseTime) {
        this.PurchaseTime = PurchaseTime;
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getGoogleOriginalJson() {
        return this.googleOriginalJson;
    }

    public void setGoogleOriginalJson(String googleOriginalJson) {
        this.googleOriginalJson = googleOriginalJson;
    }

    public String getGoogleSignature() {
        return this.googleSignature;
    }

    public void setGoogleSignature(String googleSignature) {
        this.googleSignature = googleSignature;
    }

    public int getIsSent() {
        return this.isSent;
    }

    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUnConfirm() {
        return this.unConfirm;
    }

    public void setUnConfirm(int unConfirm) {
        this.unConfirm = unConfirm;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PayInfo{");
        sb.append("id=").append(id);
        sb.append(", googleOrderId='").append(googleOrderId).append('\'');
        sb.append(", PurchaseTime=").append(PurchaseTime);
        sb.append(", developerPayload='").append(developerPayload).append('\'');
        sb.append(", googleOriginalJson='").append(googleOriginalJson).append('\'');
        sb.append(", googleSignature='").append(googleSignature).append('\'');
        sb.append(", isSent=").append(isSent);
        sb.append(", unConfirm=").append(unConfirm);
        sb.append('}');
        return sb.toString();
    }

    @Generated(hash = 355210438)
    public PayInfo(Long id, String googleOrderId, long PurchaseTime,
                   String developerPayload, String googleOriginalJson,
                   String googleSignature, int isSent, int unConfirm, int setnTime) {
        this.id = id;
        this.googleOrderId = googleOrderId;
        this.PurchaseTime = PurchaseTime;
        this.developerPayload = developerPayload;
        this.googleOriginalJson = googleOriginalJson;
        this.googleSignature = googleSignature;
        this.isSent = isSent;
        this.unConfirm = unConfirm;
        this.setnTime = setnTime;
    }

    @Generated(hash = 1991041808)
    public PayInfo() {
    }

    public int getSetnTime() {
        return this.setnTime;
    }

    public void setSetnTime(int setnTime) {
        this.setnTime = setnTime;
    }


}
