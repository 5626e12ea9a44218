/*
 * Has no data of its own; receivers can tell it apart only by type.
 */
package com.evlenia.convergeHandy.event;

public class FingerPasswordSetSuccessEvent {
    public FingerPasswordSetSuccessEvent(){

    }
}
