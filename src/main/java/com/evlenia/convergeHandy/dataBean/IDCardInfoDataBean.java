package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

/**
 * Fields read from an ID card. Text fields default to empty strings, so they are never null.
 */
public class IDCardInfoDataBean implements Serializable {
    //string	公民身份证地址
    public String address = "";

    //string	公民身份证生日
    public String birthday = "";

    //string	签发机关 有效期限
    public String period = "";

    //string	签发机关
    public String issue = "";

    //string	公民身份证姓名
    public String name = "";

    //string	公民身份证民族
    public String folk = "";

    //string	公民身份证号码
    public String num = "";

    //string	公民身份证性别
    public String sex = "";


    //common 字段
    public String frontImg;
    public String backImg;
}
