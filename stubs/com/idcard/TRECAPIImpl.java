// Stand-in for the TR ID-card OCR engine (com.idcard.TRECAPIImpl, native and licensed): the engine starts but has no recognizer, so it reads no field.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * The OCR engine handle. The native recognizer is not available here: the calls follow the
 * engine's order (start up, choose the card kind, load an image, recognize, read fields, clear up)
 * and report TR_OK where a step is possible, but recognition finds no text, so every field reads
 * as "". The handle is Serializable because the app passes it to the scan screen in an Intent.
 */
public class TRECAPIImpl implements Serializable {

    private boolean started;
    private TengineID engine;
    private transient Bitmap image;

    /** The licence time key; there is none here. */
    public String TR_GetEngineTimeKey() {
        return "";
    }

    public TStatus TR_StartUP(Context context, String timeKey) {
        started = true;
        return TStatus.TR_OK;
    }

    public TStatus TR_SetParam(TParam param, int value) {
        return started ? TStatus.TR_OK : TStatus.TR_FAIL;
    }

    public TStatus TR_SetSupportEngine(TengineID engineId) {
        if (!started || engineId == null) {
            return TStatus.TR_FAIL;
        }
        engine = engineId;
        return TStatus.TR_OK;
    }

    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        if (!started || bitmap == null) {
            return TStatus.TR_FAIL;
        }
        image = bitmap;
        return TStatus.TR_OK;
    }

    /** Recognizes the loaded image; with no recognizer nothing is found. */
    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    public TStatus TR_FreeImage() {
        image = null;
        return TStatus.TR_OK;
    }

    /** All text read from the last image. */
    public String TR_GetOCRStringBuf() {
        return "";
    }

    /** The text read for {@code field} from the last image. */
    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return "";
    }

    public TStatus TR_ClearUP() {
        started = false;
        engine = null;
        image = null;
        return TStatus.TR_OK;
    }
}
