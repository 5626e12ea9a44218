package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
*
 *
{
 // 认证结果
 "errorCode": "00000",
 "message": "success",
 "transId": "20190903 20200903 8G1B09DDXSncrnIkO6PBsXjWzXgzicg8",
 "certifyId": "8G1B09DDXSncrnIkO6PBsXjWzXgzicg8",
 "result": "Agree",
 "requestTime": "2018-09-03 11:29:03",
 "sysTime": "2018-09-03 11:29:04",
 "certifyUrl": "拍照照片保存URL",
 "environmentCheck": {
 "environmentResult": "Success", // 环境检测结果
 "aboveThreshold": false, // 是否环境不佳
 "environmentScore": 80,
 "resultId": "1"
 }
}
*
*
* */

public class UserIdentificationDateBean {

    /**
     * Same scale as UserInfoDateBean: -1 none, 0 in progress, 1 success, 2 failure, 3 invalid.
     */
    public int identificationStatus;


    public class UserIdentificationUserInfoDateBean{

        public String recType;//		String	认证类型:1001:二要素（姓名、身份证号），1005:姓名、身份证号、银行卡号
        public String idCarNum;//		String	证件号码
        public String realName;//		String	真实姓名
        public String certifyType;// 0140011 -- 二要素 0140012 -- 三要素
        public String certifyStatus;//		String	认证状态:	-1未识别 0认证中 1认证成功 2认证失败 3认证无效

        public String certifyRecID;//		String	认证记录ID
        public String ibsRecordID;//	String	业务认证流水号ID
        public String connectNetwork;// 0030011 -- 网络 0030012 -- WIFI
        public String createdAt;//	String	认证时间
        public String createID;//创建者

        public String certifyMemo;

        public String address;//住址
        public String birthDay;//出生日：4
        public String birthMonth;//出生月：11
        public String birthYear;//出生年：1992
        public String gender;//性别: 男
        public String issueDeptAddr;//签发机关：广州
        public String isCharge;//	Integer	是否扣费
        public String nation;//民族：汉
        public String validBegin;//有效开始
        public String validEnd;//有效结束

    }


    //实名认证失败续传参数（当status=0时，返回如下字段）
    public ArrayList<UserIdentificationImageDateBean> imgs;

    /**
     * Compared against the identification data to find a mismatch in the name or id number.
     */
    public String nrealName;//验证核身和实名认证校验信息不一致校验用

    public String nidCarNum;

    public int availableCnt;

    public UserIdentificationUserInfoDateBean userInfo;



    public class UserIdentificationImageDateBean{

        public String certifyRecId;//  String	认证记录ID
        public String createId;//eg:12	String	创建人ID
        /**
         * An int cannot hold a millisecond timestamp like 1558097564995.
         */
        public long createdAt;//eg:1558097564995	Long	创建时间

        public String attachmentId;// eg:632448324932014081	String	附件ID
        /**
         * The code marks the image as the front or the back of the card.
         */
        public String code;// eg:0140020099	String	0140020090-证件正面，0140020091-证件反面,
        public String url;// eg:keytone/32/12102018/fb6bf50c58d081c1824b435aafe8af0e.jpg	String	链接地址
    }

}
