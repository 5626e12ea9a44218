package com.evlenia.convergeHandy.event;

/**
 * 身份变化
 */
public class IdentificationChangedEvent {
    /**
     * 身份变化
     */
    public IdentificationChangedEvent(){

    }
}
