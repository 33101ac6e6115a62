package com.xuexiang.xpush.entity;

/**
 * 透传接口应答：code 为 200 时 msg 是 PushConfigMsg 的 JSON 字符串
 */
public class PushConfigRespon {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
