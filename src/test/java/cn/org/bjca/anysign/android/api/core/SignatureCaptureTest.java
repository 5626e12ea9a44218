/*
 * Checks that camera evidence taken through the signing board's own preview reaches both the
 * SignResult and the generated request. setUp registers one back-facing camera, grants the camera
 * permission, builds a host activity and a SignatureAPI holding one signature object at index 0,
 * and collects every SignResult into results. signWithCamera then drives the board as a device
 * would: it opens the dialog, builds the started SignatureActivity, fires the preview's surface
 * callbacks, draws a stroke and presses confirm. The PictureCamera shadow answers takePicture with
 * a small grey JPEG, so the photo path runs without hardware.
 */
package cn.org.bjca.anysign.android.api.core;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Photo or video evidence taken by the signing board's own camera preview while signing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignatureCaptureTest.PictureCamera.class)
public class SignatureCaptureTest {

    private Activity host;
    private SignatureAPI api;
    private SignatureObj signature;
    /**
     * Filled by the listener on the main looper. The tests read its size to tell whether the board
     * gave a result at all, so an empty list means nothing was delivered.
     */
    private final List<SignResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With no registered camera the preview has nothing to open; the last test clears this
        // list to take exactly that path.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = Board.documentSigning(host, "BIZ-2026-4");
        signature = new SignatureObj(0, Board.signingPlace(0), Board.zhangSan());
        // The index returned here is the one later passed to showSignatureDialog.
        assertEquals(0, api.addSignatureObj(signature));
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override public void onSignResult(SignResult result) { results.add(result); }
            @Override public void onCancel(int index, SignatureType type) { }
            @Override public void onDismiss(int index, SignatureType type) { }
        });
    }

    /** Opens the board with its camera preview, signs and confirms. */
    private void signWithCamera(boolean faceCheck) {
        // faceCheck is the third argument; the other two flags are true in every test.
        assertEquals(0, api.showSignatureDialog(0, true, faceCheck, true));
        // showSignatureDialog only records an intent on the host; building the activity from that
        // intent is what runs its create and resume.
        SignatureActivity board = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = board.getWindow().getDecorView();
        // The system creates the preview's surface, which opens the camera.
        SurfaceView preview = Board.all(root, SurfaceView.class).get(0);
        // Robolectric never creates the surface itself, so each registered callback is invoked by
        // hand; without this the camera stays closed and no photo or video is taken.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The stroke gives the board a signature to confirm, and idling afterwards runs what the
        // touch view posted to the main thread.
        Board.stroke(Board.all(root, BJCAAnySignCmd526TouchViewForApi.class).get(0));
        ShadowLooper.idleMainLooper();
        // The confirm text takes the touch's first event only: it consumes none, so no more reach it.
        Board.touch(Board.find(root, TextView.class, "确认"), MotionEvent.ACTION_DOWN, 1, 1);
        // Idling lets the confirm handler take the picture through PictureCamera and post the
        // result to the listener.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePhotoTakenOnConfirmJoinsTheSignatureAsItsDigest() throws Exception {
        signWithCamera(false);
        assertEquals(1, results.size());
        assertNotNull(results.get(0).eviPic);
        // isReadyToGen returning 0 is checked before genSignRequest, which is expected to be
        // called only once signing is complete.
        assertEquals(0, api.isReadyToGen());
        JSONObject form = Board.form((String) api.genSignRequest());
        JSONObject photo = form.getJSONArray("USignArray").getJSONObject(0).getJSONObject("Points")
                .getJSONObject("CertOID").getJSONObject("BioFeature").getJSONArray("PhotoArray").getJSONObject(0);
        // The request holds a digest of the photo, not the bytes, so the expected hash is
        // recomputed from eviPic with the same helper.
        assertEquals(CryptoHelper.digest(results.get(0).eviPic), photo.getString("Hash"));
    }

    @Test
    public void theFaceCheckRefusesAPhotoWithNoFace() {
        signWithCamera(true);
        // A further idle drains messages posted by the face check before the test asserts that no
        // result came.
        ShadowLooper.idleMainLooper();
        // The grey JPEG has no face, so the check rejects it: the listener gets nothing and a
        // toast asks for a new photo.
        assertTrue(results.isEmpty());
        assertEquals("系统检测不到人脸图像或照片模糊，请重新拍照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void theVideoRecordedWhileSigningJoinsTheSignatureAsItsDigest() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set on the object already added in setUp, before the dialog opens; it switches this
        // signing to video capture.
        signature.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
        // The device has its storage mounted, where the recorder writes (Robolectric reports it removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signWithCamera(false);
        // The board reads the recorded file on its own thread, then confirms on the main one.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        // eviVideo is Base64 text; decoding it must give back exactly the bytes DeviceRecorder
        // produced.
        assertArrayEquals(DeviceRecorder.RECORDED, Base64.decode(results.get(0).eviVideo, Base64.DEFAULT));
        JSONObject form = Board.form((String) api.genSignRequest());
        JSONObject video = form.getJSONArray("USignArray").getJSONObject(0).getJSONObject("Points")
                .getJSONObject("CertOID").getJSONObject("BioFeature").getJSONArray("VideoArray").getJSONObject(0);
        // Unlike the photo, the video's hash is the digest of the Base64 string's bytes, not of
        // the decoded recording.
        assertEquals(CryptoHelper.digest(results.get(0).eviVideo.getBytes()), video.getString("Hash"));
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void aVideoSigningOnADeviceWithNoCameraStillGivesTheSignature() throws Exception {
        // With no camera info the preview cannot open a camera, yet confirming must still give a
        // result, only without a video.
        ShadowCamera.clearCameraInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signature.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO;
        signWithCamera(false);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        // null, not an empty string, marks that no recording exists.
        assertNull(results.get(0).eviVideo);
    }

    /** The device's camera: its pictures are a plain grey JPEG. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed back to the picture callback as the device's
         * camera would be.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // A 64×48 grey frame compressed at quality 90; its content matters only in having no
            // face for the face check.
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The shutter callback fires before the JPEG one, as on a device, and each is skipped
            // when null.
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
