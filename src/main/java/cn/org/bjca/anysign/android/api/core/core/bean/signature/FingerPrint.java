package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * Fingerprint evidence block of the biometric features; no field of it is set by the SDK.
 */
public class FingerPrint {
}
