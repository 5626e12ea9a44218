/*
 * Thin static wrappers over a single Gson instance, which Gson allows to be shared across threads.
 */
package com.evlenia.convergeHandy.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * JSON conversion with one shared Gson: server replies (JsonCallback) and objects kept in the
 * preferences (PreferencesProcess). Empty text or an empty stream gives null.
 */
public class Convert {

    private static final Gson GSON = new Gson();

    private Convert() {
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The Type overload serves generic targets such as a list of some class, which a Class object
     * cannot describe.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Class<T> classOfT) {
        return GSON.fromJson(reader, classOfT);
    }
}
