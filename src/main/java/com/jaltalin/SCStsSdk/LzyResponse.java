/*
 * Serializable wrapper for a server reply: a status code, a message and a typed data payload, with
 * a multi-line toString.
 */
package com.jaltalin.SCStsSdk;

import java.io.Serializable;

/**
 * 服务器返回的数据统一包装成这样的格式
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
