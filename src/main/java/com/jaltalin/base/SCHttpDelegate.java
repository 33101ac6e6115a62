package com.jaltalin.base;

import java.io.InputStream;

/**
 * The result of one SCHttp request, with the id of the message it carried.
 */
public abstract class SCHttpDelegate {

    protected final String uuId;

    public SCHttpDelegate(String uuId) {
        this.uuId = uuId;
    }

    public abstract void Success(int code, InputStream inStream, String uuId);

    public abstract void Error(Exception e, String uuId);
}
