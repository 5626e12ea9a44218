package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
*
*
*  "rows": [{
            "bizOrder": {
                "ROW_ID": "273347400800907264",
                "bizOrderId": "273347400800907264"
            },
            "bizDesc": "不知道写什么-", //已评论-评论的时候为null
            "updatedAt": "2019-09-10T23:34:29.000Z", //统计使用时间
            "commentStar": 0, //评论星级
            "auditId": "248638034405630976", //审计ID
            "tenantId": "2",
            "createdAt": "2018-11-08T03:04:20.000Z",
            "tenantName": "北京",
            "commentContent": "评论内容444", //评价内容
            "auditRemark": "不知道", //结算备注
            "commentLabelNames": "标签1 标签2 标签3 标签44444", //评论标签
            "commentLabelIds": "248638034405630976 248638034405630976 248638034405630976 248638034405630976", //评论标签ID
            "bizOrderId": "273347400800907264", //业务订单ID
            "auditdAt": "2019-02-25 14:07:11", //结算时间
            "createId": "310627663564193793" //创建人ID
        }]
*
* */
public class UserMyEvaluateDataBean {

    public int total;
    public ArrayList<UserMyEvaluateItemDataBean> rows;

    public  class UserMyEvaluateItemDataBean{
        public String bizDesc;//	String	服务简介
        /**
         * The star rating is a string, although the server sample sends a number.
         */
        public String commentStar;//	String	评价等级
        public String auditId;//	String	审计ID
        public String createdAt;//	String	订单创建时间
        public String tenantName;//	String	租户名字
        public String commentContent;//	String	评价内容
        public String avatar;//	String	用户头像地址
        public String auditRemark;//	String	审计备注
        public String createName;//	String	创建人名字
        public String commentLabelNames;//	String	评价标签名字
        public String commentLabelIds;//	String	评价标签id
        public String bizOrderId;//	String	订单id
        public String auditdAt;//	String	审计时间
        public String auditName;//	String	审计名字
        public String createId;//	String	订单创建人id


        public String bizOrderNo;

        public String statUsedAt;//使用时间

        public String commentedName;//服务人员名字

        /**
         * Set locally and not sent by the server. It defaults to MAN.
         */
        public EvaluateType type = EvaluateType.MAN;
    }

    public enum EvaluateType{
        MAN,COMPANY;
    }

}
