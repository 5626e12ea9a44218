// Stand-in for the TR card-scan camera screen (com.turui.bank.ocr.CaptureActivity): there is no camera here, so it says so and returns without a result.
package com.turui.bank.ocr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.idcard.TengineID;

/**
 * Scans a card with the camera and hands back a CardInfo ("cardinfo") with result
 * {@link #RESULT_SCAN_IDCAD_OK}, the frame in {@link #TakeBitmap}. No camera is available here: the
 * screen tells the user and finishes with RESULT_CANCELED and no data.
 */
public class CaptureActivity extends Activity {

    /** Kind of card to scan, set by the caller before starting this screen. */
    public static TengineID tengineID;
    /** The frame of the last successful scan. */
    public static Bitmap TakeBitmap;
    /** Result code of a successful scan. */
    public static final int RESULT_SCAN_IDCAD_OK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "相机不可用，无法扫描", Toast.LENGTH_SHORT).show();
        // No result intent is set and TakeBitmap stays untouched, so a caller waiting for
        // RESULT_SCAN_IDCAD_OK never gets it.
        setResult(RESULT_CANCELED);
        finish();
    }
}
