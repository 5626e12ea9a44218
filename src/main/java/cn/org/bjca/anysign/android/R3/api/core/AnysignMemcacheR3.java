/*
 * Keeps one lazily created instance for the life of the process; callers store the session through
 * the setters, and clearAll returns every field to the starting state of null and 0. Only
 * getInstance and clearAll are synchronized. Getters and setters hand out and keep references as
 * given, so the list from getmSignRules is the cached list itself.
 */
package cn.org.bjca.anysign.android.R3.api.core;

import cn.org.bjca.anysign.android.R3.api.TemplateList;
import cn.org.bjca.anysign.android.api.core.SignRule;

import java.util.ArrayList;

/**
 * Process-wide cache of an R3 batch session: the templates, the converted sign rules of the batch
 * signature, its context id, and the app name and channel.
 */
public class AnysignMemcacheR3 {

    private static AnysignMemcacheR3 instance;

    private String appName;
    private String channel;
    private TemplateList templateLists;
    private ArrayList<SignRule> mSignRules;
    private int cid;

    private AnysignMemcacheR3() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AnysignMemcacheR3 getInstance() {
        if (instance == null) {
            instance = new AnysignMemcacheR3();
        }
        return instance;
    }

    public synchronized void clearAll() {
        appName = null;
        channel = null;
        templateLists = null;
        mSignRules = null;
        cid = 0;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public TemplateList getTemplateLists() {
        return templateLists;
    }

    public void setTemplateLists(TemplateList templateLists) {
        this.templateLists = templateLists;
    }

    public ArrayList<SignRule> getmSignRules() {
        return mSignRules;
    }

    public void setmSignRules(ArrayList<SignRule> mSignRules) {
        this.mSignRules = mSignRules;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
