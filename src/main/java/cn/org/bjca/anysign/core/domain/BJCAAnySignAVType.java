/*
 * Two constants only; no data or behaviour is attached to either.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * Kind of evidence captured while signing: a photo or a video.
 */
public enum BJCAAnySignAVType {
    BJCAAnySign_AVType_PHOTO,
    BJCAAnySign_AVType_VIDEO
}
