// Stand-in for Agora RTC 3.x engine callbacks (io.agora.rtc): a base class whose callbacks do nothing until overridden.
package io.agora.rtc;

/** Receives what the engine reports; subclasses override the callbacks they care about. */
public abstract class IRtcEngineEventHandler {

    /** The local user joined {@code channel} as {@code uid}. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** A remote user (or host) joined the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** A remote user left the channel or dropped offline. */
    public void onUserOffline(int uid, int reason) {
    }

    /** The first video frame of a remote user was decoded. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
