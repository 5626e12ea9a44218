/*
 * Drives the signing plugin end to end under Robolectric: a photo taken through CameraActivity and
 * an audio recording started and stopped through the plugin both come back through one
 * OnRecordStatusListener. That listener logs each callback as a short event string and keeps the
 * returned bytes. The photo then joins a signature as evidence, and the recording joins only by
 * its digest. The generated request is parsed to check both land under BioFeature. A Camera shadow
 * that refuses to open without the camera permission covers the refused path, and a third test
 * checks the preview size chosen for a sideways sensor.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.Board;
import cn.org.bjca.anysign.android.api.core.DeviceRecorder;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Evidence through SignPluginAPI: a photo from CameraActivity, an audio recording, both in the datagram. */
@RunWith(RobolectricTestRunner.class)
public class EvidenceTest {

    /**
     * Launches the camera screen; the intents it starts are read back through its Robolectric
     * shadow.
     */
    private Activity host;
    private SignPluginAPI plugin;
    /**
     * Ordered log of listener callbacks; tests compare its tail or its whole content, so both
     * order and count matter.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Last payloads from onDataSaved, one per media type; each stays null until its callback
     * fires.
     */
    private byte[] photo;
    private byte[] audio;

    @Before
    public void setUp() {
        // Registers a back-facing camera at id 0 so the camera screen has a camera to open in
        // every test.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // setup() runs the activity through create, start and resume so it can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new SignPluginAPI(host);
        plugin.setOnRecordStatusListener(new OnRecordStatusListener() {
            @Override public void onStartRecording() { events.add("start"); }
            @Override public void onStopRecording() { events.add("stop"); }
            // The payload is cast to byte[] for both media types; any other payload type would end
            // the test with a ClassCastException.
            @Override public void onDataSaved(MediaType type, Object data) {
                events.add("saved " + type);
                if (type == MediaType.MEDIA_TYPE_PHOTO) photo = (byte[]) data;
                if (type == MediaType.MEDIA_TYPE_AUDIO) audio = (byte[]) data;
            }
            @Override public void onPermissionDenied() { events.add("denied"); }
        });
    }

    private CameraActivity openCamera() {
        // takePicture returning 0 only starts CameraActivity; the photo itself arrives later
        // through onDataSaved.
        assertEquals(0, plugin.takePicture(new PhotoObj()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent hands the camera screen whatever extras the plugin put
        // in it.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // The system creates the preview's surface, which opens the camera.
        SurfaceView preview = Board.all(camera.getWindow().getDecorView(), SurfaceView.class).get(0);
        // Robolectric's fake holder only records callbacks, so each is called by hand; under
        // RefusingCamera it is this loop that reaches the refusing open.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return camera;
    }

    /**
     * Makes a 64 by 48 bitmap of one colour and compresses it at quality 90, giving a small JPEG
     * whose base64 form is short in the request.
     */
    private static byte[] jpeg() {
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 160, 120));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A signature carrying the photo and, by its hash, the recording; signed on its board. */
    private SignatureAPI signatureWith(byte[] photo, byte[] audio) throws Exception {
        // Adds one signature object at index 0, then evidence 1 (the raw photo) and evidence 2
        // (the audio's digest) for it; each call must return 0 or the test stops at that step.
        SignatureAPI api = Board.documentSigning(host, "BIZ-2026-3");
        assertEquals(0, api.addSignatureObj(new SignatureObj(0, Board.signingPlace(0), Board.zhangSan())));
        assertEquals(0, api.addEvidence(0, 1, photo, BioType.FACE_PHOTO_OF_SIGNER, DataType.IMAGE_JPEG));
        assertEquals(0, api.addEvidenceHash(0, 2, CryptoHelper.digest(audio), BioType.SOUND_SIGNER_RETELL,
                DataType.MEDIA_WAVE));
        // The callbacks are ignored; readiness is read from isReadyToGen instead.
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override public void onSignResult(SignResult result) { }
            @Override public void onCancel(int index, SignatureType type) { }
            @Override public void onDismiss(int index, SignatureType type) { }
        });
        assertEquals(0, api.showSignatureDialog(0));
        // Draws on the dialog opened for index 0; isReadyToGen returning 0 confirms the signature
        // is filled before genSignRequest is called.
        Board.signOnTheBoard(host);
        assertEquals(0, api.isReadyToGen());
        return api;
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoAndARecordingAreHandedBackAndJoinTheSignature() throws Exception {
        // Both permissions are granted so neither the camera nor the recorder reports
        // onPermissionDenied.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraActivity camera = openCamera();
        View root = camera.getWindow().getDecorView();
        // Every view whose content description is the shutter text is clicked, so the test does
        // not depend on the view's position in the tree.
        for (View shutter : Board.all(root, View.class)) {
            if ("拍照".equals(shutter.getContentDescription())) shutter.performClick();
        }
        // The camera hands its JPEG to the activity's picture callback, as the device does.
        camera.pictureCallback.onPictureTaken(jpeg(), null);
        // The confirm label is a TextView inside a clickable parent, so the click goes to the
        // parent.
        for (TextView text : Board.all(root, TextView.class)) {
            if ("使用照片".equals(text.getText().toString())) ((View) text.getParent()).performClick();
        }
        assertTrue(camera.isFinishing());
        // By now the photo field holds the bytes handed back by onDataSaved.
        assertTrue(events.contains("saved MEDIA_TYPE_PHOTO"));

        assertEquals(0, plugin.startAudioRecording(new AudioObj()));
        assertEquals(0, plugin.stopAudioRecording());
        // The saved event falls between start and stop, so the audio is handed back before
        // onStopRecording fires.
        assertEquals(Arrays.asList("start", "saved MEDIA_TYPE_AUDIO", "stop"),
                events.subList(events.size() - 3, events.size()));
        // The recorded bytes equal the shadow recorder's fixed buffer unchanged.
        assertArrayEquals(DeviceRecorder.RECORDED, audio);

        SignatureAPI api = signatureWith(photo, audio);
        // The request string is parsed to JSON and read along
        // USignArray[0].Points.CertOID.BioFeature.
        JSONObject form = Board.form((String) api.genSignRequest());
        JSONObject evidence = form.getJSONArray("USignArray").getJSONObject(0)
                .getJSONObject("Points").getJSONObject("CertOID").getJSONObject("BioFeature");
        // The photo entry's Hash holds the whole photo in standard base64, while the sound entry's
        // Hash is the digest string exactly as it was added.
        assertEquals(Base64.getEncoder().encodeToString(photo),
                evidence.getJSONArray("PhotoArray").getJSONObject(0).getString("Hash"));
        assertEquals(CryptoHelper.digest(audio),
                evidence.getJSONArray("SoundArray").getJSONObject(0).getString("Hash"));
    }

    @Test
    @Config(shadows = RefusingCamera.class)
    public void aPhotoWhileTheCameraIsRefusedEndsWithoutOne() {
        // With the permission denied, RefusingCamera throws when the surface callback opens the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = openCamera();
        assertTrue(camera.isFinishing());
        // The screen finishes with ERROR_TAKEPIC_CAMERA_INIT_FAILED, and the event log is exactly
        // the one denied entry, with no start or saved event.
        assertEquals(SignPluginAPI.ERROR_TAKEPIC_CAMERA_INIT_FAILED, shadowOf(camera).getResultCode());
        assertEquals(Arrays.asList("denied"), events);
    }

    @Test
    public void aCameraTurnedToPortraitIsGivenAPreviewSizeItSupports() {
        // The back camera's sensor lies sideways, as on phones, so its preview turns to portrait.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Replaces the camera registered at id 0 in setUp with this one, so the preview sees an
        // orientation of 90.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity camera = openCamera();
        Preview preview = Board.all(camera.getWindow().getDecorView(), Preview.class).get(0);
        Camera.Parameters parameters = preview.getCameraInstance().getParameters();
        // Checks membership only: whatever size the preview picks for the turned sensor must be
        // one of the sizes the parameters list as supported.
        assertTrue(parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize()));
    }

    /** The device's camera service: it refuses to open while the app lacks the camera permission. */
    @Implements(Camera.class)
    public static class RefusingCamera extends ShadowCamera {
        /**
         * Checks the application's camera permission; anything but granted throws as a failed
         * service connection would, otherwise the call defers to ShadowCamera's open.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }
}
