package com.evlenia.convergeHandy.callback.okgocallback;

import java.io.Serializable;

/**
 * Common envelope of server replies. The payload sits in object, and code, msg and succeed
 * describe the result.
 */
public class OKgoResponse<T> implements Serializable {
    public T object;//实体类
    public int code;//请求码
    public String msg;//请求请求码说明
    public String time;//服务器响应时间
    public String mssigng;//加密说明
    public String exception;//异常
    public String debugMsg;//调试提示说明

    public boolean succeed;//是否成功
}
