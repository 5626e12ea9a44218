/*
 * Static note screen for electronic certificates: start opens it with no extras, and the close
 * button simply finishes it.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

/**
 * @Description 电子证书页面说明
 */
public class CertificateNoteActiviy extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CertificateNoteActiviy.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_certificate_note_close)
    public void finishPage(){
        finish();
    }
    /**
     * Supplies activity_certificate_note as this screen's layout.
     */
    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_note;
    }
}
