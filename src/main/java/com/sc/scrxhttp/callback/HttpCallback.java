/*
 * Callback contract for RxHttp, whose getType tells Gson what to build from the body.
 */
package com.sc.scrxhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调：应答体按子类的泛型参数 T 用 Gson 解析后交给 onNext；网络、HTTP 状态或解析出错时交给 onError
 */
public abstract class HttpCallback<T> {

    public abstract void onStart();

    public abstract void onNext(T t);

    public abstract void onError(Throwable e);

    public abstract void onComplete();

    /**
     * 子类声明的 T
     */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        // An anonymous subclass such as new HttpCallback<User>(){} yields User. Without a type
        // argument it falls back to Object.class.
        return superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }
}
