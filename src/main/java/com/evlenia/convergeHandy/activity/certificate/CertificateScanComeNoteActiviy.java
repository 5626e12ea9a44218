/*
 * Landing screen shown after a certificate scan: onCreate sets the title, the back area finishes
 * the screen, and the go button replaces it with CertificateActiviy.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

/**
 * @Description 扫描电子证书单独进入页面
 */
public class CertificateScanComeNoteActiviy extends BaseActivity {
    @BindView(R.id.tv_title_normal)
    TextView tv_title_normal;//标题

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,CertificateScanComeNoteActiviy.class);
        context.startActivity(intent);
    }


    @OnClick(R.id.ll_left)
    public void finishpage(){
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();


    }

    private void initview() {
        tv_title_normal.setText("扫描结果");
    }


    /**
     * finish is called before start so that the certificate screen replaces this one instead of
     * stacking on top of it; this activity's own context still performs the launch.
     */
    @OnClick(R.id.ll_certificate_scan_go)
    public void goScan(){
        finish();
        CertificateActiviy.start(this);
    }
    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_scan_come_note;
    }
}
