package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * Client time stamp block of a signature; no field of it is set by the SDK.
 */
public class TimeTag {
}
