// Stand-in for Agora RTC 3.x (io.agora.rtc): a local engine with no media service; calls succeed and joining a channel reports success to the handlers.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One engine per process, as in Agora 3.x: {@link #create} makes it or returns the existing one,
 * adding the given handler, and {@link #destroy()} drops it. There is no media service behind it:
 * every call returns 0 (success); {@link #joinChannel} reports onJoinChannelSuccess on the main
 * thread, and no remote user ever joins. When a log file is set, the engine writes one line per
 * call to it.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final long createdAt = SystemClock.elapsedRealtime();
    private String logFile;
    private String channel;

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new RtcEngine();
        }
        if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.log("destroy");
            instance.handlers.clear();
            instance.channel = null;
            instance = null;
        }
    }

    /** A view for a video stream; nothing is drawn into it since no stream arrives. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setLogFilter(int filter) {
        return 0;
    }

    public int setLogFile(String path) {
        logFile = path;
        log("setLogFile");
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        log("muteLocalAudioStream " + muted);
        return 0;
    }

    public int enableVideo() {
        log("enableVideo");
        return 0;
    }

    public int enableAudio() {
        log("enableAudio");
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        log("setVideoEncoderConfiguration " + config);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        log("setEnableSpeakerphone " + enabled);
        return 0;
    }

    public int switchCamera() {
        log("switchCamera");
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        log("setupLocalVideo");
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        log("setupRemoteVideo uid=" + (canvas == null ? 0 : canvas.uid));
        return 0;
    }

    /** Joins {@code channelName}; a uid of 0 gets one assigned. Success is reported on the main thread. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        final int localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        log("joinChannel " + channelName + " uid=" + localUid);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!channelName.equals(channel)) {
                    return;
                }
                int elapsed = (int) (SystemClock.elapsedRealtime() - createdAt);
                for (IRtcEngineEventHandler h : handlers) {
                    h.onJoinChannelSuccess(channelName, localUid, elapsed);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        log("leaveChannel " + channel);
        channel = null;
        return 0;
    }

    private void log(String line) {
        if (logFile == null) {
            return;
        }
        try {
            File f = new File(logFile);
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileWriter w = new FileWriter(f, true)) {
                w.write(System.currentTimeMillis() + " " + line + "\n");
            }
        } catch (IOException ignored) {
            // Logging is best effort, as in the engine's own log.
        }
    }
}
