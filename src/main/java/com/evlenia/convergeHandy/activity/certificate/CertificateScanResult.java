/*
 * Sends a certificate id and the code scanned from a terminal to the server, and shows whether the
 * server granted the download or print. onCreate binds the result views and calls authorize at
 * once with both extras. The callback sets the icon, title and note for success or for failure.
 * The back arrow and the bottom button both go through finishpage, which closes this page and
 * posts a CertificateScanEvent so that subscribed pages close too.
 */
package com.evlenia.convergeHandy.activity.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.CertificateScanEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.ResponseErrorException;
import com.evlenia.convergeHandy.okgo.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 电子证书扫码结果：把证书 id 和终端二维码里的码交给服务器授权下载或打印，显示授权结果
 */
public class CertificateScanResult extends BaseActivity {

    private ImageView iv_certificate_scan_result;
    private TextView tv_certificate_scan_result_title;
    private TextView tv_certificate_scan_result_note;

    public static void start(Context context, String certificateId, String scanCode) {
        Intent intent = new Intent();
        intent.setClass(context, CertificateScanResult.class);
        intent.putExtra("certificateId", certificateId);
        intent.putExtra("scanCode", scanCode);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_scan_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title_normal)).setText("扫描结果");
        iv_certificate_scan_result = findViewById(R.id.iv_certificate_scan_result);
        tv_certificate_scan_result_title = findViewById(R.id.tv_certificate_scan_result_title);
        tv_certificate_scan_result_note = findViewById(R.id.tv_certificate_scan_result_note);
        // One shared listener for both exits, so neither exit skips the event post.
        View.OnClickListener done = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishpage();
            }
        };
        findViewById(R.id.iv_left).setOnClickListener(done);
        findViewById(R.id.bt_certificate_scan_result).setOnClickListener(done);
        // The request is sent on every onCreate, so recreating the activity sends it again.
        authorize(getIntent().getStringExtra("certificateId"), getIntent().getStringExtra("scanCode"));
    }

    private void authorize(String certId, String scanCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("certId", certId);
        map.put("scanCode", scanCode);
        // The body is JSON with the keys certId and scanCode; tag(this) links the request to this
        // activity.
        OkGo.<OKgoResponse<SimpleResponse>>post(API.getInstance().CERTIFICATE_SCAN).tag(this)
                .upJson(new JSONObject(map))
                .execute(new JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                        // Success reads nothing from the body; any successful response is shown as
                        // granted.
                        iv_certificate_scan_result.setImageResource(R.drawable.iv_done);
                        tv_certificate_scan_result_title.setText("授权成功");
                        tv_certificate_scan_result_note.setText("请在终端上完成电子证书的下载或打印");
                    }

                    @Override
                    public void onError(Response<OKgoResponse<SimpleResponse>> response) {
                        iv_certificate_scan_result.setImageResource(R.drawable.iv_un_done);
                        tv_certificate_scan_result_title.setText("授权失败");
                        String msg = "请重新扫描终端上的二维码";
                        // The server's own message is shown only for a ResponseErrorException with
                        // a non-null message. Every other failure keeps the default hint to scan
                        // again.
                        if (response.getException() instanceof ResponseErrorException && response.getException().getMessage() != null) {
                            msg = response.getException().getMessage();
                        }
                        tv_certificate_scan_result_note.setText(msg);
                    }
                });
    }

    /**
     * 关闭时通知说明页和扫码页一起关闭
     */
    private void finishpage() {
        finish();
        // finish only schedules the close, so the event posted afterwards still reaches
        // subscribers such as CertificateScanNoteActiviy.certificateScanEventFinish.
        EventBus.getDefault().post(new CertificateScanEvent());
    }
}
