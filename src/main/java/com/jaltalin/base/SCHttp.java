/*
 * Sends one form-encoded POST per call with 15 s connect and read timeouts, blocking the calling
 * thread. The outcome goes to the delegate along with the delegate's own uuId.
 */
package com.jaltalin.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP posts of a form-encoded body, on the caller's thread; the answer goes to the delegate.
 */
public class SCHttp {

    private static final SCHttp s_instance = new SCHttp();

    public static SCHttp sharedInstance() {
        return s_instance;
    }

    public void HttpPost(String strUrl, String body, SCHttpDelegate delegate) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // A status of 400 or above gives the error stream. The stream is closed once Success
            // returns, so the delegate must read it inside Success.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                delegate.Success(code, in, delegate.uuId);
            }
        } catch (IOException e) {
            // Connection, timeout and write failures go to Error instead of Success.
            delegate.Error(e, delegate.uuId);
        } finally {
            // Runs on every path.
            if (connection != null) connection.disconnect();
        }
    }
}
