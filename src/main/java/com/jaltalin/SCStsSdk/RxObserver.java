/*
 * Adapts RxJava's Observer to four abstract underscore methods. Each event is forwarded unchanged
 * except errors, which arrive as their message text.
 */
package com.jaltalin.SCStsSdk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose error arrives as its message.
 */
public abstract class RxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        _onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage is null for an exception built without a message, so _onError may receive
        // null.
        _onError(e.getMessage());
    }

    @Override
    public void onComplete() {
        _onComplete();
    }

    public abstract void _onSubscribe(Disposable disposable);

    public abstract void _onNext(T t);

    public abstract void _onError(String errorMessage);

    public abstract void _onComplete();
}
