package com.evlenia.convergeHandy.dataBean;

import java.io.Serializable;
import java.util.ArrayList;

/*


{
        "ROW_ID": "556382523443904513",
        "billId": "556350132607512577",
        "billNo": "ZF256313123123719294",
        "amount": "-1",
        "bizNo": "kycs8",
        "tradeAt": "2019-04-18 15:11:37",
        "channel": "ALIPAY",
        "type": "DEPOSIT",
        "goodsInfo": "增加预付款",
        "tenantName": "公证处",
        "goodsInfoDetail": "存进去"
*/

public class UserMyBillDateBean implements Serializable {
    public int total;

    public ArrayList<UserMyBillDateItemBean> rows;

    public class UserMyBillDateItemBean implements Serializable{
        public String ROW_ID;
        public String billId;
        public String billNo;

        /**
         * The amount is a string and may be negative, such as "-1".
         */
        public String amount;

        public String bizNo;
        public String channel;//	String	银行编码-转入平台账户的银行
        public String tradeAt;//	Data	支付完成日期-转入资金日期。 yyyy-MM-dd hh:mm:ss
        public String type;//
        /**
         * IN means incoming, OUT means outgoing, and FROZEN means frozen funds.
         */
        public String billType;// IN-流水 OUT-流出 FROZEN-冻结资金
        public String goodsInfo;//	String	订单等栏目名称
        public String goodsInfoDetail;//	String	详细说明，如订单编号

        public String tenantName;//	String	租户名称-如:加优
    }
}
