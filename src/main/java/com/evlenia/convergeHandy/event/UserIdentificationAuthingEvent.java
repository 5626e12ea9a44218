/*
 * Carries one public boolean, sucess, taken from the constructor argument; there is no other
 * state.
 */
package com.evlenia.convergeHandy.event;

/**
 * 身份认证...
 */
public class UserIdentificationAuthingEvent {
    public boolean sucess = false;

    /**
     * 身份认证...
     * @param result
     */
    public UserIdentificationAuthingEvent(boolean result){
        this.sucess = result;
    }
}
