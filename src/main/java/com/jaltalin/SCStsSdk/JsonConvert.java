package com.jaltalin.SCStsSdk;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads a JSON reply as T. Made as an anonymous subclass, new JsonConvert<ResponseData<String>>(){},
 * so that T can be read from the generic superclass.
 */
public class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return new Gson().fromJson(response.body().charStream(), type);
        } finally {
            response.close();
        }
    }
}
