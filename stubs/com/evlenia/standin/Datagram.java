// Stand-in backend for the app (tests and the start): opens the signing SDK's encrypted datagram with the stand-in's own key (stubs/anysign-server.p12).
package com.evlenia.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The datagram of GenUtil.getMSPSUploadDataGram: {Version, EncKey (the 3DES session key, RSA-encrypted
 * to the server certificate), EncCertSN, EncData (the form's JSON under the session key), Digest}.
 */
final class Datagram {
    private static final String KEY_FILE = "stubs/anysign-server.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final String ALIAS = "anysign";

    private Datagram() {
    }

    /** A new private key, as when the server's key pair is renewed. */
    static PrivateKey newKey() {
        try {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(2048);
            return rsa.generateKeyPair().getPrivate();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form inside, or null when the datagram can't be read or decrypted with the key (null: the key file's). */
    static JsonObject open(String datagram, PrivateKey key) {
        try {
            JsonObject root = JsonParser.parseString(datagram).getAsJsonObject();
            if (key == null) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(KEY_FILE)) {
                    keys.load(in, PASSWORD);
                }
                key = (PrivateKey) keys.getKey(ALIAS, PASSWORD);
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key);
            byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(root.get("EncKey").getAsString()));
            Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "DESede"));
            byte[] form = des.doFinal(Base64.getDecoder().decode(root.get("EncData").getAsString()));
            return JsonParser.parseString(new String(form, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
