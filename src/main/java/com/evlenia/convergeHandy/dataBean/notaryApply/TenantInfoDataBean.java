/*
 * Pairs a total count with a list of nested item records, each holding tenant strings and integer
 * counters that default to zero.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply;

import java.util.ArrayList;

public class TenantInfoDataBean {

    public int total = 0;
    /**
     * rows has no initializer, so it stays null until assigned; check it before iterating.
     */
    public ArrayList<TenantInfoItemDataBean> rows;

    public static class TenantInfoItemDataBean{
        public String tenantId;
        public String tenantName;
        public String holidayDayAfternoon;
        public String holidayDayMorning;
        public String workDayAfternoon;
        public String workDayMorning;
        public String logoUrl;
        public int shelvesStatus = 0;
        public String score;
        public String smallLogoUrl;
        public String middleLogoUrl;
        public int workSpaceCnt = 0;
        public int workerCnt = 0;
    }



}
