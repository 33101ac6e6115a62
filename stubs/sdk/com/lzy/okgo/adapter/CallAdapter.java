/*
 * Stand-in for OkGo's call adapter type (com.lzy.okgo, not served by a registry): turns a request into R.
 */
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.PostRequest;

public interface CallAdapter<T, R> {
    R adapt(PostRequest<T> request);
}
