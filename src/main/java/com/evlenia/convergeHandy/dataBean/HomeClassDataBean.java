package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*
//"bizHotNodeImgCode": "a850342082154147829dbce3a3ca9b22",
//            "bizNodeId": "708677184171806721",
//            "createdAt": "2019-09-11T06:46:38.000Z",
//            "updatedAt": "2019-09-11T06:46:38.000Z",
//            "bizHotNodeName": "制作视频测试关联0911",
//            "bizHotNodeId": "708677274327822339",
//            "displayStatus": 1,
//            "publishStatus": 1

*
* */
/*
*
*  "bizCategoryCode": "02",
                        "bizCategoryId": "528508612445949973",
                        "bizCategoryImgCode": "8513a9c9bdb147008db19e77d9615518",
                        "bizCategoryName": "市政建设",
                        "bizCategoryLevel": 2,
                        "createdAt": "2018-09-10T03:24:21.000Z",
                        "updatedAt": "2018-09-10T03:24:25.000Z",
                        "nameFullSpell": "shizhengjianshe",
                        "nameSimpleSpell": "szjs",
                        "parentId": "528504086335688895"

* */

public class HomeClassDataBean {
    public ArrayList<HomeClassHotItemDataBean> hots;
    public ArrayList<HomeClassBizCateItemDataBean> bizCates;

    public class HomeClassHotItemDataBean{
        public String bizHotNodeImgCode ;
        public String bizHotNodeName ;
        public String bizHotNodeId ;
        public String bizNodeId ;
        public String createdAt ;
        public String updatedAt ;
        /**
         * Status values are strings: "1" means show or published, and "0" means not.
         */
        public String displayStatus ;//显示状态 0 不显示 1显示
        public String publishStatus ;//发布状态 1是 0否
        public String TenantId="";//租户id（冗余)

        public String deleteFlag ;//		String	是	否删除
        public String deletedAt ;//	String	是	删除时间

    }

    /**
     * Tree node. list holds the second-level children of a first-level entry.
     */
    public class HomeClassBizCateItemDataBean{
        public String bizCategoryCode;
        public String bizCategoryName ;
        public String bizCategoryId ;
        public String bizCategoryImgCode ;
        public String bizCategoryLevel ;//业务类型级别  1:一级类型; 2: 二级类型
        public String createdAt ;
        public String updatedAt ;
        public String nameFullSpell ;
        public String nameSimpleSpell ;
        public String parentId ;

        public String deleteFlag ;//		String	是	否删除
        public String deletedAt ;//	String	是	删除时间

        /**
         * Starts as an empty list, so it is not null when the JSON leaves it out.
         */
        public ArrayList<HomeClassBizCateItemDataBean> list = new ArrayList<>();

        //  自己扩展字段() 非服务器返回
        public String superTitle = "";
    }
}
