/*
 * Full-screen Activity that hosts the handwriting panel for one signature or one seal signature.
 * onCreate takes the shared memcache singletons and their result listeners, then reads the "index"
 * and "type" extras. "sps" finds a SignatureObj by Cid and "sds" finds a SealSignObj by signIndex.
 * Both either reuse a caller-supplied custom input API or copy the object's settings into a new
 * BJCAAnySignSignatureObj. They then show the panel and take its view, and a confirm listener that
 * holds this activity handles the outcome. On failure the listener is told and the activity
 * finishes.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;

import java.util.List;

public class SignatureActivity extends Activity {

    /**
     * Static, so shared by every instance of this activity. destroy() sets both to null, and the
     * next onCreate fetches them again.
     */
    private static AnySignMemcache memcache;
    private static AnySignSealMemcache sealMemcache;
    /**
     * 选择签名绘制框的索引
     */
    int signIndex = -1;
    /**
     * Built only when the chosen object has no customSignature.
     */
    BJCAAnySignSignatureObj sdkSignatureObj;
    SignatureObj signatureObj;
    SealSignObj sealSignObj;
    SignResult signResult;
    SealSignResult sealSignResult;
    OnSignatureResultListener signatureListener;
    OnSealSignResultListener sealSignListener;
    ConfigManager configManager;

    /**
     * View from the input API, set only after showSignatureDialog succeeds.
     */
    private View singleView;
    BJCAAnySignAbsSingleInputApi singleInputApi;

    /**
     * Registers this activity as the SDK's current activity each time a view exists; returns null
     * when no panel was built.
     */
    public View getSignatureView() {
        if (singleView != null)
            BJCAAnySignAbsSingleInputApi.setMyActivity(this);
        return singleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content view is set, which is why it comes
        // ahead of setContentView below.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If any lookup throws, the exception is only logged, and listeners not fetched by then
        // stay null, so later failures report to no one.
        try {
            memcache = AnySignMemcache.getInstance();
            sealMemcache = AnySignSealMemcache.getInstance();
            configManager = ConfigManager.getInstance(this);
            configManager.clearBuffer();
            if (memcache != null)
                this.signatureListener = memcache.getResultListener();
            if (sealMemcache != null)
                this.sealSignListener = sealMemcache.getResultListener();
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null)
                AnySignLogger.w_full(e.getMessage());
        }

        Intent intent = SignatureActivity.this.getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the "index" extra is absent.
        signIndex = bundle.getInt("index");
        String type = intent.getExtras().getString("type");
        // A type other than "sps" or "sds" builds no panel and leaves res at 0.
        int res = 0;//no error
        if ("sps".equals(type)) {
            res = ShowView();
        } else if ("sds".equals(type)) {
            res = ShowSDSView();
        }
        // A non-zero result means the panel could not be built and the listener has been told, so
        // no content view is set and the activity closes.
        if (res != 0) {
            Log.e("info", "" + res);
            finish();
        } else {
            setContentView(this.getSignatureView());
        }

        // Registered again after the content view is in place.
        BJCAAnySignAbsSingleInputApi.setMyActivity(SignatureActivity.this);

    }

    public int ShowSDSView() {
        List<SealSignObj> sealSignObjs = sealMemcache.getSealSignObjs();
        // The first object with a matching signIndex wins; later duplicates are ignored.
        for (SealSignObj candidate : sealSignObjs) {
            if (candidate.signIndex == signIndex) {
                sealSignObj = candidate;
                break;
            }
        }

        // A custom panel is reused as is: it is bound to this activity, marked as custom, and its
        // previous strokes are cleared.
        if (sealSignObj.customSignature != null) {
            singleInputApi = sealSignObj.customSignature;
            BJCAAnySignAbsSingleInputApi.setMyActivity(this);
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).refreshView(this);
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).setIsCustomSignatrue(true);
            // 对手写上一次的轨迹进行重置
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).clearDrawing();
            // 对自定义标志量置位，方便后续处理
            BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);
        } else {
            sdkSignatureObj = new BJCAAnySignSignatureObj();
            sdkSignatureObj.signName = sealSignObj.Signer.UName;
            sdkSignatureObj.enableSignatureRecording = sealSignObj.enableSignatureRecording;
            sdkSignatureObj.penColor = sealSignObj.penColor;
            sdkSignatureObj.penSize = sealSignObj.penSize;
            sdkSignatureObj.distinguishErrorText = sealSignObj.distinguishErrorText;
            sdkSignatureObj.isdistinguish = sealSignObj.isdistinguish;
            sdkSignatureObj.ocrErrorTime = sealSignObj.ocrErrorTime;
            sdkSignatureObj.signatureBoardType = sealSignObj.signatureBoardType;
            sdkSignatureObj.single_width = sealSignObj.single_width;
            sdkSignatureObj.single_height = sealSignObj.single_height;
            sdkSignatureObj.isNoBrushes = sealSignObj.isNoBrushes;
            // The title is copied only when it is non-null and non-empty; otherwise the SDK object
            // keeps its own default.
            if (!"".equals(sealSignObj.title) && sealSignObj.title != null) {
                sdkSignatureObj.title = sealSignObj.title;
            }
            // A span end of 0 or less means no highlighted span. For example, from 2 to 5 is
            // copied, while any start with an end of 0 is ignored.
            if (sealSignObj.titleSpanToOffset > 0) {
                sdkSignatureObj.titleSpanFromOffset = sealSignObj.titleSpanFromOffset;
                sdkSignatureObj.titleSpanToOffset = sealSignObj.titleSpanToOffset;
            }
            sdkSignatureObj.openCamera = sealSignObj.openCamera;
            sdkSignatureObj.openFaceDetection = sealSignObj.openFaceDetection;
            sdkSignatureObj.checkfaceMarkedwords = sealSignObj.checkfaceMarkedwords;
            sdkSignatureObj.signatureBoardType = sealSignObj.signatureBoardType;
            // Maps the API's AV enum onto the SDK's enum. PHOTO stays PHOTO, and any other value,
            // null included, becomes VIDEO.
            if (sealSignObj.bjcaAnySignAVType == cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                sdkSignatureObj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
            } else {
                sdkSignatureObj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
            }
            sdkSignatureObj.cameraPreviewWidth = sealSignObj.cameraPreviewWidth;
            sdkSignatureObj.cameraPreview_X = sealSignObj.cameraPreview_X;
            sdkSignatureObj.cameraPreview_Y = sealSignObj.cameraPreview_Y;
            sdkSignatureObj.VideoMsg = sealSignObj.VideoMsg;
            sdkSignatureObj.VideoTime = sealSignObj.VideoTime;
            sdkSignatureObj.isAddEvidence = sealSignObj.isAddEvidence;

            singleInputApi = new BJCAAnySignAbsSingleInputApi(this, sdkSignatureObj);
        }

        BJCAAnySignISingleInputApi bAnySignISingleInputApi = singleInputApi;
        sealSignResult = new SealSignResult();

        try {
            // showSignatureDialog builds the panel, so getMySingleView is valid only after it
            // returns.
            bAnySignISingleInputApi.showSignatureDialog();
            singleView = bAnySignISingleInputApi.getMySingleView();
        } catch (Throwable e) {
            String msg = e.getMessage();
            if (msg != null)
                AnySignLogger.w_full(e.getMessage());
            // The seal path reports code 31010404 with signIndex unchanged. Any other Throwable
            // becomes onCancel.
            if (e instanceof java.lang.OutOfMemoryError) {
                if (sealSignListener != null) {
                    sealSignResult.signIndex = signIndex;
                    sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    sealSignResult.resultCode = 31010404;
                    // Page data is released before the listener runs.
                    this.destroy();
                    sealSignListener.onSignResult(sealSignResult);
                }
            } else if (sealSignListener != null) {
                sealSignListener.onCancel(signIndex, SignatureType.SIGN_TYPE_SIGN);
            }
            // The non-zero return makes onCreate finish the activity without setting a view.
            return 1;
        }

        // The confirm listener is attached only after the panel was built.
        bAnySignISingleInputApi.setOnConfirmListener(new SealConfirmListener(this));

        return 0;
    }

    public int ShowView() {

        List<SignatureObj> signatureObjs = memcache.getSignatureObjs();
        //signIndex
        for (SignatureObj candidate : signatureObjs) {
            // Matches the stored Cid against the requested index; the first match wins.
            if (candidate.Cid == signIndex) {
                signatureObj = candidate;
                break;
            }
        }

        if (signatureObj.customSignature != null) {
            singleInputApi = signatureObj.customSignature;
            BJCAAnySignAbsSingleInputApi.setMyActivity(this);
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).refreshView(this);
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).setIsCustomSignatrue(true);
            // 对手写上一次的轨迹进行重置
            ((BJCAAnySignCmd526TouchViewForApi) singleInputApi.getDoodleView()).clearDrawing();
            // 对自定义标志量置位，方便后续处理
            BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);
        } else {

            sdkSignatureObj = new BJCAAnySignSignatureObj();
            // The displayed name is agentName when recognition is on and agentName is non-empty.
            // Otherwise it is Signer.UName when that is non-empty. If neither applies, signName is
            // left unset.
            if (signatureObj.isdistinguish && !signatureObj.agentName.equals("")) {
                sdkSignatureObj.signName = signatureObj.agentName;
            } else if (signatureObj.Signer != null && !signatureObj.Signer.UName.equals("")) {
                sdkSignatureObj.signName = signatureObj.Signer.UName;
            }
            sdkSignatureObj.penColor = signatureObj.penColor;
            if (!"".equals(signatureObj.title) && signatureObj.title != null) {
                sdkSignatureObj.title = signatureObj.title;
            }
            if (signatureObj.titleSpanToOffset > 0) {
                sdkSignatureObj.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
                sdkSignatureObj.titleSpanToOffset = signatureObj.titleSpanToOffset;
            }
            sdkSignatureObj.penSize = signatureObj.penSize;
            sdkSignatureObj.distinguishErrorText = signatureObj.distinguishErrorText;

            sdkSignatureObj.isdistinguish = signatureObj.isdistinguish;
            sdkSignatureObj.ocrErrorTime = signatureObj.ocrErrorTime;

            sdkSignatureObj.isNoBrushes = signatureObj.isNoBrushes;

            sdkSignatureObj.single_height = signatureObj.single_height;
            sdkSignatureObj.single_width = signatureObj.single_width;

            sdkSignatureObj.openCamera = signatureObj.openCamera;
            sdkSignatureObj.openFaceDetection = signatureObj.openFaceDetection;
            sdkSignatureObj.checkfaceMarkedwords = signatureObj.checkfaceMarkedwords;
            sdkSignatureObj.signatureBoardType = signatureObj.signatureBoardType;
            if (signatureObj.bjcaAnySignAVType == cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
                sdkSignatureObj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
            } else {
                sdkSignatureObj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;

            }
            sdkSignatureObj.cameraPreviewWidth = signatureObj.cameraPreviewWidth;
            sdkSignatureObj.cameraPreview_X = signatureObj.cameraPreview_X;
            sdkSignatureObj.cameraPreview_Y = signatureObj.cameraPreview_Y;
            sdkSignatureObj.VideoMsg = signatureObj.VideoMsg;
            sdkSignatureObj.VideoTime = signatureObj.VideoTime;
            sdkSignatureObj.isAddEvidence = signatureObj.isAddEvidence;


            singleInputApi = new BJCAAnySignAbsSingleInputApi(this, sdkSignatureObj);

        }

        BJCAAnySignISingleInputApi bAnySignISingleInputApi = singleInputApi;
        signResult = new SignResult();
        try {
            bAnySignISingleInputApi.showSignatureDialog();
            singleView = bAnySignISingleInputApi.getMySingleView();
        } catch (Throwable e) {
            // 检测possibleException/OutOfMemoryException
            String msg = e.getMessage();
            if (msg != null)
                AnySignLogger.w_full(e.getMessage());
            // A missing class shows a short centered toast. The call is then reported as a cancel,
            // because this is not an OutOfMemoryError.
            if (e instanceof java.lang.NoClassDefFoundError) {
                Toast toast = Toast.makeText(SignatureActivity.this, "\u6ca1\u6709\u68c0\u6d4b\u5230\u62cd\u7167\u7b7e\u540d\u6240\u7528\u7684\u63d2\u4ef6\u5305", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            if (e instanceof java.lang.OutOfMemoryError) {
                if (signatureListener != null) {
                    // Listeners get the index minus 200, so a request for index 201 is reported as
                    // 1.
                    signResult.signIndex = signIndex - 200;
                    signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    signResult.resultCode = SignatureAPI.ERROR_OUT_OF_MEMORY;
                    // Page data is cleared before the listener runs, as in the seal path.
                    this.destroy();
                    signatureListener.onSignResult(signResult);
                }
            } else if (signatureListener != null) {
                signatureListener.onCancel(signIndex - 200, SignatureType.SIGN_TYPE_SIGN);
            }
            return 1;
        }
        // Confirmation results for this path go through SignatureConfirmListener.
        bAnySignISingleInputApi.setOnConfirmListener(new SignatureConfirmListener(this));

        return 0;
    }

    /**
     * Only calls super, so the static caches stay in place unless destroy() has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 释放页面持有的数据
     */
    public void destroy() {
        // Besides the page's own fields, this nulls the static memcache fields that all instances
        // share. Listeners and singleInputApi are left as they are.
        singleView = null;
        signIndex = -1;
        memcache = null;
        sealMemcache = null;
        signatureObj = null;
        sealSignObj = null;
        configManager = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the signature path with the built-in panel and the camera on hides its dialog. The
        // seal path has no signatureObj, so nothing happens there.
        if (singleInputApi != null && signatureObj != null) {
            if (signatureObj.customSignature == null && signatureObj.openCamera) {
                singleInputApi.dissDialog();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (singleInputApi != null && signatureObj != null) {
            // Mirrors onPause and shows the camera dialog again on the same condition.
            if (signatureObj.customSignature == null && signatureObj.openCamera) {
                singleInputApi.showDialog();
            }
        }
    }

    /**
     * 拦截按下返回键的事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it cannot close the panel. Other keys return false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回键直接返回不执行返回事件
            return true;
        }
        return false;
    }

}
