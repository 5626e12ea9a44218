/*
 * Sets up a signing session: the Context-taking constructor binds the shared SignatureManager and
 * config manager, clears the config buffer and only then marks itself initialized.
 * applySignatureObj checks a config object's title span, records the outcome in titleValid and
 * passes the object to the manager. openSignatureActivity refuses to start the signing screen
 * while that check has failed. The result listener and the OCR capture are forwarded to their
 * singletons.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

/**
 * SDK初始化入口
 */
public class BJCAAnySignCore
{

    private BJCAAnySignConfigManager configManager;

    private SignatureManager controller;

    private Context context;

    /**
     * The no-argument constructor leaves initialized false and every reference null, so
     * applySignatureObj returns 31000101 on such an instance before touching the manager.
     */
    public BJCAAnySignCore() {
    }

    protected BJCAAnySignCore(final Context context) {
        this.initialized = false;
        this.titleValid = true;
        this.taggedSpans = new SparseArray<BJCAAnySignTaggedImageSpan[]>();
        this.context = context;
        controller = SignatureManager.getInstance();
        configManager = BJCAAnySignConfigManager.getInstance(this.context);
        configManager.clearBuffer();
        this.initialized = true;
    }

    private boolean initialized;
    private boolean titleValid;
    private String pendingTitle;
    private String pendingSignName;
    private boolean enabled;

    /**
     * 签名图片span缓存
     */
    private SparseArray<BJCAAnySignTaggedImageSpan[]> taggedSpans;

    protected final int openSignatureActivity() {
        if (!titleValid) return 31000405;
        Intent intent = new Intent(context, BJCAAnySignActivity.class);
        this.context.startActivity(intent);
        return 0;
    }

    protected final int applySignatureObj(BJCAAnySignSignatureObj signatureObj) {
        if (!initialized) return 31000101;
        // Reset before each check so that a valid object clears the failure left by an earlier
        // invalid one.
        this.titleValid = true;
        // A non-null title needs 0 <= from <= to < title.length(); for a 10-character title,
        // offsets 2..9 pass and 2..10 fail. A null title skips the check.
        if (signatureObj.title != null
                && (signatureObj.titleSpanFromOffset < 0
                || signatureObj.titleSpanFromOffset > signatureObj.titleSpanToOffset
                || signatureObj.titleSpanToOffset >= signatureObj.title.length())) {
            this.titleValid = false;
        }
        controller.setSignatureObj(signatureObj);
        return 0;
    }

    protected final void setResultListener(BJCAAnySignOnSignatureResultListener resultListener) {
        controller.setResultListener(resultListener);
    }

    /**
     * 绑定OCR识别接口对象
     *
     * @param ocrRecognize 对象
     * @return 绑定接口结果，始终为0
     */
    public static int bindOcrCapture(BJCAAnySignOCRCapture ocrRecognize) {
        BJCAAnySignOCRObj mOCRRecognize = BJCAAnySignOCRObj.getSingleton();
        mOCRRecognize.setOCRCapture(ocrRecognize);
        return 0;
    }

    private void resetBuffers() {
        taggedSpans.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    /**
     * Unlike resetBuffers, this also drops the context, recycles the config manager and clears
     * initialized, after which applySignatureObj returns 31000101.
     */
    private void releaseResources() {
        initialized = false;
        taggedSpans.clear();
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
        context = null;
        if (configManager != null) {
            configManager.recycle();
        }
    }
}
