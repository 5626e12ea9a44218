package com.evlenia.convergeHandy.event;

/**
 * token取消
 */
public class tokenIsCanledEvent {
    /**
     * token取消
     */
    public tokenIsCanledEvent(){

    }
}
