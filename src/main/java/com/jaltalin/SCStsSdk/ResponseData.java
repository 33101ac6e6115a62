package com.jaltalin.SCStsSdk;

/**
 * A statistics server's reply: errcode 0 (or code 200) is success.
 */
public class ResponseData<T> {
    public int code;
    public int errcode;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public int getErrcode() {
        return errcode;
    }
}
