/*
 * Declares calls only: setContext hands over the Android Context, audio has matching start and
 * stop calls while a photo is one takePicture call, and captured data is reported through the
 * OnRecordStatusListener set here.
 */
package cn.org.bjca.anysign.android.api.Interface;

import android.content.Context;

import cn.org.bjca.anysign.android.api.plugin.AudioObj;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;

/**
 * Evidence capture plug-in API: photos and audio recordings, reported through an
 * OnRecordStatusListener.
 */
public interface ISignPluginAPI {

    public void finalizeAPI();

    public String getAPIVersion();

    public void setContext(Context context);

    public void setOnRecordStatusListener(OnRecordStatusListener listener);

    public int startAudioRecording(AudioObj audioObj);

    public int stopAudioRecording();

    public int takePicture(PhotoObj photoObj);
}
