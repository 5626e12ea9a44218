/*
 * Serializable holder of one list, which starts empty rather than null.
 */
package com.evlenia.convergeHandy.dataBean.notaryApply;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyUsers implements Serializable {//申请人数
    public ArrayList <ApplyUser> users = new ArrayList<>();//申请人列表

}
