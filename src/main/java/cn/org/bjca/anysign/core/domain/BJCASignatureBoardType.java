/*
 * Three constants only; this enum itself keeps no word-count threshold between the single page and
 * the multiword board.
 */
package cn.org.bjca.anysign.core.domain;

/**
 * Layout of the single signature board. The word-number type picks the single page for short
 * names and the multiword board for long ones.
 */
public enum BJCASignatureBoardType {
    BJCAAnySignSinglePageType,
    BJCAAnySignMultiwordType,
    BJCAAnySignWordNumberTransformType
}
