/*
 * Two transformers that turn a stream of ResponseData replies into JSON strings, passing
 * successful replies downstream and turning failures into errors whose message is the reply's
 * JSON.
 */
package com.jaltalin.SCStsSdk;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxResultHelper {

    /**
     * Success means getCode() == 200, which emits the Gson JSON of the whole reply, not only its
     * data; a reply with code 500 becomes Observable.error(new Exception(json)) and ends the
     * stream.
     */
    public static <T> ObservableTransformer<ResponseData<T>, String> handleResult() {
        return new ObservableTransformer<ResponseData<T>, String>() {
            @Override
            public ObservableSource<String> apply(Observable<ResponseData<T>> upstream) {
                return upstream.flatMap(new Function<ResponseData<T>, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseData<T> result) throws Exception {
                        if (result.getCode() == 200) {
                            return Observable.just(new Gson().toJson(result));
                        } else if (result.getCode() != 200) {
                            return Observable.error(new Exception(new Gson().toJson(result)));
                        } else {
                            return Observable.empty();
                        }
                    }
                });
            }
        };
    }

    /**
     * Same shape as handleResult, but success is getErrcode() == 0, for replies that report status
     * through errcode instead of code.
     */
    public static <T> ObservableTransformer<ResponseData<T>, String> handleResult2() {
        return new ObservableTransformer<ResponseData<T>, String>() {
            @Override
            public ObservableSource<String> apply(Observable<ResponseData<T>> upstream) {
                return upstream.flatMap(new Function<ResponseData<T>, Observable<String>>() {
                    @Override
                    public Observable<String> apply(ResponseData<T> result) throws Exception {
                        if (result.getErrcode() == 0) {
                            return Observable.just(new Gson().toJson(result));
                        } else if (result.getErrcode() != 0){
                            return Observable.error(new Exception(new Gson().toJson(result)));
                        } else {
                            return Observable.empty();
                        }
                    }
                });
            }
        };
    }
}
