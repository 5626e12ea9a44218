package com.evlenia.convergeHandy.event;

/**
 * 地址变化
 */
public class LocationChangedEvent {
    /**
     * 地址变化
     */
    public LocationChangedEvent(){

    }
}
