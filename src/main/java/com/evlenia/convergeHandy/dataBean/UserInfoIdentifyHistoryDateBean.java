package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
*
*  "rows": [{
            "recType": "1001", //认证类型:1001:二要素（姓名、身份证号），1005:姓名、身份证号、银行卡号
            "gender": 1, //性别: 1：男，0：女，-1：未录入
            "certifyType": 0, //请看认证的接口
            "connectNetwork": 30012, //网络环境：30011：数据网络，30012：WiFi；
            "ibsRecordId": "1", //业务认证流水号ID
            "isCharge": 1, //是否扣费：1-扣费，0 或 其他值-不扣费
            "certifyRecId": "441486150813687808", //认证记录ID
            "createId": "310574225469104128", //创建人ID
            "createdAt": "2019-04-16 10:35:37", //创建时间
            "nation": "汉",
            "validBegin": "20080924",
            "validEnd": "20180924"
        }]
*
* */

public class UserInfoIdentifyHistoryDateBean {
    public int total;
    public ArrayList<UserInfoIdentifyHistoryItemDateBean> rows;

    public class UserInfoIdentifyHistoryItemDateBean{
        public String realName;//		String	真实姓名
        /**
         * 1 male, 0 female, -1 not entered.
         */
        public int gender;//	 	Integer	性别: 1：男，0：女，-1：未录入
        public int isCharge;
        public int recType;
        /**
         * The codes shown, such as 0140011, start with 0 and so read as the smaller numbers.
         */
        public int certifyType;// 0140011 -- 二要素 0140012 -- 三要素
        public int certifyStatus;//		认证状态:	-1未识别 0认证中 1认证成功 2认证失败 3认证无效
        public String certifyMemo;

        /**
         * 30011 means mobile data, and 30012 means WiFi.
         */
        public int connectNetwork;
        public String idCarNum;
        public String certifyRecId;
        public String ibsRecordId;
        public String createdAt;
        public String createId;
        public String nation;
        public String address;


        public int birthYear;
        public int birthMonth;
        public int birthDay;

        public String issueDeptAddr;
        public String validBegin;
        public String validEnd;
    }

}
