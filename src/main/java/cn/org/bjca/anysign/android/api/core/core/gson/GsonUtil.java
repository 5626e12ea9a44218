/*
 * Lazily created singleton around one Gson instance; every ISerializableObj in the beans routes
 * its getJsonStr through it, so all datagrams share the same Expose-only, no-escaping rules.
 */
package cn.org.bjca.anysign.android.api.core.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Shared Gson that writes only fields marked with Expose, without HTML escaping, so Base64 text
 * stays as it is.
 */
public class GsonUtil {

    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static GsonUtil instance;

    private final Gson gson;

    private GsonUtil() {
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot both build an
     * instance.
     */
    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String getJsonStr(Object obj, Class<?> type) {
        return gson.toJson(obj, type);
    }
}
