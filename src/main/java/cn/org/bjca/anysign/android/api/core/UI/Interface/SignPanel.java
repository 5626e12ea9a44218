/*
 * Declares five abstract methods, none with a default, and a nested holder for one character
 * cell's size and the count per line.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * A comment-signing panel: its handwritten result and the region each character takes in it.
 */
public interface SignPanel {

    /**
     * Public mutable fields with no checks, matching the unitWidth, unitHeight and countInLine
     * arguments of SignCanvas.renderBitmap.
     */
    class CaptureRegion {

        public int unitWidth;
        public int unitHeight;
        public int countInLine;

        public CaptureRegion(int unitWidth, int unitHeight, int countInLine) {
            this.unitWidth = unitWidth;
            this.unitHeight = unitHeight;
            this.countInLine = countInLine;
        }
    }

    boolean hasSignature();

    Bitmap getSignBitmap();

    void clearContent();

    void scaleDimensions();

    void refreshContent();
}
