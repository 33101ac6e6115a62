/*
 * Stand-in for OkGo (com.lzy.okgo, not served by a registry): the calls the code makes, over OkHttp.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    static final OkHttpClient client = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(client, url);
    }
}
