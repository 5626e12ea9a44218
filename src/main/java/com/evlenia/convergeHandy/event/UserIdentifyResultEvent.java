/*
 * Holds two flags: issucess comes from the constructor, while isfromUserIdentify stays true unless
 * reassigned afterward.
 */
package com.evlenia.convergeHandy.event;

/**
 * 用户认证
 */
public class UserIdentifyResultEvent {
    public boolean isfromUserIdentify = true;
    public boolean issucess = true;

    /**
     * 用户认证
     * @param isS
     */
    public UserIdentifyResultEvent(boolean isS){

        this.issucess = isS;
    }
}
