/*
 * Holds one server flag telling whether linked business exists.
 */
package com.evlenia.convergeHandy.dataBean;

public class CheckAndBindIdentificationDataBean {
    public boolean isExistBiz; //是否有执照关联业务

}
