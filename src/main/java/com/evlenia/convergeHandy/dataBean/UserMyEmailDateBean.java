package com.evlenia.convergeHandy.dataBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
*
*  "rows": [{
            "double1": "123",
            "relId": "888888",
            "success": 1,
            "orgName": "北京电子证据中心",
            "createId": "3",
            "mail": "3",
            "createdAt": "2019-03-19 15:28:56",
            "orgId": "3333",
            "invoiceCode": "111222",
            "memo": "3",
            "relType": 2,
            "invoiceNo": "121212",
            "billId": "1",
            "operationType": "2",
            "createName": "12",
            "certificateName": "1",
            "billType": 2
        }]
*
* //邮寄状态0 已寄出,1待寄出,2已签收

*
* */

public class UserMyEmailDateBean {
    public int total;
    public ArrayList<UserMyEmailItemDateBean> rows;

    public class UserMyEmailItemDateBean{

        public String orgName;//机构名称
        public String orgId; //机构id
        public String invoiceCode; //快递单号
        public String invoiceNo;
        public String billId;//账务明细ID
        public String relId; //收件人ID


        /**
         * Filled from success, as the JSON sample names it.
         */
        @SerializedName("success")
        public int succesType;//邮寄状态:0 已寄出 1待寄出 2已签收 -1异常
        public int operationType ;//邮寄原因: 1-公证书,2-授权书

        /**
         * 1 mailing fee, 2 judicial appraisal fee, -1 wallet or account amount.
         */
        public int billType ;//账务类型:1-邮寄费用,2-司法鉴定费 ,-1钱包/账户金额
        public int relType; //关联类型:1-技能,2-司法鉴定


        public String mail;
        public String memo;
        public String createdId;
        public String createName;
        public String certificateName;//证书类型：如公证书，授权书

        /**
         * A date-time string, as in the JSON sample; null means no time has been set.
         */
        public String createdAt;

        public int deleteFlag;//是否删除 0否 1是
    }

}
