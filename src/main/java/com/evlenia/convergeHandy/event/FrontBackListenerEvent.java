/*
 * Carries a single flag, isFront, set by the constructor but public and mutable afterward.
 */
package com.evlenia.convergeHandy.event;

/**
 * 前后台切换
 */
public class FrontBackListenerEvent {
    public boolean isFront = false;

    /**
     * 前后台切换
     * @param isFront
     */
    public FrontBackListenerEvent(boolean isFront){
        this.isFront = isFront;
    }
}
