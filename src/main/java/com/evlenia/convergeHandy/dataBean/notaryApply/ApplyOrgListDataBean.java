/*
 * Plain data holder with public mutable fields describing a tenant. String fields default to null,
 * and the two int fields, tenantCityId and orderNum, start at zero.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply;

public class ApplyOrgListDataBean {
    public String tenantId;
    public String tenantName;
    public String mailAddress;
    public int tenantCityId = 0;
    public String version;
    public String appKey;
    public String logoUrlCode;
    public String memo;
    public String tenantCityName;
    public String tenantDisplayName;
    public String tenantSignPolicy;
    public String tenantSignRule;
    public String tenantSignSealCode;
    public String avatarOssCode;
    public int  orderNum = 0;



}
