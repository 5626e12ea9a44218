/*
 * Carries one flag, isFromGetSession. It is false with the no-argument constructor, set by the
 * boolean constructor, and changeable through its setter.
 */
package com.evlenia.convergeHandy.event;

public class loginSucessEvent {
    private boolean isFromGetSession = false;

    public loginSucessEvent() {

    }

    public loginSucessEvent(boolean fromGetSession) {
        isFromGetSession = fromGetSession;
    }

    public boolean isFromGetSession() {
        return isFromGetSession;
    }

    public void setFromGetSession(boolean fromGetSession) {
        isFromGetSession = fromGetSession;
    }
}
