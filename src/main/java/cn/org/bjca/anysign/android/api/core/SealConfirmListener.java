/*
 * Receives the confirm, cancel, dismiss and evidence callbacks from the handwriting input for a
 * seal signature, and writes the results into the SignatureActivity it wraps. Photo and video
 * evidence go onto sealSignResult. When evidence is enabled, their digests are also recorded on
 * sealSignObj. onConfirm takes the drawn bitmap, compresses it, records content and stroke hashes,
 * fills device metadata, then destroys the activity before reporting to sealSignListener. The
 * listener shares singleInputApi with the activity and clears it after a cancel or a completed
 * confirm, so a later onConfirm returns at once.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.os.Build;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.util.StringEncoder;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

class SealConfirmListener implements BJCAAnySignOnConfirmListener {
    final SignatureActivity activity;
    SealConfirmListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraConfirm(byte[] pngData) {
        // The PNG is kept on the result even when evidence is off; its digest is added only when
        // isAddEvidence is set, at the slot returned by getEviIndex.
        activity.sealSignResult.eviPic = pngData;
        if (activity.sealSignObj.isAddEvidence) {
            String pic_hash = CryptoHelper.digest(pngData);
            int tmpIndex = activity.sealSignObj.getEviIndex();
            activity.sealSignObj.addEvidenceData(activity.sealSignObj, tmpIndex, pic_hash, DataType.IMAGE_PNG, "hash/evidence");
        }
    }

    @Override
    public void onCancel() {
        // Clearing the input API makes any later onConfirm stop at its null check.
        activity.singleInputApi = null;
        if(activity.sealSignListener != null) {
            activity.sealSignListener.onCancel(activity.signIndex, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onConfirm() {
        SealSignObj tmp_signatureObj = this.activity.sealSignObj;
        // Stops a confirm that arrives after onCancel or after a finished confirm, both of which
        // null singleInputApi, and one with no seal object.
        if (activity.singleInputApi == null || tmp_signatureObj == null) {
            return;
        }

        float ratio = activity.configManager.getDpToPixalRatio();
        try {
            // Below a dp-to-pixel ratio of 2.9, the stored signature is scaled by SIG_SCALE_RATIO
            // and a separate 1x bitmap is made for the result. At 2.9 or above, the stored image
            // is 1x and the result gets a mutable ARGB_8888 copy, so nulling the stored bitmap
            // later leaves the returned one intact.
            Bitmap tmpSignature = null;
            // 获取签名原图
            if (ratio < 2.9) {
                tmp_signatureObj.signature = activity.singleInputApi.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
                tmpSignature = activity.singleInputApi.scaleSignature(1f);
            }
            else {
                tmp_signatureObj.signature = activity.singleInputApi.scaleSignature(1f);
                tmpSignature = tmp_signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
            }

            tmp_signatureObj.compressSignature();//调用compressSignature()

            // Runs after compressSignature, so evidence slot 1 gets the digest of the compressed
            // content bytes.
            tmp_signatureObj.addEvidenceData(tmp_signatureObj,1, CryptoHelper.digest(tmp_signatureObj.getContentBytes()), DataType.IMAGE_PNG, "hash/script");
                /* 设置 Points Script */
            if (tmp_signatureObj.Script == null){
                // Script is created only when absent, so an existing one keeps its other fields.
                tmp_signatureObj.Script = new Script();
            }

            if (activity.sdkSignatureObj == null) { // standard
                // Masking with 0x00ffffff drops the alpha byte: an opaque blue 0xFF0000FF becomes
                // 255 and is stored as "255".
                tmp_signatureObj.Script.Color = Integer.toString(tmp_signatureObj.penColor&0x00ffffff);
                // Standard path: strokes come from the input component; if it returns null, Script
                // gets no Data or Count and no script hash is recorded.
                BJCAAnySignSignatureObj tmp_handWriting = activity.singleInputApi.getmToShow_sign();        //重置后的手写笔迹对象
                if (tmp_handWriting != null) {
                    tmp_signatureObj.Script.Data = StringEncoder.encode(tmp_handWriting.pointStrackString);
                    // Count is the number of newline-separated stroke lines, e.g. "a\nb\nc" gives
                    // 3; String.split drops trailing empty entries, so a final newline adds
                    // nothing.
                    tmp_signatureObj.Script.Count = String.valueOf(tmp_handWriting.pointStrackString.split("\n").length);
                    //script hash
                    String Script_Data_hash = CryptoHelper.digest(tmp_handWriting.pointStrackString.getBytes());
                    // The hash of the raw, unencoded stroke string is stored at index 0 under
                    // SCRIPTHASH.
                    tmp_signatureObj.Points.CertOID.addEvidence(0,Script_Data_hash,DataType.IMAGE_PNG, "hash/scriptdata",SealCertOID.SCRIPTHASH);
                }
            }
            else { // extend
                // Extended path: strokes, colour and hash all come from sdkSignatureObj instead of
                // the input component.
                tmp_signatureObj.Script.Color = Integer.toString(tmp_signatureObj.penColor&0x00ffffff);
                tmp_signatureObj.Script.Data = StringEncoder.encode(activity.sdkSignatureObj.pointStrackString);
                tmp_signatureObj.Script.Count = String.valueOf(activity.sdkSignatureObj.pointStrackString.split("\n").length);
                //script hash
                String Script_Data_hash = CryptoHelper.digest(activity.sdkSignatureObj.pointStrackString.getBytes());
                tmp_signatureObj.Points.CertOID.addEvidence(0,Script_Data_hash,DataType.IMAGE_PNG, "hash/scriptdata",SealCertOID.SCRIPTHASH);
            } // end if-else

            // 设置 device
            Device device = new Device();
            tmp_signatureObj.Script.Device = device;

            // Device size and the driver, pressure and sample-rate fields are fixed values rather
            // than measurements of the screen.
            tmp_signatureObj.Script.Device.Width = 99999;
            tmp_signatureObj.Script.Device.Height = 99999;
            tmp_signatureObj.Script.Device.DeviceID = GenUtil.getAndroidId(activity);
            tmp_signatureObj.Script.Device.DeviceName = "ANDROID_PAD_" + Build.MODEL;
            tmp_signatureObj.Script.Device.DriverVer = "Android_miniCoreV2.5.4";
            tmp_signatureObj.Script.Device.PressMax = "1024";
            tmp_signatureObj.Script.Device.SampleRate = "1024";
            tmp_signatureObj.Script.RefHeight = 400;
            tmp_signatureObj.Script.RefWidth = 200;

            // Without a listener, no result is filled and the activity is not destroyed, yet the
            // stored bitmap and input API are still cleared below.
            if (this.activity.sealSignListener != null) {
                activity.sealSignResult.signIndex= activity.signIndex;
                activity.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                activity.sealSignResult.resultCode = 0;
                activity.sealSignResult.signature = tmpSignature;
                // The activity is torn down before the listener is called.
                activity.destroy();
                activity.sealSignListener.onSignResult(activity.sealSignResult);
            }
            // Only the object's bitmap reference is dropped; the result still holds tmpSignature.
            tmp_signatureObj.signature = null;
            activity.singleInputApi = null;

        } catch (Throwable e) {
            // Every Throwable is caught and logged when it has a message. Only OutOfMemoryError is
            // reported, with code 31010404; any other error leaves the activity open and
            // singleInputApi set.
            String exceptionMsg = e.getMessage();
            if (exceptionMsg != null) {
                AnySignLogger.w_full(exceptionMsg);
            }
            if (e instanceof OutOfMemoryError){ // OOM
                if(this.activity.sealSignListener != null) {
                    activity.sealSignResult.signIndex = activity.signIndex;
                    activity.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    activity.sealSignResult.resultCode = 31010404;
                    activity.destroy();
                    activity.sealSignListener.onSignResult(activity.sealSignResult);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        if(activity.sealSignListener != null){
            // Dismissal is forwarded with the activity's index unchanged.
            activity.sealSignListener.onDismiss(activity.signIndex, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onVideoConfirm(String path) {
        // A null result or path is ignored. The digest covers the bytes of the path string, not
        // the video file itself.
        if(activity.sealSignResult != null && path != null){
            activity.sealSignResult.eviVideo = path;
            // 证据摘要
            if(activity.sealSignObj.isAddEvidence){
                byte[] pathData=path.getBytes();
                String seal_eviVideo_hash = CryptoHelper.digest(pathData);
                int tmpIndex=  activity.sealSignObj.getEviIndex();
                activity.sealSignObj.addEvidenceData(activity.sealSignObj,tmpIndex,seal_eviVideo_hash, DataType.MEDIA_MP4, "hash/evidence");
            }
        }
    }
}
