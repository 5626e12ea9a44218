/*
 * Wraps a single OrderBizFileDataBean.BizFile reached through accessors; it stays null until
 * setFile is called.
 */
package com.evlenia.convergeHandy.event;

import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean;

public class FileReadEvent {
    private OrderBizFileDataBean.BizFile file;

    public OrderBizFileDataBean.BizFile getFile() {
        return file;
    }

    public void setFile(OrderBizFileDataBean.BizFile file) {
        this.file = file;
    }
}
