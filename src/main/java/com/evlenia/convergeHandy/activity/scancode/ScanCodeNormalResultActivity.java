/*
 * Shows a scanned result as plain text under the title "扫描结果". Closing it in any way posts
 * ScanCodeEvent, which makes ScanCodeActivity finish as well.
 */
package com.evlenia.convergeHandy.activity.scancode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.ScanCodeEvent;

import org.greenrobot.eventbus.EventBus;

public class ScanCodeNormalResultActivity extends BaseActivity {

    @BindView(R.id.tv_code_scan_normal_result_content)
    TextView tv_code_scan_normal_result_content;
    @BindView(R.id.tv_left)
    TextView tv_left;

    public static void start(Context context, String content) {

        Intent intent = new Intent();
        // A null or blank result is replaced by a fixed message, so onCreate always has text to
        // show.
        intent.putExtra("content", content == null || content.trim().length() == 0 ? "扫描数据为空" : content);
        intent.setClass(context, ScanCodeNormalResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_code_scan_normal_result_content.setText(getIntent().getStringExtra("content"));
        tv_left.setText("扫描结果");
    }

    /**
     * The close handler is on iv_left, while tv_left is the title text.
     */
    @OnClick(R.id.iv_left)
    public void finishPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted from onDestroy rather than from finishPage, so the back button also closes the
        // scanner.
        EventBus.getDefault().post(new ScanCodeEvent());
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_code_scan_normal_result;
    }
}
