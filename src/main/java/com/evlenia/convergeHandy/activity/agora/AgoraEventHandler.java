/*
 * Logs five Agora engine events at info level under one tag: a successful channel join, a remote
 * user joining, a remote user going offline, and the first decoded frame of a remote video. It
 * keeps no state and touches no UI, so every callback only writes one log line.
 */
package com.evlenia.convergeHandy.activity.agora;

import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网引擎的全局回调：Application 创建 RtcEngine 时注册。
 * 通话中的界面变化由 VideoChatViewActivity 自己的回调处理，这里只记录引擎事件，便于排查通话问题。
 */
public class AgoraEventHandler extends IRtcEngineEventHandler {

    private static final String TAG = "AgoraEventHandler";

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.i(TAG, "加入频道成功 channel=" + channel + " uid=" + uid + " elapsed=" + elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.i(TAG, "用户加入 uid=" + uid + " elapsed=" + elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // reason is logged as the raw int the engine passes, without being mapped to text.
        Log.i(TAG, "用户离开 uid=" + uid + " reason=" + reason);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.i(TAG, "收到远端首帧 uid=" + uid + " " + width + "x" + height);
    }
}
