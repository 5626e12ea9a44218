package com.evlenia.convergeHandy.event;

/**
 *扫描成功
 */
public class HomePageScanResultEvent {
    /**
     * 扫描成功
     */
    public HomePageScanResultEvent() {

    }
}
