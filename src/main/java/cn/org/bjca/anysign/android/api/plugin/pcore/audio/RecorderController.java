/*
 * Lets a caller start and stop playback and ask how long the recording lasts.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.audio;

/**
 * Playback of the last recording.
 */
public interface RecorderController {

    void play();

    int getDuration();

    void stopPlayback();
}
