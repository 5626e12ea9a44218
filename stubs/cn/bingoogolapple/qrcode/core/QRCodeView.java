// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): the scanner view; the stand-in has no camera or decoder.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A dark preview area with the scan frame over it. There is no camera here: startCamera
 * reports to the delegate that the camera could not be opened; a code the scanner reads reaches
 * the delegate through decoded, as the decoder would hand it over.
 */
public abstract class QRCodeView extends FrameLayout {
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean destroyed;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Would open the camera preview; the stand-in has none and tells the delegate so. */
    public void startCamera() {
        Log.w("QRCodeView", "stand-in: no camera preview or decoder");
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            }
        });
    }

    /** Would close the camera preview; the stand-in has none open. */
    public void stopCamera() {
    }

    /** Shows the scan frame; spotting itself needs the camera. */
    public void startSpotAndShowRect() {
        scanBoxView.setShowRect(true);
    }

    /** The scanner reads a code held before it (a run hands over the decoded text, as the decoder would). */
    public void decoded(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && delegate != null) {
                    delegate.onScanQRCodeSuccess(text);
                }
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
        delegate = null;
    }

    public interface Delegate {
        /** A code was read. */
        void onScanQRCodeSuccess(String result);

        /** The surroundings became too dark (true) or light enough again (false). */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }
}
