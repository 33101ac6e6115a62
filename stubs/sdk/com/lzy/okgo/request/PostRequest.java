/*
 * Stand-in for OkGo's POST request (com.lzy.okgo, not served by a registry): a body, a converter for the
 * reply, and an adapter that decides how the call is made.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.convert.Converter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest<T> {

    private final OkHttpClient client;
    private final String url;
    private RequestBody body = RequestBody.create(null, new byte[0]);
    private Converter<T> converter;

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        return upRequestBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public <R> R adapt(CallAdapter<T, R> adapter) {
        return adapter.adapt(this);
    }

    /** Posts now, on the caller's thread, and converts the reply. */
    public T execute() throws Exception {
        Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
        try {
            return converter.convertResponse(response);
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }
}
