package com.evlenia.convergeHandy.event;

/**
 * 注册收到的事件
 */
public class RegistSucessEvent {
    /**
     * 注册收到的事件
     */
    public RegistSucessEvent(){

    }
}
