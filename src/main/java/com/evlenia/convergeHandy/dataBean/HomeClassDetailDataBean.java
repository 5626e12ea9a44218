/*
 * Display model for a business detail: the final text, a material index, and materials reused from
 * the node-detail bean.
 */
package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

public class HomeClassDetailDataBean {

    //材料数量:0表示没有材料
    public int materialIndex;//材料编号:从1开始

    public String content;//最终展示文本

    public ArrayList<HomeClassBizNodeDetailDateBean.HomeClassBizNodeDetailMaterialDateBean> material;

}
