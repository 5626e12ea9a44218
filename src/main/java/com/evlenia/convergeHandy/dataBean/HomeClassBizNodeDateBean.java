package com.evlenia.convergeHandy.dataBean;

/*
  "bizNodeCode": "unknown", //业务节点编码
        "bizNodeId": "708571305332297729", //业务节点ID
        "bizNodeName": "不知道选什么", //业务节点名称
        "isRecommend": 1, //是否优技能:1是优技能，0否
        "bizTypeId": 426856368643710981, //业务类型ID
        "industryId": 426822971614126085, //行业ID
        "createdAt": "2018-07-16T11:39:24.000Z",
        "updatedAt": "2019-09-10T23:34:28.000Z",
        "bizNodeDesc": "啦啦啦啦啦啦", //业务节点说明
        "nameFullSpell": "henbuhaoxaun", //全称拼音（冗余)
        "nameSimpleSpell": "htx", //简称拼音（冗余)
        "TenantId": "102" //租户ID(暂时冗余)
*/

public class HomeClassBizNodeDateBean {
    public String bizNodeCode ;
    public String bizNodeName ;
    public String bizNodeId ;
    /**
     * "1" marks a recommended node and "0" a normal one, compared as strings.
     */
    public String isRecommend ;
    public String bizTypeId ;
    public String industryId ;
    public String createdAt ;
    public String updatedAt ;
    public String bizNodeDesc ;
    public String nameFullSpell ;
    public String nameSimpleSpell ;
    public String TenantId ="";



    public String deleteFlag ;//		String	是	否删除
    public String deletedAt ;//	String	是	删除时间

    /**
     * Filled in locally, not by the server. It defaults to an empty string so it is never null.
     */
    public String fistLetter = "";

}
