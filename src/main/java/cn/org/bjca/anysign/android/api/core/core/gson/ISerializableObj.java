/*
 * Implemented by the envelope and form beans, each delegating to GsonUtil with its own class.
 */
package cn.org.bjca.anysign.android.api.core.core.gson;

/**
 * An object that writes itself as the JSON of its exposed fields.
 */
public interface ISerializableObj {

    String getJsonStr();
}
