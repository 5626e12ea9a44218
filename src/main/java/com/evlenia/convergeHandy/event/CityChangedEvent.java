package com.evlenia.convergeHandy.event;

/**
 * 城市切换
 */
public class CityChangedEvent {
    /**
     * 城市切换
     */
    public CityChangedEvent() {

    }
}
