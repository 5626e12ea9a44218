/*
 * A View that records a short front-camera clip with audio to anysign/anysignVideo.mp4 under
 * external storage, and can play that clip back or return it Base64-encoded. It owns a SurfaceView
 * that callers place in their layout, and the SurfaceHolder callbacks drive the whole lifecycle.
 * surfaceCreated stores the holder and calls initCamera, which starts the preview and then calls
 * startVideo. surfaceDestroyed calls stopVideo and drops the view. The fields camera, recorder,
 * mediaPlayer, previewStarted, recording and playing are shared state that decide whether each of
 * these methods does anything. A Handler posts timerTask one second after recording begins, and
 * stopVideo removes it.
 */
package cn.org.bjca.anysign.android.api.plugin.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

/**
 * Only onPrepared and the three SurfaceHolder callbacks contain code. The four
 * SurfaceTextureListener methods are empty.
 */
public class AnysignVideoView extends View implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    Context context;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private Camera.Parameters cameraParameters;
    private MediaPlayer mediaPlayer;
    private MediaRecorder recorder;
    private boolean previewStarted = false;
    private boolean recording = false;
    private String videoPath = "";
    private boolean playing = false;
    private SurfaceView surfaceView;
    /**
     * Holds the constructor's info argument. Nothing in this class reads it.
     */
    String label;
    /**
     * Set back to 0 by startVideo before each recording. It is package-visible, so other classes
     * in this package can read or change it.
     */
    long elapsedTime = 0;
    private static final String TAG = "AnysignVideoView";
    /**
     * The constructor caps this at 30. The recorder's own limit in startVideo is a fixed 30000 ms
     * that does not depend on this value.
     */
    int maxRecordSeconds = 30;

    public AnysignVideoView(Context context, String info, int recordtime) {
        super(context);
        this.context = context;
        this.label = info;
        // For example, 45 becomes 30 and 10 stays 10. Zero or negative values pass through
        // unchanged.
        maxRecordSeconds = (recordtime <= 30) ? recordtime : 30;

        // If any of camera, audio or storage permission is missing, a dialog is shown, but
        // construction still goes on. The SurfaceView is built either way. The dialog needs a
        // context that can show a window.
        if (PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("请打开相机、麦克风和存储权限!");
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.setPositiveButton("设置", new BJCAVideoSetClickListener(this));
            builder.create().show();
        }


        // create SurfaceView
        surfaceView = new SurfaceView(this.context);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // Push buffers are needed for camera preview on old API levels; newer levels ignore this
        // setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


    }

    /**
     * Set through setOnDialogListener. RerecordClickListener calls onRerecording on it, so it must
     * be set before that dialog's button is pressed.
     */
    BJCAVideoDialogLinstener dialogListener;

    /**
     * Builds the same permission dialog as the constructor. CancelClickListener handles cancel and
     * BJCAVideoSetClickListener handles settings.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请打开相机、麦克风和存储权限!");
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.setPositiveButton("设置", new BJCAVideoSetClickListener(this));
        builder.create().show();
    }

    /**
     * Shows the permission dialog when any of the three permissions is missing. It returns 0 in
     * every case, so the result does not report whether permission was granted.
     */
    private int ensurePermissions() {

        if (PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请打开相机、麦克风和存储权限!");
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.setPositiveButton("设置", new BJCAVideoSetClickListener(this));
            builder.create().show();
        }

        return 0;
    }

    /**
     * Repeats the constructor's permission check, then replaces surfaceView with a fresh
     * SurfaceView whose holder reports to this object.
     */
    private void setupSurface() {
        if (PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.RECORD_AUDIO", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.checkPermission(this.getContext().getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE", android.os.Process.myPid(), android.os.Process.myUid(), this.getContext().getPackageName()) != PermissionChecker.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请打开相机、麦克风和存储权限!");
            builder.setNegativeButton("取消", new CancelClickListener(this));
            builder.setPositiveButton("设置", new BJCAVideoSetClickListener(this));
            builder.create().show();
        }
        surfaceView = new SurfaceView(context);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Checks storage permission only. startVideo calls it after configuring the recorder and
     * before choosing the output file.
     */
    private Boolean hasStoragePermission() {
        int hasAnysignStoragePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasAnysignStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the fields with no padding or separators, so different moments can give the same
     * string. For example, month 1 with day 12 and month 11 with day 2 both produce "112". MONTH
     * is zero-based, hence the +1, and HOUR uses a 12-hour clock.
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);            // 获取年份
        int month = ca.get(Calendar.MONTH);            // 获取月份
        int day = ca.get(Calendar.DATE);            // 获取日
        int minute = ca.get(Calendar.MINUTE);        // 分
        int hour = ca.get(Calendar.HOUR);            // 小时
        int second = ca.get(Calendar.SECOND);        // 秒
        String date = "" + year + (month + 1) + day + hour + minute + second;
        return date;
    }

    /**
     * Reads the fixed file that startVideo writes into memory in 1024-byte chunks, then
     * Base64-encodes it with DEFAULT flags, which inserts line breaks. It returns null when the
     * file does not exist and "" when reading fails.
     */
    public String ReadFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "/anysign/anysignVideo.mp4");
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream inputStream = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            String encode;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();
            bos.close();
            inputStream.close();
            encode = Base64.encodeToString(data, Base64.DEFAULT);

            return encode;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when external storage is not mounted, which makes startVideo stop before it
     * sets an output file.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        if (sdDir == null) {
            return null;
        }
        return sdDir.toString();

    }

    /**
     * Returns null once surfaceDestroyed has cleared surfaceView.
     */
    public View getView() {
        return surfaceView == null ? null : surfaceView;
    }

    /**
     * Opens a camera only when none is held and no preview has started. On API levels above FROYO
     * it uses the front-facing id, and only if at least one camera exists. If opening throws, the
     * method returns without calling startVideo.
     */
    public void initCamera() {
        if (camera == null && !previewStarted) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // With no camera present, camera stays null and startVideo records nothing.
                if (Camera.getNumberOfCameras() > 0) {
                    try {
                        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        if (camera != null && !previewStarted) {
            cameraParameters = camera.getParameters();
            // Autofocus is requested only when the camera lists it among its supported modes.
            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // surfaceHolder was just set by surfaceCreated. If setPreviewDisplay throws, the
            // preview is still started, but without a display.
            try {
                camera.setParameters(cameraParameters);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }

            camera.startPreview();
            // Once this is true, later initCamera calls skip both blocks and go straight to
            // startVideo, which reopens the camera itself when camera is null.
            previewStarted = true;

        }
        // Runs even when no camera was opened. startVideo tries again and returns if there is
        // still none.
        startVideo();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the given player. An IllegalStateException from a player that is not ready to
        // start is caught and printed.
        if (mp != null) {
            try {
                mp.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Empty because the camera and player draw through the SurfaceHolder, not through a
     * SurfaceTexture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {


    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * videoPath is whatever the last startVideo set; before any recording it is "". When
     * MediaPlayer.create returns null, playing is cleared and nothing plays. The player created or
     * reset above is replaced by the one create returns.
     */
    public void playVideo() {
        // Set first so that startVideo knows to stop and release this player before recording
        // again.
        playing = true;

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        Uri uri = Uri.parse(videoPath);
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer == null) {
            playing = false;
            return;
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Draws onto the same holder the camera preview used. A failure in prepare is only
        // printed, and start is still called.
        mediaPlayer.setDisplay(surfaceHolder);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    public void setOnDialogListener(BJCAVideoDialogLinstener listener) {
        this.dialogListener = listener;
    }

    /**
     * Steps run in this order: end playback, return if already recording, reset the timer count,
     * make sure a camera is open, post the timer, configure the recorder, choose and clear the
     * output file, then start recording.
     */
    public void startVideo() {
        // 停止播放视频
        if (playing && mediaPlayer != null) {
            playing = false;
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (recording) {
            return;
        }
        // reset the elapsed recording time
        elapsedTime = 0;

        if (camera == null) {
            if (Camera.getNumberOfCameras() > 0) {
                try {
                    camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (camera == null) {
            return;
        }

        // The timer is posted before any of the later steps that can return early, so it may run
        // even when no recording actually starts.
        handler.postDelayed(timerTask, 1000);

        if (recorder == null)
            recorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder.setCamera so that the recorder can take
        // control of it. stopVideo later releases the camera.
        camera.unlock();
        recorder.setCamera(camera);
        try {
            // MediaRecorder needs sources set before the output format, and the format before
            // encoders, size and rates. If any setter throws, the remaining ones are skipped and
            // the method carries on. The bit rate is 3 * 1024 * 1024 = 3145728 bits per second.
            // The orientation hint is 270 degrees. The duration cap is 30000 ms.
            recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(640, 480);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(3 * 1024 * 1024);
            recorder.setOrientationHint(270);
            recorder.setMaxDuration(30000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // surfaceHolder must be non-null here. surfaceCreated and surfaceChanged set it.
        recorder.setPreviewDisplay(surfaceHolder.getSurface());

        // Set before the storage and path checks, so stopVideo still cleans up the recorder and
        // camera even when one of those checks returns early.
        recording = true;
        if (!hasStoragePermission()) {
            Log.e(TAG, "请开通读写权限");
            return;
        }

        videoPath = getSDPath();
        if (videoPath == null) {
            return;
        }
        // Builds the path <external storage>/anysign/anysignVideo.mp4, which is the same file
        // ReadFile reads. mkdir creates only the last directory.
        File fpath = new File(videoPath + "/anysign");
        if (!fpath.exists()) {
            fpath.mkdir();
        }
        videoPath = fpath + "/anysignVideo.mp4";

        File tmpvideo = new File(videoPath);
        // An existing file is deleted so each recording replaces the previous one. A directory
        // with that name is left in place.
        if (tmpvideo.exists()) {
            if (tmpvideo.isFile()) {
                tmpvideo.delete();
            }
        }

        // An IOException from prepare is only printed and recording stays true. Exceptions thrown
        // by start are not caught here.
        try {
            recorder.setOutputFile(videoPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while recording is true. It removes the timer, stops and releases the recorder,
     * then stops the preview and releases the camera. The next startVideo therefore reopens the
     * camera.
     */
    public void stopVideo() {
        if (recording) {
            handler.removeCallbacks(timerTask);

            if (recorder != null) {
                try {
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);
                    // Listeners and the preview surface are cleared before stop(). If stop()
                    // throws, for example on a very short clip, the recorder is still reset and
                    // released.
                    recorder.setPreviewDisplay(null);
                    recorder.stop();
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                } catch (Exception e) {
                    Log.i(TAG, Log.getStackTraceString(e));
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                }
            }
            // The camera is released after the recorder, because the recorder was using the
            // unlocked camera until stop.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }

            recording = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;

        initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Removes the timer here as well, because stopVideo removes it only while recording is
        // true. Clearing surfaceView makes getView return null.
        handler.removeCallbacks(timerTask);

        stopVideo();
        surfaceView = null;
        surfaceHolder = null;
    }

    /**
     * Both fields are initialized before the constructor body runs. The Handler binds to the
     * constructing thread's Looper, so the view must be built on a thread that has one.
     */
    Handler handler = new Handler();
    Runnable timerTask = new VideoRecordController(this);

}
