package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

/**
 * Verification request carrying Base64 OCR data of the front of the ID card.
 */
public class UserIdentifyDataBean implements Serializable {
    public String certifyRecId;//		String	认证记录ID
    public String transId ;//String	金融认证token
    public String reqData ;//	String	OCR-身份证正面Base64数据
    /**
     * MD5 of reqData, which lets the server detect a Base64 string that arrived incomplete.
     */
    public String reqHash ;//	String	OCR-身份证正面Base64的MD5校验和--为了避免传输时图片Base64串不完整问题，需要校验传过来的图片是否完整
    public String reqExtra;//	String	OCR-正面请求 ReqExtra
    public int recType ;// Integer	认证类型:1001:二要素（姓名、身份证号），1005:姓名、身份证号、银行卡号
    /**
     * 0 means verification without binding, and 1 means binding verification.
     */
    public int isBind;//Integer	是否绑定:0-非绑定认证 1-绑定认证
}
