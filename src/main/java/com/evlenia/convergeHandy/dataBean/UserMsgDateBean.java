/*
 * A page of user messages: total and unread counts plus rows. Each row carries ids, a title,
 * content, type codes, a link, timestamps and route data.
 */
package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

public class UserMsgDateBean {

    public int total;
    public int unread;

    public ArrayList<UserMsgItemDateBean> rows;


    public class UserMsgItemDateBean{

        public String msgId;
        public String userId;
        public String msgTitle;
        public String msgContent;
        public int msgType;
        public int linkType;
        public String linkUrl;
        public int createdAt;
        public int readAt;

        public int RN;

        public String params;
        public String routeName;

    }
}
