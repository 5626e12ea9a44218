package com.evlenia.convergeHandy.event;

/**
 * 重置和链接接收到的事件
 */
public class ScanCodeEvent {
    /**
     * 重置和链接接收到的事件
     */
    public ScanCodeEvent() {

    }
}
