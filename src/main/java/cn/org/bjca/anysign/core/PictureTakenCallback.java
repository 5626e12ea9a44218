/*
 * Receives the captured photo and decodes it into the API's cachedBitmap. It then either hands the
 * photo to FaceDetectTask or, without face detection, sends the JPEG to the confirm listener and
 * continues to recognition or confirmation.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

import cn.org.bjca.anysign.android.api.plugin.bean.Constants;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class PictureTakenCallback implements Camera.PictureCallback {

    final ButtonTouchListener owner;

    PictureTakenCallback(ButtonTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // The white-balance change is applied after the shot, so it affects later captures, not
        // this data.
        parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        camera.setParameters(parameters);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // inMutable exists only from API 11, hence the version check; RGB_565 keeps the bitmap in
        // the format FaceDetectTask copies to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            bitmapOptions.inMutable = true;
        }
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        owner.api.cachedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);

        if(owner.api.signatureObj.openFaceDetection){
            // 对照片进行人脸检测
            FaceDetectTask faceDetectTask = new FaceDetectTask(this, owner.api.context,
                    Constants.PHOTO_ALERT_PROCESSING_PIC);
            faceDetectTask.execute(new String[]{""});
        }else{
            byte[] imgData = BitmapUtil.getByteJpg(100, owner.api.cachedBitmap);
            if (owner.api.confirmListener != null) {
                owner.api.confirmListener.onCameraConfirm(imgData);
            }
            // Recycled only after the JPEG bytes are made, since the bitmap is unusable
            // afterwards.
            owner.api.cachedBitmap.recycle();
            if ((owner.api.signatureObj.isdistinguish) && (
                    (owner.api.signatureObj.ocrErrorTime <= 0) || (
                            BJCAAnySignAbsSingleInputApi.ocrErrorCount < owner.api.signatureObj.ocrErrorTime - 1))) {
                owner.api.touchDistinguish();
            } else {
                owner.api.confirm();
            }
        }
    }

}
