/*
 * Static Gson helpers that share a single Gson instance, plus formatJson, which reparses JSON and
 * re-serializes it through the chuck library's JsonConvertor.
 */
package com.jaltalin.SCStsSdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

public class Convert {

    /**
     * The holder class is loaded, and its Gson built, only on the first call to create(); class
     * initialization makes that one-time creation thread-safe.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> cls) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, cls);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * 格式化json字符串
     *
     * @param str
     * @return
     */
    public static String formatJson(String str) {
        // s starts as the input, so any parse or conversion failure, malformed JSON included,
        // returns str unchanged.
        String s = str;
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(str);

            s = JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {

        }

        return s;
    }

    public static String formatJson(Object src) {
        // Unlike the String overload, a failure here returns the exception's message text in place
        // of JSON.
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(toJson(src));
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }
}
