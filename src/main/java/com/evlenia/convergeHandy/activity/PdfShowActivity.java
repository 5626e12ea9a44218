/*
 * Shows a PDF by downloading it by its file code and rendering it in a PDFView, with an optional
 * share button. start packs the code, title and an optional ShareDataBean into the intent.
 * onCreate reads them, sets up the title bar and calls loadPdf, whose success callback hides the
 * status text, renders the file and posts FileReadEvent. The share button appears only when share
 * data was passed, and it sends the file to a single WeChat chat.
 */
package com.evlenia.convergeHandy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.ShareDataBean;
import com.evlenia.convergeHandy.event.FileReadEvent;
import com.evlenia.convergeHandy.utils.WechatShareManager;
import com.evlenia.convergeHandy.view.ShareActionSheet;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * PDF 预览：按文件 code 下载后显示；给了分享内容时可把文件发给微信好友。
 */
public class PdfShowActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_pdf_show_state;
    private PDFView pdf_show_view;

    private String fileCode;
    private ShareDataBean shareData;

    public static void start(Context context, String fileCode, String name) {
        // Passing null share data means onCreate never shows the share button.
        start(context, fileCode, name, null);
    }

    public static void start(Context context, String fileCode, String name, ShareDataBean share) {
        Intent intent = new Intent();
        intent.setClass(context, PdfShowActivity.class);
        intent.putExtra("fileCode", fileCode);
        intent.putExtra("name", name);
        intent.putExtra("share", share);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_pdf_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileCode = getIntent().getStringExtra("fileCode");
        // Null when the caller used the three-argument start; share() can only be reached when
        // this is non-null.
        shareData = (ShareDataBean) getIntent().getSerializableExtra("share");

        tv_title = findViewById(R.id.tv_title_normal);
        tv_pdf_show_state = findViewById(R.id.tv_pdf_show_state);
        pdf_show_view = findViewById(R.id.pdf_show_view);
        String name = getIntent().getStringExtra("name");
        tv_title.setText(name == null ? "文件预览" : name);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (shareData != null) {
            TextView tv_right = findViewById(R.id.tv_right);
            tv_right.setText("分享");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        loadPdf();
    }

    private void loadPdf() {
        // A missing or blank code skips the request and leaves only the status message, so no
        // FileReadEvent is posted.
        if (fileCode == null || fileCode.trim().length() == 0) {
            tv_pdf_show_state.setText("文件不存在");
            return;
        }
        // The request is tagged with this activity, so the pending download can be found or
        // cancelled by that tag.
        OkGo.<File>get(Constant.getOssFileUrl(fileCode)).tag(this).execute(new FileCallback(this) {
            @Override
            public void onSuccess(Response<File> response) {
                tv_pdf_show_state.setVisibility(View.GONE);
                // Renders the downloaded file with swiping, annotation rendering and a scroll
                // handle, using a spacing of 10 between pages.
                pdf_show_view.fromFile(response.body())
                        .enableSwipe(true)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(PdfShowActivity.this))
                        .spacing(10)
                        .load();
                // 文件已显示：阅读列表据此上报已阅读
                EventBus.getDefault().post(new FileReadEvent());
            }

            @Override
            public void onError(Response<File> response) {
                // super keeps the callback's default error handling before the status text is
                // replaced.
                super.onError(response);
                tv_pdf_show_state.setText("文件加载失败");
            }
        });
    }

    /**
     * 只分享给好友：朋友圈不能发文件
     */
    private void share() {
        new XPopup.Builder(this).asCustom(new ShareActionSheet(this, new ShareActionSheet.OnShareActionSheetClickListener() {
            @Override
            public void onShareFriendClick() {
                WechatShareManager shareManager = WechatShareManager.getInstance(mContext);
                // A pdfCode in the share data takes precedence, so the shared file can differ from
                // the one shown; otherwise the shown code is used.
                String code = shareData.getPdfCode() != null ? shareData.getPdfCode() : fileCode;
                // The address handed to WeChat is built the same way as the download address, from
                // the host and the chosen code.
                shareManager.shareByWebchat(shareManager.getShareContentFile(Constant.getOssFileUrl(code), shareData.getPdfName()), 0);
            }

            // Tapping the timeline option does nothing.
            @Override
            public void onShareTimelineClick() {
            }
        }, false)).show();
    }
}
