/*
 * Checks the captured photo for faces on a background thread behind a progress dialog. Back on the
 * main thread, it either delivers the photo and continues the signing flow or shows the face-check
 * warning. It reads and writes state on the input API reached through the picture callback's
 * owner, including cachedBitmap and currentIndex.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.view.Gravity;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.plugin.PUI.DialogProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.putils.BitmapUtil;

final class FaceDetectTask extends DialogProgressAsyncTask {
    private PictureTakenCallback callback;

    FaceDetectTask(final PictureTakenCallback callback, Context context, String title) {
        super(context, title);
        this.callback = callback;
    }

    private String detectFaces() {
        // The detector gets an RGB_565 copy, the format android.media.FaceDetector requires, and
        // looks for at most two faces; the face count lands in currentIndex.
        Bitmap bmp = callback.owner.api.cachedBitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector.Face[] fullResults = new FaceDetector.Face[2];
        FaceDetector localFaceDetector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 2);
        callback.owner.api.currentIndex = localFaceDetector.findFaces(bmp, fullResults);
        if (callback.owner.api.currentIndex > 0) {
            return "success";
        } else {
            return null;
        }
    }

    private void showResult(String result) {
        if (result != null) {
            // The photo is encoded to JPEG at quality 100 before cachedBitmap is recycled, since
            // the bitmap cannot be read after recycling.
            byte[] imgData = BitmapUtil.getByteJpg(100,
                    callback.owner.api.cachedBitmap);
            if (callback.owner.api.confirmListener != null) {
                callback.owner.api.confirmListener.onCameraConfirm(imgData);
            }
            callback.owner.api.cachedBitmap.recycle();
            // Same recognition-or-confirm choice as the touch listener and the picture callback.
            if ((callback.owner.api.signatureObj.isdistinguish) && (
                    (callback.owner.api.signatureObj.ocrErrorTime <= 0) || (
                            BJCAAnySignAbsSingleInputApi.ocrErrorCount < callback.owner.api.signatureObj.ocrErrorTime - 1))) {
                callback.owner.api.touchDistinguish();
            } else {
                callback.owner.api.confirm();
            }
        } else {
            Toast checkToast = Toast
                    .makeText(callback.owner.api.context,
                            callback.owner.api.signatureObj.checkfaceMarkedwords,
                            Toast.LENGTH_SHORT);
            checkToast.setGravity(Gravity.CENTER, 0, 0);
            checkToast.show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return detectFaces();
    }

    @Override
    protected final void onPostExecute(Object object) {
        showResult((String) object);
    }
}
