// Stand-in for the TR ID-card OCR engine (com.idcard): which kind of card the engine reads.
package com.idcard;

public enum TengineID {
    /** Second-generation Chinese resident ID card. */
    TIDCARD2
}
