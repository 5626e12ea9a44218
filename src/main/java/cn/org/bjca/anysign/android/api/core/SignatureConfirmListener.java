/*
 * Handles the handwriting input's callbacks for an ordinary signature, writing into the activity's
 * signatureObj and signResult. On confirm, the stroke track is first encoded into Points, either
 * filling an existing Points or creating one, sized to the screen. Next the bitmap is taken, rule
 * and image size are converted from pixels, and the image is encoded. Finally the activity is
 * destroyed before signatureListener is called. Every index sent to the listener is signIndex
 * minus 200, so an activity index of 203 reaches it as 3. Photo and video digests are added as
 * evidence tagged with a BioType.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Log;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

class SignatureConfirmListener implements BJCAAnySignOnConfirmListener {
    final SignatureActivity activity;
    SignatureConfirmListener(SignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraConfirm(byte[] pngData) {
        // The photo is always stored on the result; its digest is added only when evidence is
        // enabled.
        activity.signResult.eviPic = pngData;
        // 证据摘要
        if(activity.signatureObj.isAddEvidence){
            String eviPic_hash = CryptoHelper.digest(pngData);
            int tmpIndex=  activity.signatureObj.getEviIndex();
            activity.signatureObj.addEvidence(activity.signatureObj,tmpIndex,eviPic_hash,BioType.SIGNATURE_ACTION_PHOTO,DataType.IMAGE_PNG);
        }
    }

    @Override
    public void onCancel() {
        activity.singleInputApi = null;
        if(activity.signatureListener != null){
            // The listener sees the index offset by 200, as in every other callback here.
            activity.signatureListener.onCancel(activity.signIndex - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onConfirm() {
        // Returns when the input API was already cleared by onCancel or an earlier completed
        // confirm.
        if (activity.singleInputApi == null) {
            return;
        }

        SignatureObj signatureObj = activity.signatureObj;
        // This only logs; the method does not return, and the code below reads signatureObj
        // directly.
        if (activity.signatureObj == null) {
            Log.e("tmp_signatureObj", "tmp_signatureObj为null");
        }
        PlainData points = null;
        // 此处将Points缓存起来了
        BJCAAnySignConfigManager configManager = BJCAAnySignConfigManager.getInstance(activity);
        if (activity.sdkSignatureObj == null) { // standard
            BJCAAnySignSignatureObj signObj = activity.singleInputApi.getmToShow_sign();
            // An existing Points is filled in place; otherwise a new one is built and stored. The
            // height passed is the screen height minus getFitPxSize(100): if that returned 300 on
            // a 1920-pixel screen, 1620 would be used.
            if (signatureObj.Points != null) {
                GenUtil.setEncodedTrackInfo(activity, activity.signatureObj.Signer, signatureObj.Points, signObj.penColor, signObj.pointStrackString, signObj.pointStrackString.split("\n").length, configManager.getScreenWidthPixals(), configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
            } else {
                points = GenUtil.getEncodedTrackInfo(activity, activity.signatureObj.Signer, signObj.penColor, signObj.pointStrackString, signObj.pointStrackString.split("\n").length, configManager.getScreenWidthPixals(), configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                signatureObj.Points = points;
            }
        }
        else { // extend
            // Extended path: identical encoding, but strokes and pen colour come from
            // sdkSignatureObj.
            if (signatureObj.Points != null) {
                GenUtil.setEncodedTrackInfo(activity, activity.signatureObj.Signer, signatureObj.Points, activity.sdkSignatureObj.penColor, activity.sdkSignatureObj.pointStrackString, activity.sdkSignatureObj.pointStrackString.split("\n").length, configManager.getScreenWidthPixals(), configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
            } else {
                points = GenUtil.getEncodedTrackInfo(activity, activity.signatureObj.Signer, activity.sdkSignatureObj.penColor, activity.sdkSignatureObj.pointStrackString, activity.sdkSignatureObj.pointStrackString.split("\n").length, configManager.getScreenWidthPixals(), configManager.getScreenHeightPixals() - configManager.getFitPxSize(100));
                signatureObj.Points = points;
            }
        } // end if-else

        // The same 2.9 ratio split as for seals: the stored image may be scaled, while toScale is
        // always a separate 1x bitmap.
        float ratio = activity.configManager.getDpToPixalRatio();
        try {
            Bitmap toScale = null;

            // 获取签名原图
            if (ratio < 2.9) {
                signatureObj.signature = activity.singleInputApi.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
                toScale = activity.singleInputApi.scaleSignature(1f);
            } else {
                signatureObj.signature = activity.singleInputApi.scaleSignature(1f);
                toScale = signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Both the rule and ImageSize are converted using the 1x bitmap's dimensions, so they
            // describe the unscaled image. ImageSize uses dp or pt according to its Unit.
            // encodeImage then runs while the stored bitmap is still set.
            signatureObj.SignRule.convertRuleToDp(activity.configManager, toScale.getWidth(), toScale.getHeight());
            // 将签名图片的宽高由px转换回dp
            signatureObj.ImageSize.convertSize(activity.configManager, toScale.getWidth(), toScale.getHeight());

            // 此处呢，将格式转换
            signatureObj.encodeImage();

            // Without a listener, nothing is reported and the activity is not destroyed, but
            // cached data is still cleared below.
            if (activity.signatureListener != null) {
                activity.signResult.signIndex = activity.signIndex - 200;
                activity.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                activity.signResult.resultCode = 0;
                activity.signResult.signature = toScale;
                // 将信息更新，然后回传
                if(activity.sdkSignatureObj==null){
                    // Strokes are returned only when recording is enabled and the whole chain down
                    // to Script.Data is non-null, that is, only when they were encoded into
                    // Points.
                    if (activity.singleInputApi.getmToShow_sign().enableSignatureRecording && signatureObj.Points != null && signatureObj.Points.CertOID != null && signatureObj.Points.CertOID.BioFeature != null && signatureObj.Points.CertOID.BioFeature.Script != null && signatureObj.Points.CertOID.BioFeature.Script.Data != null) {
                        activity.signResult.pointStack = activity.singleInputApi.getmToShow_sign().pointStrackString;
                    }
                    // Destroy comes before the callback in both branches.
                    activity.destroy();
                    activity.signatureListener.onSignResult(activity.signResult);
                }
                else{
                    if (activity.sdkSignatureObj.enableSignatureRecording && signatureObj.Points != null && signatureObj.Points.CertOID != null && signatureObj.Points.CertOID.BioFeature != null && signatureObj.Points.CertOID.BioFeature.Script != null && signatureObj.Points.CertOID.BioFeature.Script.Data != null) {
                        activity.signResult.pointStack = activity.sdkSignatureObj.pointStrackString;
                    }
                    activity.destroy();
                    activity.signatureListener.onSignResult(activity.signResult);
                }
            }

     /* 保存完签名后清空所有内缓信息 */
            signatureObj.pointStrackString = null;
            // After reporting, the cached strokes and stored bitmap are dropped;
            // signResult.signature still holds toScale.
            signatureObj.signature = null;
            activity.singleInputApi = null;

        } catch (Throwable e) {
            // Only OutOfMemoryError is reported, here with code 31000404, which differs from the
            // seal listener's 31010404; other errors are just logged when they carry a message.
            String message = e.getMessage();

            if (message != null) {
                AnySignLogger.w_full(message);
            }

            if (e instanceof OutOfMemoryError) { // OOM
                if (activity.signatureListener != null) {
                    activity.signResult.signIndex = activity.signIndex - 200;
                    activity.signResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    activity.signResult.resultCode = 31000404;
                    activity.destroy();
                    activity.signatureListener.onSignResult(activity.signResult);
                }
            }
        }

    }

    @Override
    public void onDismiss() {
        if(activity.signatureListener != null){
            // The dismiss index is offset by 200 like the others.
            activity.signatureListener.onDismiss(activity.signIndex - 200, SignatureType.SIGN_TYPE_SIGN);
        }
    }

    @Override
    public void onVideoConfirm(String path) {
        // The digest covers the path string's bytes; a null result or path is ignored.
        if(activity.signResult != null && path != null){
            activity.signResult.eviVideo = path;
            // 证据摘要
            if(activity.signatureObj.isAddEvidence){
                byte[] pathData=path.getBytes();
                String eviVideo_hash = CryptoHelper.digest(pathData);
                int tmpIndex=  activity.signatureObj.getEviIndex();
                activity.signatureObj.addEvidence(activity.signatureObj,tmpIndex,eviVideo_hash, BioType.VIDEO_SIGNER_ACTIVE,DataType.MEDIA_MP4);
            }
        }
    }
}
