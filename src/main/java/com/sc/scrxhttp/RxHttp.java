/*
 * Lazily created singleton holding one OkHttp client. postHeader and get return a Builder that
 * takes a url and an optional body, and enqueue runs the call asynchronously. The reply body is
 * parsed with Gson into the callback's declared type. The callback receives onStart, then either
 * onError or onNext followed by onComplete.
 */
package com.sc.scrxhttp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sc.scrxhttp.callback.HttpCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 OkHttp 的请求：postHeader(...) 发 POST（JSON 体），get(...) 发 GET；应答在 HttpCallback 中返回
 */
public class RxHttp {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile RxHttp mInstance;

    /**
     * Shared by all builders, so every call has 15 s connect and read timeouts.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static RxHttp getInstance() {
        if (mInstance == null) {
            synchronized (RxHttp.class) {
                if (mInstance == null) {
                    mInstance = new RxHttp();
                }
            }
        }
        return mInstance;
    }

    /**
     * POST 请求，authorization 非空时放在 Authorization 头中
     */
    public Builder postHeader(Context context, String contentType, String authorization) {
        return new Builder(contentType, authorization);
    }

    /**
     * GET 请求
     */
    public Builder get(Context context) {
        // A null content type is what makes enqueue send a GET.
        return new Builder(null, "");
    }

    public class Builder {
        private final String contentType;
        private final String authorization;
        private String url;
        private String body;

        Builder(String contentType, String authorization) {
            this.contentType = contentType;
            this.authorization = authorization;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder seBody(String body) {
            this.body = body;
            return this;
        }

        public <T> void enqueue(HttpCallback<T> callback) {
            // Runs on the caller's thread; every later callback runs on an OkHttp worker thread.
            callback.onStart();
            Request.Builder request = new Request.Builder().url(url);
            if (contentType != null) {
                // A null body is posted as an empty one.
                request.post(RequestBody.create(MediaType.parse(contentType), body == null ? "" : body));
            }
            if (!TextUtils.isEmpty(authorization)) {
                request.header("Authorization", authorization);
            }
            mClient.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    T value;
                    try {
                        if (!response.isSuccessful()) {
                            // Any non-2xx status, e.g. 404, goes to onError as an IOException
                            // carrying the code and url.
                            throw new IOException("HTTP " + response.code() + " " + url);
                        }
                        value = new Gson().fromJson(response.body().string(), callback.getType());
                    } catch (Exception e) {
                        callback.onError(e);
                        return;
                    } finally {
                        // Closes the response on success and failure alike, before onNext sees the
                        // parsed value.
                        response.close();
                    }
                    callback.onNext(value);
                    callback.onComplete();
                }
            });
        }
    }
}
