/*
 * One process-wide instance means only one recording can exist. The recorder field is the busy
 * flag: it is set only after a successful start and cleared first in finishRecording. Every way of
 * ending a recording (stopRecording, MediaRecorder's info and error callbacks, and the dialog's
 * button) meets in finishRecording under the instance lock. As a result, the bytes and
 * onStopRecording are delivered once per recording. The context is held only for the recording, so
 * that the cache file can be read, and is then dropped.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.android.R3.api.exceptions.FileManager;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

/**
 * Runs one VoiceRecorder at a time. The recording ends on stopRecording, on the AudioObj duration
 * limit, on the size limit or on a recorder error; the recorded bytes then go to the listener as
 * MEDIA_TYPE_AUDIO, followed by onStopRecording.
 */
public final class AudioRecorder implements MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener {

    /**
     * Name of the app-cache file that finishRecording reads back.
     */
    private static final String RECORD_FILE = "audioRecord";

    private static AudioRecorder instance;

    /**
     * May be null; every notification checks it first.
     */
    private OnRecordStatusListener listener;
    private VoiceRecorder recorder;
    private Context context;
    private AlertDialog recordingDialog;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false while another recording runs or when the microphone cannot be started; the
     * latter is reported to the listener as onPermissionDenied.
     */
    public synchronized boolean startRecording(Context context, AudioObj audioObj) {
        // A second start while a recording runs is refused, with no notification.
        if (recorder != null || context == null || audioObj == null) {
            return false;
        }
        this.context = context;
        VoiceRecorder voiceRecorder = new VoiceRecorder(context, audioObj);
        voiceRecorder.setOnInfoListener(this);
        voiceRecorder.setOnErrorListener(this);
        // Any failure in prepare or start releases the recorder and reaches the listener as
        // onPermissionDenied, whatever the real cause.
        try {
            voiceRecorder.prepare();
            voiceRecorder.start();
        } catch (Exception e) {
            AnySignLogger.e("audio recording could not start: " + e);
            voiceRecorder.release();
            if (listener != null) {
                listener.onPermissionDenied();
            }
            return false;
        }
        // Assigned only after a successful start, so a failed start leaves the instance idle.
        recorder = voiceRecorder;
        if (listener != null) {
            listener.onStartRecording();
        }
        // The dialog appears only for an activity that is not finishing.
        if (audioObj.isShowAudioUI() && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            showRecordingDialog((Activity) context);
        }
        return true;
    }

    /**
     * Returns false when no recording is running.
     */
    public synchronized boolean stopRecording(AudioObj audioObj) {
        if (recorder == null) {
            return false;
        }
        finishRecording();
        return true;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the duration and size limits end the recording; other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // The lock is taken, and the recorder checked again, because a stop call may already
            // have ended this recording.
            synchronized (this) {
                if (recorder != null) {
                    finishRecording();
                }
            }
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        AnySignLogger.e("audio recorder error " + what + "/" + extra);
        synchronized (this) {
            if (recorder != null) {
                finishRecording();
            }
        }
    }

    /**
     * Callers hold the instance lock and have checked that recorder is not null.
     */
    private void finishRecording() {
        VoiceRecorder voiceRecorder = recorder;
        // Cleared first so that a callback arriving during teardown sees no recording.
        recorder = null;
        if (recordingDialog != null) {
            if (recordingDialog.isShowing()) {
                recordingDialog.dismiss();
            }
            recordingDialog = null;
        }
        boolean stopped;
        try {
            // MediaRecorder.stop throws a RuntimeException when no data was recorded, for example
            // when stop comes right after start; the file is then not read.
            voiceRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            AnySignLogger.w("audio recording too short: " + e);
            stopped = false;
        }
        // The recorder is released whether or not stop succeeded.
        voiceRecorder.release();
        byte[] data = stopped
                ? FileManager.readBytesFromAppCache(context, RECORD_FILE, false) : null;
        context = null;
        if (listener != null) {
            // A missing or empty file skips onDataSaved, but onStopRecording is always sent.
            if (data != null && data.length > 0) {
                listener.onDataSaved(MediaType.MEDIA_TYPE_AUDIO, data);
            }
            listener.onStopRecording();
        }
    }

    private void showRecordingDialog(Activity activity) {
        recordingDialog = new AlertDialog.Builder(activity)
                .setTitle("录音")
                .setMessage("正在录音...")
                .setCancelable(false)
                .setPositiveButton("停止录音", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // stopRecording does not read its argument, so null is passed.
                        stopRecording(null);
                    }
                })
                .create();
        recordingDialog.show();
    }
}
