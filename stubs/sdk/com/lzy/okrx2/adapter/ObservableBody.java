/*
 * Stand-in for okrx2's ObservableBody (com.lzy.okrx2, not served by a registry): the request as an
 * Observable of its converted reply, posted when subscribed.
 */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    @Override
    public Observable<T> adapt(PostRequest<T> request) {
        return Observable.fromCallable(request::execute);
    }
}
