package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * Certificate request block of the point data; no field of it is set by the SDK.
 */
public class P10Data {
}
