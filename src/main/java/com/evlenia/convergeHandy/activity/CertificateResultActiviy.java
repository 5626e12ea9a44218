package com.evlenia.convergeHandy.activity;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanResult;

/**
 * The certificate scan result screen under an older name; CertificateScanResult holds it.
 */
public class CertificateResultActiviy extends CertificateScanResult {
    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_scan_result;
    }
}
