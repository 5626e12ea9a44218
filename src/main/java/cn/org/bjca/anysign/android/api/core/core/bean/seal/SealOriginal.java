/*
 * Wraps original bytes as Base64 together with a compression algorithm name. At construction it
 * also hashes the same bytes with the RSA or SM2 helper, chosen by the build-wide encryption
 * algorithm; for any other algorithm hashBase64 stays null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import com.google.gson.annotations.Expose;

public class SealOriginal {

    @Expose
    public String Data;

    @Expose
    public String CompAlg;

    public String hashBase64;

    public SealOriginal(byte[] data, String compAlg) {
        super();

        this.CompAlg = compAlg;
        // NO_WRAP keeps the output on one line, with no newline characters inside the JSON string.
        this.Data = Base64.encodeToString(data, Base64.NO_WRAP);

        String sAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;
        if (sAlg.equalsIgnoreCase("RSA")
                || sAlg == "RSA") {
            this.hashBase64 = CryptoHelper.hashBase64ForRsa(data);
        } else if (sAlg.equalsIgnoreCase("SM2")
                || sAlg == "SM2") {
            this.hashBase64 = CryptoHelper.hashBase64ForSm2(data);
        }
    }
}
