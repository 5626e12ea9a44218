package com.evlenia.convergeHandy.event;

/**
 * 证书扫描
 */
public class CertificateScanEvent {

    /**
     * 证书扫描
     */
    public CertificateScanEvent() {

    }
}
