/*
 * Area entry for the picker: the wheel shows areaName, and parentId links each area to its
 * parent's areaId.
 */
package com.evlenia.convergeHandy.dataBean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 省市区（assets/citys.json），parentId 为 0 的是省级
 */
public class AreaDataBean implements IPickerViewData {

    public int areaId;//地区编码
    public int parentId;//上级地区编码
    public String areaName;//地区名称

    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
