package com.evlenia.convergeHandy.event;

/**
 * 环迅IM登录
 */
public class IMLoginSuccessEvent {

    /**
     * 环迅IM登录
     */
    public IMLoginSuccessEvent(){

    }
}
