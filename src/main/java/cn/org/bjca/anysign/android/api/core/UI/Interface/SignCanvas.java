/*
 * Only setPenMode and setEraserMode are abstract; every other method has a default. The defaults
 * of each same-job pair call each other, so an implementation must override at least one name of
 * every pair it may be asked for, or the call recurses until StackOverflowError.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The writing surface inside a signing panel. The white board and the character pad name the same
 * jobs differently; each pair below answers through whichever of its two names the surface
 * implements.
 */
public interface SignCanvas extends ScrollControl {

    void setPenMode();

    void setEraserMode();

    default Bitmap renderBitmap(int unitWidth, int unitHeight, int countInLine, String commitment) {
        return renderSignature(unitWidth, unitHeight, countInLine, commitment);
    }

    default Bitmap renderSignature(int unitWidth, int unitHeight, int countInLine, String commitment) {
        return renderBitmap(unitWidth, unitHeight, countInLine, commitment);
    }

    default boolean hasStrokes() {
        return requestSignature();
    }

    default boolean requestSignature() {
        return hasStrokes();
    }

    default void clearPage() {
        clearCells();
    }

    default void clearCells() {
        clearPage();
    }

    default void onPageReset() {
        resetCells();
    }

    default void resetCells() {
        onPageReset();
    }

    default Bitmap getBitmap() {
        return getResultBitmap();
    }

    default Bitmap getResultBitmap() {
        return getBitmap();
    }

    default void scaleDimensions() {
        initSizes();
    }

    default void initSizes() {
        scaleDimensions();
    }

    /**
     * Defaults: recognition is requested and touch is on, while saveHintSerial does nothing.
     */
    default boolean requestRecognize() {
        return true;
    }

    default boolean isTouchEnabled() {
        return true;
    }

    default void saveHintSerial() {
    }

    /**
     * Posts an invalidate, which works from any thread, only when the implementer is a View;
     * otherwise nothing happens.
     */
    default void refreshContent() {
        if (this instanceof View) {
            ((View) this).postInvalidate();
        }
    }
}
