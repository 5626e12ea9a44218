// Stand-in for the TR ID-card OCR engine (com.idcard): the fields read from an ID card.
package com.idcard;

public enum TFieldID {
    NAME,
    SEX,
    FOLK,
    BIRTHDAY,
    ADDRESS,
    NUM,
    ISSUE,
    PERIOD
}
