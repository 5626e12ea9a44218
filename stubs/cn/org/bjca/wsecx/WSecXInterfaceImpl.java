/*
 * Stand-in for BJCA's WSecX crypto engine (cn.org.bjca.wsecx, a native library that no registry
 * serves). It does the same jobs with the JDK: random session-key material, Base64, RSA encryption
 * under a server certificate, and reading that certificate's serial number.
 */
package cn.org.bjca.wsecx;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

/**
 * Crypto engine used by the upload datagram builders (GenUtil through CryptoHelper).
 */
public class WSecXInterfaceImpl {

    private static final byte CERT_INFO_SERIAL_NUMBER = 2;

    private final SecureRandom random = new SecureRandom();

    public byte[] genRandom(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    public byte[] Base64Decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public String RSAPubKeyEncrypt(byte[] data, String base64Cert) {
        try {
            X509Certificate cert = parseCert(base64Cert);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption under the server certificate failed", e);
        }
    }

    public String getCertInfo(String base64Cert, byte type) {
        if (type != CERT_INFO_SERIAL_NUMBER) {
            throw new IllegalArgumentException("unsupported certificate item: " + type);
        }
        try {
            return parseCert(base64Cert).getSerialNumber().toString(16);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server certificate", e);
        }
    }

    private static X509Certificate parseCert(String base64Cert) throws Exception {
        if (base64Cert == null || base64Cert.trim().length() == 0) {
            throw new IllegalArgumentException("no server certificate");
        }
        String body = base64Cert
                .replace("-----BEGIN CERTIFICATE-----", "")
                .replace("-----END CERTIFICATE-----", "");
        byte[] der = Base64.decode(body, Base64.DEFAULT);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }
}
