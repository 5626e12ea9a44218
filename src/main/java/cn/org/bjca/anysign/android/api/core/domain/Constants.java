/*
 * All values are compile-time constants, so code that uses them gets them copied in at build time.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Protocol constants of the seal signing datagram (MSDS).
 */
public class Constants {

    public static final String SealSign_Version = "1.0";

    public static final String SealSign_Point_version = "1.0";

    public static final String SealSign_Default_Point_HashAlg_SHA1 = "SHA1";

    public static final String SealSign_Default_Point_HashAlg_SM3 = "SM3";
}
