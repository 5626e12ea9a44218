package com.evlenia.convergeHandy.activity;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

/**
 * Screen shows only the certificate scan result layout.
 */
public class CertificateResultActiviy extends BaseActivity {
    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_scan_result;
    }
}
