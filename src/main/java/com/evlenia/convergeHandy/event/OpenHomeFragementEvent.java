/*
 * Carries no data, so any two instances are interchangeable.
 */
package com.evlenia.convergeHandy.event;

public class OpenHomeFragementEvent {
    public OpenHomeFragementEvent() {

    }
}
