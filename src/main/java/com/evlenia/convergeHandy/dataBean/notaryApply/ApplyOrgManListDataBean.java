/*
 * Plain holder of user and tenant identity strings, all null by default.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply;

public class ApplyOrgManListDataBean {

    public String userId;
    public String userName;
    public String avatar;
    public String mobile;
    public String tenantId;
    public String tenantName;
}
