/*
 * The ordinals run from FACE_PHOTO_OF_SIGNER at 0 to SOUND_SIGNER_OTHER at 12; for example
 * VIDEO_SIGNER_ACTIVE uploads as 9 and SOUND_SIGNER_RETELL as 11. New constants must go at the
 * end.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Kind of an evidence item. For sound and video evidence the ordinal is the code that is uploaded,
 * so the order of the constants is part of the wire format.
 */
public enum BioType {
    FACE_PHOTO_OF_SIGNER,
    SIGNER_OTHER_CERTIFICATES,
    SIGNATURE_ACTION_PHOTO,
    SIGNATURE_SITE_ENVIRONMENT_PHOTO,
    OTHER_PHOTO,
    OTHER_TYPES_OF_EVIDENCE,
    PHOTO_SIGNER_IDENTITY_CARD_FRONT,
    PHOTO_SIGNER_IDENTITY_CARD_BACK,
    CURRENT_SIGNER_POSITION,
    VIDEO_SIGNER_ACTIVE,
    VIDEO_SIGNER_ACTIVE_OTHER,
    SOUND_SIGNER_RETELL,
    SOUND_SIGNER_OTHER
}
