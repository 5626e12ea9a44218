package com.evlenia.convergeHandy.callback.okgocallback;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.evlenia.convergeHandy.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the response body as JSON into T. It uses the explicit Type, the explicit Class, or else
 * the type argument of the direct subclass.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                Type genType = getClass().getGenericSuperclass();
                // Works only when this object's direct superclass is a parameterized JsonCallback,
                // for example an anonymous new JsonCallback<Foo>(){}. Otherwise the cast or the
                // type lookup fails.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }

        ResponseBody body = response.body();
        // A response without a body gives a null result instead of an error.
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T data = null;

        if(type != null) {
            data = Convert.fromJson(jsonReader, type);
        }

        // Only one of type and clazz is ever set by the constructors, so the reader is consumed
        // only once.
        if(clazz != null){
            data = Convert.fromJson(jsonReader, clazz);
        }

        return data;
    }

    @Override
    public void onErrorDialog(com.lzy.okgo.model.Response<T> response,boolean isshow,Context context){
        // The isshow argument is ignored, and true is always passed on.
        super.onErrorDialog(response,true,context);
    }
}
