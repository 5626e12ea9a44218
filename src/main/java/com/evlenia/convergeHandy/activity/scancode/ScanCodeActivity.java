/*
 * Runs the QR scanner page and decides where each decoded result goes. onCreate takes the optional
 * certificateId, sets the scan delegate and asks ScanCodeActivityPermissionsDispatcher to start
 * the camera once CAMERA is granted. onScanQRCodeSuccess routes the result to one of four pages:
 * certificate result, certificate notice, home-page confirmation, or plain text. The camera is
 * stopped in onStop and started again in onRestart if CAMERA is still granted. Three EventBus
 * handlers close the page when a result page reports that it is done.
 */
package com.evlenia.convergeHandy.activity.scancode;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanComeNoteActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanResult;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.event.CertificateScanEvent;
import com.evlenia.convergeHandy.event.HomePageScanResultEvent;
import com.evlenia.convergeHandy.event.ScanCodeEvent;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.tv_title_normal)
    TextView tv_title_normal;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanCodeActivity.class));
    }

    /**
     * Entry point from a certificate flow; a non-empty certificateId changes how certify codes are
     * routed.
     */
    public static void start(Context context, String certificateId) {
        Intent intent = new Intent();
        intent.setClass(context, ScanCodeActivity.class);
        intent.putExtra("certificateId", certificateId);
        context.startActivity(intent);
    }

    /**
     * An empty string means the page was opened directly; it is never null because a missing extra
     * leaves this default.
     */
    private String certificateId = ""; // 通过证件进来的

    @Override
    public int getViewByR() {
        return R.layout.activity_code_scan;
    }


    @OnClick(R.id.ll_left)
    public void finishpage() {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher. For request code 14 it calls showcamer,
        // onCameraNeverAskAgain or onCameraDenied; other codes are ignored.
        ScanCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("certificateId")!=null){
            certificateId = getIntent().getStringExtra("certificateId") ;
        }
        // The delegate has to be set before the camera starts, or decoded results would not reach
        // onScanQRCodeSuccess.
        mZXingView.setDelegate(this);
        ScanCodeActivityPermissionsDispatcher.showcamerWithPermissionCheck(this);
        tv_title_normal.setText("扫描二维码");
    }

    /**
     * Reached only through the dispatcher after CAMERA is granted, or from onRestart after the
     * same check.
     */
    public void showcamer() {
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    public void onCameraNeverAskAgain() {
        toastShort("相机权限被拒绝");
        // 不再询问权限后的操作
    }

    /**
     * "拒绝" cancels the request, which reaches onCameraDenied; "允许" proceeds to the system
     * permission prompt.
     */
    public void showRationaleForCamera(final PermissionRequest request) {
        DialogUtils.creatDialg("提示", this, "允许使用你的相机，以便扫描二维码", "拒绝", "允许", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                dialog.dismiss();
                request.cancel();
            }

            @Override
            public void rightmethod(Dialog dialog) {
                dialog.dismiss();
                request.proceed();
            }
        }).show();
    }

    public void onCameraDenied() {
        //拒绝权限的操作
    }

    public interface ScanCodeResultCallBack {
        void scanResult(String result);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera closed in onStop opens again when the page comes back, if it was allowed.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            showcamer();
        }
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Gives a 200 ms buzz on every decoded result, empty ones included.
        vibrator.vibrate(200);
    }

    @BindView(R.id.zv_code_scan)
    ZXingView mZXingView;

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();

        // A null or blank result only shows a notice; this page stays open and opens no other
        // page.
        if (result == null || result.trim().length() == 0) {
            SSNoticeDialog.show(this, "扫描结果为空");
            return;
        }

        try {
            if (result.startsWith("cjufangbian://certify/") && certificateId.trim().length() != 0) {
                // 属于证件扫描的结果
                CertificateScanResult.start(this, certificateId, result.replaceAll("cjufangbian://certify/", ""));
                finish();
                return;
            }
            if (result.startsWith("cjufangbian://certify/")) {
                // 属于证件扫描的结果, 但是直接主动进来的
                CertificateScanComeNoteActiviy.start(this);
                finish();
                return;
            }


            // The code needs exactly one '?'. For "a?b?c" the split gives 3 parts, and for "a?" it
            // gives 1 because trailing empty strings are dropped, so both skip this branch. The
            // query part is decoded as GBK percent-encoding and must parse as a JSON object.
            if (result.contains("?") && result.split("\\?").length == 2) {
                String deCodeString = result.split("\\?")[1];
                deCodeString = URLDecoder.decode(deCodeString, "GBK");
                JSONObject jo = new JSONObject(deCodeString);
                // JSONObject.getString throws when a key is missing. That throw leads to the catch
                // below, so a code without qrCodeType or qrCodeSign is shown as plain text.
                if (jo.getString("qrCodeType") != null && jo.getString("qrCodeSign") != null) {
                    // This branch does not finish; the scanner closes later, when
                    // HomePageScanResultActivity posts HomePageScanResultEvent.
                    HomePageScanResultActivity.start(this, deCodeString);
                    return;
                }

            }


            ScanCodeNormalResultActivity.start(mContext, result);
        }catch (Exception e){
            ScanCodeNormalResultActivity.start(mContext, result);
        }
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        // The darkness hint is appended at most once. When light returns, the tip is cut back to
        // the text before the hint, so the original tip is restored.
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("banner_log", "打开相机出错");
    }


    /**
     * These three handlers receive events only while this activity is registered with EventBus;
     * each one just finishes the page.
     */
    @Subscribe
    public void certificateScanEventFinish(CertificateScanEvent certificateScanEvent) {
        finish();
    }

    @Subscribe
    public void homePageScanResultEventFinish(HomePageScanResultEvent homePageScanResultEvent) {
        finish();
    }

    @Subscribe
    public void finishpage(ScanCodeEvent scanCodeEvent) {
        finish();
    }
}
