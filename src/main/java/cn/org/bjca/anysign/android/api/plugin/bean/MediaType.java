/*
 * AudioRecorder sends MEDIA_TYPE_AUDIO together with the recorded file's bytes.
 */
package cn.org.bjca.anysign.android.api.plugin.bean;

/**
 * Kind of media handed to OnRecordStatusListener.onDataSaved.
 */
public enum MediaType {
    MEDIA_TYPE_PHOTO,
    MEDIA_TYPE_AUDIO
}
