package com.allelor.netApi.net.CustomGsonConverter;

import com.allelor.netApi.DesEncryptionUtil;
import com.allelor.netApi.HNSDK;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the replies of the encrypted client: a DES-encrypted body is decrypted with the configuration's
 * desKey, a plain JSON body is read as it is.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static Converter.Factory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            String text = body.string().trim();
            if (!text.startsWith("{") && !text.startsWith("[")) {
                String key = HNSDK.getInstance().getConfiguration().getDesKey();
                try {
                    text = DesEncryptionUtil.decrypt(text, key, key);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
            return gson.fromJson(text, type);
        };
    }
}
