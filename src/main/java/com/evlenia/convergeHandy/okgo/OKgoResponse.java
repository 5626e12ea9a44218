package com.evlenia.convergeHandy.okgo;

import java.io.Serializable;

/**
 * Common envelope of server replies. The payload sits in object (data carries the same payload
 * for the endpoints that read it there), and code, msg, errorMsg and succeed describe the result.
 */
public class OKgoResponse<T> implements Serializable {
    public T object;//实体类
    public int code;//请求码
    public String msg;//请求请求码说明
    public String errorMsg;//错误说明，显示在 msg 前面
    public T data;//实体类（部分接口从这里读取）
    public String time;//服务器响应时间
    public String mssigng;//加密说明
    public String exception;//异常
    public String debugMsg;//调试提示说明

    public boolean succeed;//是否成功
}
