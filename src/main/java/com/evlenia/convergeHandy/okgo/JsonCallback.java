package com.evlenia.convergeHandy.okgo;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.event.tokenIsCanledEvent;
import com.evlenia.convergeHandy.utils.Convert;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the response body as JSON into T. It uses the explicit Type, the explicit Class, or else
 * the type argument of the direct subclass; an untyped callback (Object, Any, a wildcard) gets the
 * reply as an OKgoResponse whose object is plain Gson data (maps and lists).
 * A reply the server did not mark as succeeded (succeed false or code not 0) does not reach
 * onSuccess: it goes to onError carrying a ResponseErrorException with the parsed reply, and the
 * message is shown in a dialog over the Context given to the constructor. A reply with code
 * {@link #CODE_SESSION_INVALID} also posts tokenIsCanledEvent, which sends the user back to login.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    /** Reply code for a session that has expired or was ended elsewhere. */
    public static final int CODE_SESSION_INVALID = 401;

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    /** context shows the error dialog of a failed request. */
    public JsonCallback(Context context) {
        super(context);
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
                // Object, Any, a wildcard or a type variable says nothing about the shape: read the
                // reply as the envelope.
                if (type == Object.class || type instanceof WildcardType || type instanceof TypeVariable) {
                    type = OKgoResponse.class;
                }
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

        if (data == null) {
            throw new IllegalStateException("服务器未返回数据");
        }
        if (data instanceof OKgoResponse) {
            OKgoResponse<?> reply = (OKgoResponse<?>) data;
            if (!reply.succeed || reply.code != 0) {
                if (reply.code == CODE_SESSION_INVALID) {
                    onSessionInvalid();
                }
                throw new ResponseErrorException(reply);
            }
        }
        return data;
    }

    /** Does nothing: callers override it and may call super. */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
    }

    /**
     * Sends the user back to login once: TOKEN_CAN_EFFECT_FLAG stays down until the login screen
     * raises it again, so the other requests failing the same way do not repeat it.
     */
    private static void onSessionInvalid() {
        OkGo.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!Constant.TOKEN_CAN_EFFECT_FLAG) {
                    return;
                }
                Constant.TOKEN_CAN_EFFECT_FLAG = false;
                EventBus.getDefault().post(new tokenIsCanledEvent());
            }
        });
    }

    @Override
    public void onErrorDialog(com.lzy.okgo.model.Response<T> response,boolean isshow,Context context){
        // The isshow argument is ignored, and true is always passed on.
        super.onErrorDialog(response,true,context);
    }
}
