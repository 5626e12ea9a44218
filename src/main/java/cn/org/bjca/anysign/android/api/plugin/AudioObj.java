/*
 * Plain holder that startRecording receives with each call; by default a recording is limited to
 * 60 seconds and shows no dialog.
 */
package cn.org.bjca.anysign.android.api.plugin;

/**
 * Settings for one audio recording started through SignPluginAPI.startAudioRecording.
 */
public class AudioObj {

    /**
     * 最长录音时间，单位秒
     */
    private int maxDuration = 60;

    /**
     * 录音时是否显示录音界面
     */
    private boolean showAudioUI = false;

    public AudioObj() {
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isShowAudioUI() {
        return showAudioUI;
    }

    public void setShowAudioUI(boolean showAudioUI) {
        this.showAudioUI = showAudioUI;
    }
}
