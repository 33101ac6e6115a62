/*
 * Gson model for a response shaped {"code":…, "msg":…, "data":{"trans_post":{…}}}. Each
 * @SerializedName ties a field to its JSON key, for example "trans_post" to transPost, so Java
 * names can differ from the wire names. Code and the nested numbers are boxed Integers, so a key
 * missing from the JSON leaves null rather than 0. Callers must check for null before unboxing,
 * and data or transPost is also null when its object is absent.
 */
package com.sc.googleputh;

import com.google.gson.annotations.SerializedName;

public class PushServiceMsg {

    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;
    
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the "data" object, which holds only the "trans_post" object.
     */
    public static class DataBean {
        @SerializedName("trans_post")
        private TransPostBean transPost;

        public TransPostBean getTransPost() {
            return transPost;
        }

        public void setTransPost(TransPostBean transPost) {
            this.transPost = transPost;
        }

        /**
         * Holds the six keys of "trans_post". pushType and pushRule are numbers, and the other
         * four are kept as strings exactly as received.
         */
        public static class TransPostBean {
            @SerializedName("pushType")
            private Integer pushType;
            @SerializedName("pushRule")
            private Integer pushRule;
            @SerializedName("pushTitle")
            private String pushTitle;
            @SerializedName("pushContext")
            private String pushContext;
            @SerializedName("pushRuleData")
            private String pushRuleData;
            @SerializedName("pushImageUrl")
            private String pushImageUrl;

            public Integer getPushType() {
                return pushType;
            }

            public void setPushType(Integer pushType) {
                this.pushType = pushType;
            }

            public Integer getPushRule() {
                return pushRule;
            }

            public void setPushRule(Integer pushRule) {
                this.pushRule = pushRule;
            }

            public String getPushTitle() {
                return pushTitle;
            }

            public void setPushTitle(String pushTitle) {
                this.pushTitle = pushTitle;
            }

            public String getPushContext() {
                return pushContext;
            }

            public void setPushContext(String pushContext) {
                this.pushContext = pushContext;
            }

            public String getPushRuleData() {
                return pushRuleData;
            }

            public void setPushRuleData(String pushRuleData) {
                this.pushRuleData = pushRuleData;
            }

            public String getPushImageUrl() {
                return pushImageUrl;
            }

            public void setPushImageUrl(String pushImageUrl) {
                this.pushImageUrl = pushImageUrl;
            }
        }
    }
}
