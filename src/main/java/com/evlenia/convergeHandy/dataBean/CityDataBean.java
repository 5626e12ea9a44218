/*
 * City configuration parsed from server JSON: organization text and logo, city identifiers, staff
 * contacts, office addresses and several banner entries. Each banner describes a navigation target
 * whose meaning depends on navType.
 */
package com.evlenia.convergeHandy.dataBean;

import java.util.List;

public class CityDataBean {

    public String summary;
    public String logo;

    public String orgName;
    public String detail;


    public int sort;

    public Banner bannerX;

    public String adBanner;

    public String cityCode;
    public String tenantId;
    public String cityName;
    public int cityId;
    public List<Emp> emps;
    public List<Address> addressList;

    public Banner bannerNew;
    public Banner banner;
    public List<Banner> banners;



    public class Banner {

        //导航对象,外链时为图标地址：如：https://www.baidu.com; 技能导航: 技能编码 skillId;
        public String iconUrl ;

        //导航内容: WebView内容、外链点击跳转、技能导航
        public String navTarget ;

        public int width ;
        public int height ;

        //导航对象  100：WebView ; 200:外链点击跳转 ; 300:技能导航 4:字符串
        public int navType ;

    }

    public class Emp{
        public String img;
        public String name;
        public String phone;

        public String position;
    }

    private class Address{
        public double lng;
        public double lat;
        public String name;
        public String tel;
        public String address;
        public String mail;
        public String img;

        /**
         * Staff at this address, in the same Emp shape as the city-level emps list.
         */
        public List<CityDataBean.Emp> emps;
    }
}
