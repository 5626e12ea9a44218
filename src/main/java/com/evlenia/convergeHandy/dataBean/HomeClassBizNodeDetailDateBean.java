package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

/*

 "bizContentCode": "38ee983db4574359a21c7810d7f48d68",
        "createdAt": "2019-09-10T23:34:29.000Z",
        "defaultFlag": 1,
        "mateIntroduce": "不知道写什么介绍哦",
        "order": 1,
        "mateName": "不知道写什么",
        "fileType": "1",
        "bizContentMaterId": "708571648102105091",
        "updatedAt": "2019-09-10T23:34:29.000Z",
        "createId": "310627663569301504",
        "bizContentNodeId": "708571305332297729",
        "file": [
            {
                "fileCode": "9d0d1675cd12450a9174f944996b8352",
                "id": "708573646520832005",
                "sort": 1,
                "fileName": "白纱少女副本.png",
                "fileType": "1"
            }
        ]
// "test": [
//		         	{
//		         		"bizContentMaterId": "708512072982921219",
//		         		"materIntroduce": "不知大大大道道道",
//		         		"file":[
//		         			{
//		         				"fileName": "图片类型测试.jpg", //文件名称
//					            "fileCode": "ba2adf16-5514-4214-a239-8b63bec08648", //文件Code
//					            "sort": 1, //多文件排序(针视频、音频、视频字段使用)
//					            "id": "708512082822529025" //主键
//		         			}
//		         		]
//		         	}
//	         	]

*/

public class HomeClassBizNodeDetailDateBean {

    public String bizNodeName;//节点名称
    public String bizNodeId;//节点id
    public String bizNodeCode ;//节点编号
    public String bizNodeFullSpell;//全称拼音（冗余)
    public String bizNodeSimpleSpell ;//简称拼音（冗余)
    public String bizNodeIsRecommend ;//业务节点是否推荐（冗余)
    public String bizPerson;//适应人群
    public String bizRequirement;//材料要求
    public String bizIntroduce;//业务办理介绍
    public String bizContentId;//业务内容id
    public String bizContentCode ;//业务内容code
    public String bizKeyWords;//业务关键词
    public String bizTypeId;//业务类型id
    public String bizTypeName;//业务类型名字
    public String industryId;//行业id
    public String industryName;//行业名字
    /**
     * Flag fields are strings: "1" means yes and "0" means no.
     */
    public String publishStatus;//发布状态 1是 0否
    public String isHotBiz;//是否为 热门 业务
    public String bizContentName;//业务名字
    public String deleteFlag;//是否删除  0否 1是
    public String createdAt ;//创建时间
    public String createId;//创建人id
    public String updateId;//更新人id
    public String updatedAt ;//更新时间
    public String tenantId;//租户id
    public String tenantName;//租户名字
    public String isCollect;//是否收藏
    public String bizFeeIntroduce;//费用说明
    public String bizNodeDesc;
    /**
     * Meaningful only when isHotBiz is "0".
     */
    public String expertId;//当isHotBiz 为 0 时，用户推荐的专家id
    public ArrayList<String> userIds;


    /**
     * May be null when the server sends no materials.
     */
    public ArrayList<HomeClassBizNodeDetailMaterialDateBean> material;


    /**
     * Material entry. Its files are kept in file, in server order.
     */
    public class HomeClassBizNodeDetailMaterialDateBean{
        public String materialName;//材料名称
        public String materialIntroduce ;//材料说明
        public String bizContentMaterialId;//业务内容材料id
        public ArrayList<HomeClassBizNodeDetailMaterialFileDateBean> file;
    }

    public class HomeClassBizNodeDetailMaterialFileDateBean{
        public String id;//业务内容材料id
        public String fileCode;//文件id
        public String fileName;//文件名字
        /**
         * 1 image, 2 video, 3 audio, 4 file, 5 Excel, 6 Word, 7 PPT, 8 mp4, 9 xmnd.
         */
        public int fileType;//	Integer	文件类型 1-图片  2-视频 3-音频 4-文件 5-Excel 6-word 7-PPT 8-mp4 9-xmnd
        /**
         * Starts at 1.
         */
        public int sort;//排序 从1开始
    }

}
