package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * Extension block of the signing form; the SDK fills none of it, so it is written as an empty
 * object.
 */
public class ExtInfo {
}
