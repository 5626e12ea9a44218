// Stand-in for Agora RTC 3.x (io.agora.rtc): a local engine with no media service; calls succeed, joining a channel reports success, and a test's hook reports a remote user joining or leaving.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One engine per process, as in Agora 3.x: {@link #create} makes it or returns the existing one,
 * adding the given handler, and {@link #destroy()} drops it. There is no media service behind it:
 * every call returns 0 (success); {@link #joinChannel} reports onJoinChannelSuccess on the main
 * thread. Remote users join or leave only through {@link #remoteUserJoined} and
 * {@link #remoteUserLeft}, which stand for the service reporting them. A video "frame" is a solid
 * colour painted into the view of the canvas bound to its user: the camera's into the local
 * canvas, a joined remote user's into the canvas bound to that uid. When a log file is set, the
 * engine writes one line per call to it.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final long createdAt = SystemClock.elapsedRealtime();
    private String logFile;
    private String channel;
    private final Map<Integer, View> remoteViews = new HashMap<>();
    private final Set<Integer> remoteUsers = new HashSet<>();

    /** What the stand-in paints as a video frame: the local camera, a remote user's stream. */
    public static final int LOCAL_FRAME = 0xFF2E7D32;
    public static final int REMOTE_FRAME = 0xFF1565C0;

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
        // The filter is ignored here, while Agora's engine limits its log output by it.
        return 0;
    }

    public int setLogFile(String path) {
        // Later calls write one line each to this file; Agora's engine writes its own SDK log
        // there instead.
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
        if (canvas != null && canvas.view != null) {
            // A solid colour stands in for camera frames; Agora's engine renders the camera
            // preview into this view.
            canvas.view.setBackgroundColor(LOCAL_FRAME);
        }
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        log("setupRemoteVideo uid=" + (canvas == null ? 0 : canvas.uid));
        if (canvas != null && canvas.view != null) {
            remoteViews.put(canvas.uid, canvas.view);
            if (remoteUsers.contains(canvas.uid)) {
                canvas.view.setBackgroundColor(REMOTE_FRAME);
            }
        }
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
        // Success is always reported, whatever the token or app id; Agora's engine can instead
        // report an error when either is rejected.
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
        // No onLeaveChannel callback is posted here, while Agora's engine reports one after
        // leaving.
        channel = null;
        remoteUsers.clear();
        remoteViews.clear();
        return 0;
    }

    /**
     * Stand-in only: a remote user joins the channel the engine is in, as the service reports it:
     * onUserJoined, then the first frame of its video (painted into its canvas) and
     * onFirstRemoteVideoDecoded. Returns false when the engine is in no channel.
     */
    public static synchronized boolean remoteUserJoined(final int uid) {
        final RtcEngine e = instance;
        if (e == null || e.channel == null) {
            return false;
        }
        e.log("userJoined uid=" + uid);
        e.remoteUsers.add(uid);
        e.main.post(new Runnable() {
            @Override
            public void run() {
                int elapsed = (int) (SystemClock.elapsedRealtime() - e.createdAt);
                for (IRtcEngineEventHandler h : e.handlers) {
                    h.onUserJoined(uid, elapsed);
                }
                View view = e.remoteViews.get(uid);
                if (view != null) {
                    view.setBackgroundColor(REMOTE_FRAME);
                }
                for (IRtcEngineEventHandler h : e.handlers) {
                    // The size is always 960x720 here; Agora reports the decoded stream's actual
                    // width and height.
                    h.onFirstRemoteVideoDecoded(uid, 960, 720, elapsed);
                }
            }
        });
        return true;
    }

    /** Stand-in only: a remote user leaves the channel (reason 0, quit), as the service reports it. */
    public static synchronized boolean remoteUserLeft(final int uid) {
        final RtcEngine e = instance;
        if (e == null || e.channel == null || !e.remoteUsers.contains(uid)) {
            return false;
        }
        e.log("userOffline uid=" + uid);
        e.remoteUsers.remove(uid);
        e.remoteViews.remove(uid);
        e.main.post(new Runnable() {
            @Override
            public void run() {
                for (IRtcEngineEventHandler h : e.handlers) {
                    h.onUserOffline(uid, 0);
                }
            }
        });
        return true;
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
