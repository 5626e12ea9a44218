/*
 * Carries the signature check result of a certificate file, as a list with one SignInfo for each
 * signature.
 */
package com.evlenia.convergeHandy.activity.certificate.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 电子证书文件的验签结果，message 为每个签名的验证信息（statusCode 为 "200" 表示验证通过）
 */
public class CertificateDetailSignInfoDataBean implements Serializable {

    /**
     * Not initialised here, so it stays null unless something fills it.
     */
    public ArrayList<SignInfo> message;

    public static class SignInfo implements Serializable {
        public String commonName;//签名人
        public String signAlg;//签名算法
        public String certSN;//证书序列号
        public String signDate;//签名时间
        public String statusCode;//验证结果
    }
}
