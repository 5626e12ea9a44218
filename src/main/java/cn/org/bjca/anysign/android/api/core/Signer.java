/*
 * Holds the signer's name, ID number and ID type code, each marked @Expose for Gson. Both
 * constructors leave every field at its default when the name or number is null or empty: IDType
 * stays "1", and UName and IDNumber stay null. The three-argument form maps the card type enum to
 * a code from "1" to "7".
 */
package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 签名人实体
 */
public class Signer {

    /** 证件类型 */
    @Expose
    protected String IDType = "1";
    /** 用户名称 */
    @Expose
    protected String UName;
    /** 证件号码 */
    @Expose
    protected String IDNumber;

    /**
     * Declaration order matches the codes assigned in the constructor: TYPE_IDENTITY_CARD is "1"
     * through TYPE_PERMANENTRESIDENCE_CARD as "7".
     */
    public enum SignerCardType implements Serializable {

        TYPE_IDENTITY_CARD,
        TYPE_OFFICER_CARD,
        TYPE_PASSPORT_CARD,
        TYPE_RESIDENT_CARD,
        TYPE_RETURNHOME_CARD,
        TYPE_BIRTH_CARD, // 出生证明
        TYPE_PERMANENTRESIDENCE_CARD // 常住居民户口簿
    }

    /**
     * 构造函数
     *
     * @param strUName  用户姓名
     * @param strIDCard 证件号码
     */
    public Signer(final String strUName, final String strIDCard) {

        if (strUName == null || strUName.length() == 0) {
            return;
        }

        if (strIDCard == null || strIDCard.length() == 0) {
            return;
        }

        this.UName = strUName;
        this.IDNumber = strIDCard;
        this.IDType = "1";

    }

    /**
     * 构造函数
     *
     * @param strUName  用户姓名
     * @param strIDCard 证件号码
     * @param certType 证件类型
     */

    public Signer(final String strUName, final String strIDCard, final SignerCardType certType) {

        if (strUName == null || strUName.length() == 0) {
            return;
        }

        if (strIDCard == null || strIDCard.length() == 0) {
            return;
        }

        this.UName = strUName;
        this.IDNumber = strIDCard;

        // 证件类型映射
        switch (certType) {
            case TYPE_IDENTITY_CARD:
                this.IDType = "1";
                break;
            case TYPE_OFFICER_CARD:
                this.IDType = "2";
                break;
            case TYPE_PASSPORT_CARD:
                this.IDType = "3";
                break;
            case TYPE_RESIDENT_CARD:
                this.IDType = "4";
                break;
            case TYPE_RETURNHOME_CARD:
                this.IDType = "5";
                break;
            case TYPE_BIRTH_CARD:
                this.IDType = "6";
                break;
            case TYPE_PERMANENTRESIDENCE_CARD:
                this.IDType = "7";
                break;
            default:
                this.IDType = "1";
                break;
        }

    }

}
