package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;

/*
*
*这是用户的基本信息
* {
        "empId": "95497102508818432",
        "empName": "admin管理员-334455",
        "hidenName": "a*****5",
        "identificationStatus": 1
      }
*
* */

public class UserInfoDateBean implements Serializable {

    public String mobile
            ,empId
            ,empName
            ,hidenName
            ;

    /**
     * -1 not certified, 0 in progress, 1 success, 2 failure, 3 invalid.
     */
    public int identificationStatus;//-1：未认证  0:认证中 1：认证成功 2：认证失败 3： 认证无效

    public boolean calc ;//是否启用人脸识别
    /**
     * Needed only when calc enables face recognition.
     */
    public String sig ;//如果启用人脸识别需要id

    public String token;
    public String upgradeVersion;//升级的最新版本

    public String upgradeContent;//升级的内容
    public String upgradeUrl;//升级的地址

    public boolean imStatus;

    public boolean commentValid;

    public boolean isOpenTips = false;
    public boolean isOpenGesture = false;
    /**
     * Defaults to 2 when the server leaves it out.
     */
    public int upgradeIsMandatory = 2;

}
