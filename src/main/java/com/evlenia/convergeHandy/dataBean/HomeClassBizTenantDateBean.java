/*
 * One page of tenants: the server's total count plus the returned rows of id and name.
 */
package com.evlenia.convergeHandy.dataBean;

import java.util.ArrayList;

public class HomeClassBizTenantDateBean {
    public int total;
    public ArrayList<HomeClassBizTenantItemDateBean> rows;

    public class HomeClassBizTenantItemDateBean{
        public String tenantId;
        public String tenantName;
    }
}
