package cn.org.bjca.anysign.android.api.core.core.bean.seal;

/**
 * Client system block of a seal point record; the seal flow fills none of it, so it is written as
 * an empty object.
 */
public class SealClientOS {
}
