package com.evlenia.convergeHandy.event;

/**
 * 用户登录成功收到的事件
 */

public class UserloginEvent {
    /**
     * 用户登录成功收到的事件
     */
    public UserloginEvent(){

    }
}
