/*
 * Tells the user to go to a terminal to download a certificate, and starts the scan for it. start
 * puts the certificate id in the certId extra; onCreate reads it back and shows it, and the button
 * passes it on to ScanCodeActivity. The page closes itself when a CertificateScanEvent is
 * delivered to it.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.scancode.ScanCodeActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.CertificateScanEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 下载电子证书的说明：告诉用户去终端扫码，并带着证书 id 打开扫码页
 */
public class CertificateScanNoteActiviy extends BaseActivity {

    private String certId;

    /**
     * certId may be null; onCreate then shows an empty certificate number.
     */
    public static void start(Context context, String certId) {
        Intent intent = new Intent();
        intent.setClass(context, CertificateScanNoteActiviy.class);
        intent.putExtra("certId", certId);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_scan_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        certId = getIntent().getStringExtra("certId");
        ((TextView) findViewById(R.id.tv_title_normal)).setText("下载证书");
        ((TextView) findViewById(R.id.tv_certificate_scan_note_no)).setText("证书编号：" + (certId == null ? "" : certId));
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_certificate_scan_note_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank id stops here with a toast, so the scanner never opens without
                // an id; for example, "  " trims to length 0.
                if (certId == null || certId.trim().length() == 0) {
                    toastShort("证书信息有误");
                    return;
                }
                // 扫到终端的证书二维码后进入 CertificateScanResult
                ScanCodeActivity.start(mContext, certId);
            }
        });
    }

    /**
     * 授权结果页完成后一起关闭
     */
    @Subscribe
    public void certificateScanEventFinish(CertificateScanEvent event) {
        // Runs for every CertificateScanEvent posted to the bus while this object is registered,
        // and closes the page.
        finish();
    }
}
