/*
 * Collects templates in insertion order as OriginalContent entries, each built from the Template's
 * getters when it is added. While the list is locked, addTemplate and clear only log a warning and
 * leave the list as it was. Null templates are also logged and skipped rather than thrown.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.api.core.OriginalContent;

import java.util.ArrayList;

/**
 * @description Template列表定义
 * 
 * @param mList Template数组
 */
public class TemplateList {
    public void addTemplate(Template template) {
        if (mLocked) {
            AnySignLogger.w("Template.addTemplate() : can not modify list's content after SignatureAPI.setTemplates() , ignored adding.");
            return;
        }

        if (template != null) {
            OriginalContent oc =  new OriginalContent(template.getTemplateType(), template.getmContentUtf8(), template.getmBusinessId(),template.getmTemplateSerial());
            mList.add(oc);
        }else {
            AnySignLogger.w("Template.addTemplate() : parameter template could not be null, ignored adding.");
        }
    }

    public void clear() {
        if (mLocked) {
            AnySignLogger.w("Template.clear() : can not modify list's content after SignatureAPI.setTemplates() , ignored clearing.");
            return;
        }

        mList.clear();
    }

    /**
     * Returns null rather than throwing when index falls outside 0 to getSize() - 1.
     */
    public OriginalContent getTemplateAt(int index) {
        int size = mList.size();
        if (index < 0 || index >= size) {
            AnySignLogger.w("Template.getTemplateAt() : parameter index should be at [0,TemplateList.getSize()-1].");
            return null;
        }

        return mList.get(index);
    }

    public int getSize() {
        return mList.size();
    }

    protected void lock() {
        mLocked = true;
    }

    protected void unlock() {
        mLocked = false;
    }

    private boolean mLocked = false;

    /**
     * It is protected, so package code can read or change it directly; the lock only guards
     * addTemplate and clear.
     */
    protected ArrayList<OriginalContent> mList = new ArrayList<OriginalContent>();
}
