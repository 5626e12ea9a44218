package com.evlenia.convergeHandy.dataBean;

/*
*   "realName": "张三a",//姓名
        "hidenName": "z**",//不明文姓名
        "idCarNum": "3201**********2523",//身份证号
        "createdAt": 1572423651767,//生成时间
        "certifyStatus": "1",//认证结果 "-1": 未识别 ,"0": 认证中, "1": 认证成功, "2": 认证失败, "3": 认证无效
        "certifyMemo": "备注信息",
        "bindStatus": 1,//关联状态:1-未关联,2-已关联
        "logId": "726505698259959808"//日记ID

*
* */

public class UserIdentificationBingingRelDataBean {

    public String realName ;
    public String hidenName ;
    public String idCarNum ;
    public String  createdAt ;

    /**
     * String status: "-1" not recognised, "0" in progress, "1" success, "2" failure, "3" invalid.
     */
    public String certifyStatus ;
    public String certifyMemo ;
    /**
     * 1 means not linked, and 2 means linked.
     */
    public int bindStatus ;

    public String  logId ;

}
