/*
 * BJCAAnySignBezierLine turns AAROUND into a round cap and null into a butt cap.
 */
package cn.org.bjca.anysign.core.core.graphics;

/**
 * How the ends of each stroke piece are drawn: AAROUND is an anti-aliased round cap.
 */
public enum BJCAAnySignStrokeCap {
    AAROUND
}
