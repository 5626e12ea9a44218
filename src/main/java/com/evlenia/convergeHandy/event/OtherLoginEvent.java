/*
 * Holds one JSONObject, reachable both through the public field and through the accessors.
 */
package com.evlenia.convergeHandy.event;

import org.json.JSONObject;

/**
 * 第三方登录
 */
public class OtherLoginEvent {
    public JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
