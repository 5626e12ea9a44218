package com.evlenia.convergeHandy.event;

/**
 * 签署遭拒，取消音视频通话
 */
public class AgaroCancleEvent {
    /**
     * 签署遭拒，取消音视频通话
     */
    public AgaroCancleEvent() {

    }
}
