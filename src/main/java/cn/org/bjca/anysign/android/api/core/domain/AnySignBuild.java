/*
 * The fields are public, static and non-final, so an assignment changes the value seen by every
 * later read in the process.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Build-time switches of the signing SDK that an integrating app may change before use.
 */
public class AnySignBuild {

    public static float SIG_SCALE_RATIO = 1.5f;

    public static String Default_Cert_EncAlg = "RSA";

    public static String SealSign_Default_Cert_EncAlg = "RSA";

    public static boolean privacyTold = true;
}
