// Stand-in for the TR ID-card OCR engine (com.idcard): extra engine settings.
package com.idcard;

public enum TParam {
    /** Also cut out the portrait photo. */
    T_SET_HEADIMG
}
