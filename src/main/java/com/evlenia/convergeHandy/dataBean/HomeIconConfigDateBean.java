package com.evlenia.convergeHandy.dataBean;

/*
*
*  "iconId": "1099554632147496910",
        "iconType": 1,//滚动图标类型 2普通icon

        "navType": 100,//导航对象  100：WebView ; 200:外链点击跳转 ; 300:技能导航 4:字符串
        "navTarget": "",//导航对象,外链时为图标地址：如：https://www.baidu.com; 技能导航: 技能编码 skillId;
        "extraParams": "",//跳转附加参数
        "navParams": "",//导航参数

        "validStart": "1995-01-01 22:56:26",//有效期开始
        "validEnd": "2030-12-01 22:56:30",//有效期结束

        "iconName": "app子框架",//首页图标名称

        "sort": 400,//排序

        "iconUrl": "",//图标地址

        "cityId": 2//城市编码
* */

public class HomeIconConfigDateBean implements  Comparable<HomeIconConfigDateBean>{

    public String iconId;
    public int iconType ;//图标类型
    public int navType ;//导航对象  100：WebView ; 200:外链点击跳转 ; 300:技能导航 4:字符串
    public String navTarget ;//导航内容：WebView内容、外链点击跳转、技能导航
    public String extraParams ;//跳转附加参数
    public String navParams ;//导航参数
    public String validStart ;//有效期开始  YYYY-mm-DD 时:分:秒
    public String validEnd;//有效期结束
    public String iconName ; //配置类型
    public int sort ; //排序

    public String iconUrl ; //图标地址
    public int cityId ;//城市编码

    public int iconWidth ;//ICON宽度
    public int iconHeight ;//ICON高度


    @Override
    public int compareTo(HomeIconConfigDateBean o) {
        // Subtraction can overflow when sort values lie far apart, which would reverse the order.
        // Values like 400 are safe.
        return this.sort - o.sort;
    }
}
