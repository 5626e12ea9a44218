/*
 * All members are static, and only getSecXInterface holds state: one shared instance that it
 * creates lazily. The digest helpers get an algorithm name from algorithmFor, which reads the
 * build settings, then run MessageDigest and Base64-encode the result. hashBase64ForRsa and
 * hashBase64ForSm2 fix the algorithm whatever the build says. A missing digest algorithm surfaces
 * as an unchecked IllegalStateException instead of a checked exception, so callers need no try
 * block.
 */
package cn.org.bjca.anysign.android.api.core.util.crypto;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, checksums, encodings and the session-key cipher of the signing datagrams. Hashes are
 * Base64 (no line breaks), the form Signature.addEvidence documents for evidence hashes; the CRC32
 * checksum is 8 hex digits. The hash follows the build's certificate algorithm (AnySignBuild): RSA
 * uses SHA-1, SM2 uses SM3, for which SHA-256 stands in as the JDK has no SM3. The 24-byte session
 * key encrypts with triple DES (ECB, PKCS#5 padding: the datagram carries no IV).
 */
public class CryptoHelper {

    private static final String SM2 = "SM2";

    private static final String SESSION_CIPHER = "DESede/ECB/PKCS5Padding";

    private static WSecXInterfaceImpl secX;

    /**
     * Creates the instance on the first call and returns it on every later call; synchronized so
     * that two threads making the first call at once cannot each create one.
     */
    public static synchronized WSecXInterfaceImpl getSecXInterface(Context context) {
        if (secX == null) {
            secX = new WSecXInterfaceImpl();
        }
        return secX;
    }

    /**
     * Builds a new Cipher on each call, so calls share no state. PKCS#5 always adds 1 to 8 bytes,
     * so 20 input bytes give 24 output bytes and 16 give 24.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(SESSION_CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(data);
    }

    public static String hash(byte[] data) {
        // hash and digest compute exactly the same value from the same build setting.
        return encode(digestWith(algorithmFor(AnySignBuild.Default_Cert_EncAlg), data));
    }

    public static String digest(byte[] data) {
        return encode(digestWith(algorithmFor(AnySignBuild.Default_Cert_EncAlg), data));
    }

    public static String hashContent(byte[] data) {
        // Differs from hash only in the setting it reads: the seal-sign certificate algorithm.
        return encode(digestWith(algorithmFor(AnySignBuild.SealSign_Default_Cert_EncAlg), data));
    }

    public static String hashBase64ForRsa(byte[] data) {
        return Base64.encodeToString(digestWith("SHA-1", data), Base64.NO_WRAP);
    }

    public static String hashBase64ForSm2(byte[] data) {
        return Base64.encodeToString(digestWith("SHA-256", data), Base64.NO_WRAP);
    }

    public static String crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // %08x zero-pads to eight lowercase digits, so a checksum of 0x1a2b gives "00001a2b".
        return String.format("%08x", crc.getValue());
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static String algorithmFor(String certEncAlg) {
        // Any value other than SM2, in any letter case, selects SHA-1; a null setting also gives
        // SHA-1, because equalsIgnoreCase(null) is false.
        return SM2.equalsIgnoreCase(certEncAlg) ? "SHA-256" : "SHA-1";
    }

    private static byte[] digestWith(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}
