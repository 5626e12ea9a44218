/*
 * There are three image kinds at ordinals 0 to 2, then the media kinds. Reordering or inserting
 * constants shifts both the ordinals and the derived MIME names.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Format of evidence and data items. The MIME type is built from the name ("MEDIA_MP4" gives
 * "media/mp4"); the media kinds take ordinals 3 to 12.
 */
public enum DataType {
    IMAGE_PNG,
    IMAGE_JPEG,
    IMAGE_GIF,
    MEDIA_AU,
    MEDIA_AIFF,
    MEDIA_WAVE,
    MEDIA_MIDI,
    MEDIA_MP4,
    MEDIA_M4V,
    MEDIA_3G2,
    MEDIA_3GP2,
    MEDIA_3GP,
    MEDIA_3GPP
}
