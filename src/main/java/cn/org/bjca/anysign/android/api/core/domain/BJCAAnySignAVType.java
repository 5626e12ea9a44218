/*
 * Two kinds, photo and video; the enum carries no data, and the mapping is done where it is read.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Kind of evidence a signature object asks for while signing; SignatureActivity turns it into the
 * core board's own type.
 */
public enum BJCAAnySignAVType {
    BJCAAnySign_AVType_PHOTO,
    BJCAAnySign_AVType_VIDEO
}
