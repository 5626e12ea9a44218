/*
 * Shows a confirmation page for a home-page QR payload that ScanCodeActivity has already decoded
 * into a JSON string. The payload arrives as the "json" extra. Pressing tv_sure sends it unchanged
 * as the JSON body of a POST to SCAN_PARINT. On success the page shows a toast, posts
 * HomePageScanResultEvent so the scanner page closes too, and then finishes itself.
 */
package com.evlenia.convergeHandy.activity.scancode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.HomePageScanResultEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描首页的拿发票的二维码的结果
 */
public class HomePageScanResultActivity extends BaseActivity {


    @BindView(R.id.tv_title_normal)
    TextView tv_title_normal;
    /**
     * ScanCodeActivity calls this with the URL-decoded query string of a scanned code; sureGo
     * reads the same "json" key back.
     */
    public static void start(Context context, String json) {
         Intent intent = new Intent();
        intent.setClass(context, HomePageScanResultActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @OnClick(R.id.ll_left)
    public void finishpage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_normal.setText("发票打印");

    }


    @OnClick(R.id.tv_sure)
    public void sureGo() {
        Map<String, String> params = new HashMap<>();

        // If the extra is missing, json stays empty, and new JSONObject("") throws JSONException.
        // That exception is caught below, so no request is sent and the page stays open.
        String json = "";
        if (getIntent().getStringExtra("json") != null) {
            json = getIntent().getStringExtra("json");
        }
        try {
            // The scanned JSON object is the whole request body; nothing is added to it or
            // renamed.
            PostRequest request = OkGo.post(API.getInstance().SCAN_PARINT)
                    .upJson(new JSONObject(json));
            // The callback is built with this activity as its argument and only overrides
            // onSuccess, so the outcome of a failed request is left to JsonCallback's own
            // handling.
            request.execute(new JsonCallback<OKgoResponse<SimpleResponse>>(this) {
                @Override
                public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                    super.onSuccess(response);
                    toastShort("授权成功");
                    // ScanCodeActivity listens for HomePageScanResultEvent and finishes, so both
                    // the scanner and this page close after a successful request.
                    EventBus.getDefault().post(new HomePageScanResultEvent());
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_homepage_scan_result;
    }
}
