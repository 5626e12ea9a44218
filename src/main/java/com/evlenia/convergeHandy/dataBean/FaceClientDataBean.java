package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
*
*  "faceId": "330816454505451521",
        "orderId": "329298734404145153",
        "channelId": "330815353878900736",
        "remark": "Android",
        "faceFlag": 2,
        "createId": "1",
        "createName": "admin管理员",
        "createdAt": "2019-04-04T10:55:19.000Z",
        "clients": [
            {
                "faceUserId": "330816454747508736",
                "faceId": "330816454505451521",
                "orderId": "329298734404145153",
                "userId": "1",
                "userName": "admin管理员"
            },
            {
                "faceUserId": "330816455507775488",
                "faceId": "330816454505451521",
                "orderId": "329298734404145153",
                "userId": "2",
                "userName": "公证处人员"
            }
        ]
    },*/

public class FaceClientDataBean {
    public String faceId;
    public String orderId;
    public String channelId;

    public String remark;//挂面理由
    /**
     * 1 means the signer was absent, 2 means signing on behalf of someone, 3 means the handwriting
     * could not be verified, and 4 means other.
     */
    public int faceFlag;//人员面签产生的原因: 1-本人未到场签署,2-代签,3-笔迹鉴定无法辨别是否本人,4-其它 none-无面签
    public String createId;//创建者ID

    public String createdAt;//创建时间

    public String createName;//创建者名字

    public ArrayList<FaceClientItemDataBean> clients;

    /**
     * Static, so it can be created without an outer FaceClientDataBean.
     */
    public static class FaceClientItemDataBean{
        public String faceUserId;
        public String faceId;
        public String orderId;

        public String userId;//人员id
        public String userName;//人员名字
    }
}
