/*
 * Singleton that measures the display, sorts the device into a size class, and loads PNG drawables
 * from zip archives in the app assets, scaled for the screen density. getInstance creates or
 * reuses the one instance, switches it to the application context and recomputes metrics through
 * updateMetrics. updateMetrics also sets the density, the decode options and the class that the
 * loaders and scaling helpers read. Loaders keep each decoded drawable under its file name behind
 * a SoftReference, so memory pressure can drop entries and the next call decodes them again.
 * release drops both contexts, after which a context must be set again before metrics can be read.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DrawableCache {

    /**
     * Class threshold for the loaders and scaling helpers: classes 0 and 1 count as small and take
     * the small-device paths, class 2 takes density scaling.
     */
    private static int modeSmall = 1;
    private static int modeLarge = 2;
    private static final int baseDensity = 160;
    private static final float scaleRatio = 0.45f;

    private static final String roundPenCapFile = "aa_round_pen_cap.png";
    private static final String bubbleFile = "bubble.png";
    private static final String backgroundFile = "supersign_background.png";
    private static final String signBackgroundFile = "supersign_signbackground.png";
    private static final String cancelFile = "supersign_cancel.png";
    private static final String saveFile = "supersign_save.png";
    private static final String deleteBtnFile = "delete_btn.png";
    private static final String deleteBtnSquareFile = "delete_btn_square.png";
    private static final String penFile = "supersign_pen.png";
    private static final String crossMiBjFile = "supersign_across_mi_bj.png";
    private static final String horizonCorFile = "supersign_cor_horizon.png";
    private static final String verticalCorFile = "supersign_cor_vertical.png";
    private static final String blueBtnNormalFile = "blue_btn_n.png";
    private static final String blueBtnPressedFile = "blue_btn_p.png";
    private static final String clearBtnFile = "clear_btn.png";
    private static final String markPenBtnNormalFile = "markPen_btn_n.png";
    private static final String markPenBtnPressedFile = "markPen_btn_p.png";
    private static final String penBtnNormalFile = "pen_btn_n.png";
    private static final String penBtnPressedFile = "pen_btn_p.png";
    private static final String redBtnNormalFile = "red_btn_n.png";
    private static final String redBtnPressedFile = "red_btn_p.png";

    /**
     * The single shared instance; getExistingInstance dereferences it, so getInstance must have
     * created it first.
     */
    private static DrawableCache instance;
    private static int instanceCount = 0;

    private Context context;
    private Context savedContext;
    private HashMap<String, SoftReference<Drawable>> drawableCache;
    private SoftReference<Bitmap> cachedBitmap;
    private SoftReference<Bitmap> spareBitmap;
    private String primaryTag;
    private String secondaryTag;
    private Object extraData;
    private boolean needsRefresh = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * 0 for diagonals under 6 inches, 1 for 6 to 7.5 inches, 2 above 7.5; set by updateMetrics or
     * setDeviceClass.
     */
    private int deviceClass = 2;
    private int screenDensity = 0;
    private float density = 1.0f;
    /**
     * Square root of density, used by scaleByDensity for small devices at 240 dpi and above.
     */
    private double densityScale = 1.0;
    /**
     * Built in updateMetrics or setDensity with the source at 160 dpi and the target at the screen
     * dpi, so decoded bitmaps are scaled to the screen.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * Top of the window's visible frame, written by WindowFrameUpdater; it stays -1 until that
     * runnable has run.
     */
    int statusBarTop = -1;

    private DrawableCache(Context context) {
        this.context = context.getApplicationContext();
        this.updateMetrics();
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Pixel-count threshold; 1280 by 720 gives 921600, which is below it.
     */
    private boolean isHighResolution() {
        return (this.screenWidth * this.screenHeight) >= 2073600;
    }

    private boolean isSmallDevice() {
        return this.deviceClass <= 1;
    }

    private int getStatusBarTop() {
        return statusBarTop;
    }

    /**
     * Does not create the instance; it only recomputes metrics when restoreContext has flagged
     * them stale.
     */
    private static DrawableCache getExistingInstance() {
        if (instance.needsRefresh) {
            instance.updateMetrics();
        }
        return instance;
    }

    /**
     * Each call, even on an existing instance, swaps in the application context of a non-null
     * argument and recomputes the metrics; a null argument on the first call throws inside the
     * constructor.
     */
    private static DrawableCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache(context);
                }
            }
        }

        if (context != null) {
            instance.context = context.getApplicationContext();
        }

        instance.updateMetrics();
        return instance;
    }

    private int getScreenWidth() {
        return this.screenWidth;
    }

    private int getHeightPixels() {
        return this.screenHeight;
    }

    // 屏幕高度减去状态栏顶部偏移
    private int getContentHeight() {
        // Before WindowFrameUpdater runs, statusBarTop is -1, so this returns screenHeight plus
        // one.
        return this.screenHeight - this.statusBarTop;
    }

    private int getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * Reads the platform's status_bar_height dimension. Without a context, with no such resource
     * or on NotFoundException, it falls back to 48 dip, which is 96 pixels at density 2.0.
     */
    private int getStatusBarHeight() {
        if (this.context != null) {
            try {
                Resources resources = this.context.getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return this.dipToPx(48);
    }

    private float getDensity() {
        return this.density;
    }

    private int getScreenDensity() {
        return this.screenDensity;
    }

    private int getDeviceClass() {
        return this.deviceClass;
    }

    private Bitmap getCachedBitmap() {
        return this.cachedBitmap != null ? this.cachedBitmap.get() : null;
    }

    private Object getExtraData() {
        return this.extraData;
    }

    private float scaleDimension(float value) {
        return this.density * value;
    }

    /**
     * Inverse of dipToPx plus one, truncated: 100 at density 2.0 gives 51.
     */
    private int scaleDownInt(int value) {
        return (int) ((float) value / this.density + 1.0F);
    }

    /**
     * Like scaleDownInt but multiplied by 0.45 before adding one: 100 at density 2.0 gives
     * 100/2*0.45+1 = 23.5, truncated to 23.
     */
    private int scaleLegacy(int value) {
        return (int) ((float) value / this.density * 0.45f + 1.0F);
    }

    /**
     * Class 2 always converts dip to pixels. Small classes keep the value from 160 up to 240 dpi
     * and convert below 160. At 240 dpi and above they multiply by densityScale: 100 at 480 dpi
     * (density 3, scale about 1.732) gives 173.
     */
    private int scaleByDensity(int value) {
        int dpi = this.screenDensity;
        if (this.deviceClass > modeSmall) {
            return this.dipToPx(value);
        } else {
            if (160 <= dpi && dpi < 240) {
                return value;
            } else if (dpi <= 160) {
                return this.dipToPx(value);
            } else {
                return (int) ((double) value * this.densityScale);
            }
        }
    }

    /**
     * Small classes pass pixels through unchanged; class 2 treats the value as dip.
     */
    private int scalePixels(int px) {
        return this.deviceClass <= modeSmall ? px : this.dipToPx(px);
    }

    private float scaleFloat(float value) {
        return this.deviceClass <= modeSmall ? value : this.density * value;
    }

    /**
     * Adds 0.5 before truncating, so positive results round to nearest: 7 dip at density 1.5 is
     * 10.5, giving 11.
     */
    private int dipToPx(int dip) {
        return (int) ((float) dip * this.density + 0.5F);
    }

    /**
     * Returns the cached drawable if its soft reference still holds one. Otherwise it reads the
     * entry from the core data archive and builds a nine-patch, using decodeOptions only on class
     * 2 devices. A missing entry or asset returns null and caches nothing.
     */
    private Drawable loadNinePatch(String filename) {
        try {
            SoftReference<Drawable> cachedRef = this.drawableCache.get(filename);
            if (cachedRef != null) {
                Drawable cached = cachedRef.get();
                if (cached != null) {
                    return cached;
                }
            }

            byte[] data = this.readZipEntry("BJCAAnySignSignatureCore.data", filename);
            if (data == null) {

                return null;
            } else {
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                Drawable drawable;
                if (this.context != null) {
                    if (this.deviceClass <= modeSmall) {
                        drawable = NinePatchDrawable.createFromResourceStream(this.context.getResources(), null, stream, null, null);
                    } else {
                        drawable = NinePatchDrawable.createFromResourceStream(this.context.getResources(), null, stream, null, this.decodeOptions);
                    }
                } else {
                    // Without a context, createFromStream gets no resources or decode options.
                    drawable = NinePatchDrawable.createFromStream(stream, null);
                }

                this.drawableCache.put(filename, new SoftReference<Drawable>(drawable));
                return drawable;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup and caching as loadNinePatch, but decodes a plain bitmap. Small classes decode
     * with null options, which are the platform defaults; class 2 uses decodeOptions, so the image
     * is scaled from 160 dpi to the screen.
     */
    private Drawable loadBitmapDrawable(String filename) {
        try {
            SoftReference<Drawable> cachedRef = this.drawableCache.get(filename);
            if (cachedRef != null) {
                Drawable cached = cachedRef.get();
                if (cached != null) {
                    return cached;
                }
            }

            byte[] data = this.readZipEntry("BJCAAnySignSignatureCore.data", filename);
            if (data == null) {
                return null;
            } else {
                BitmapDrawable drawable = null;
                BitmapFactory.Options options = this.decodeOptions;
                if (this.context != null) {
                    if (this.deviceClass <= modeSmall) {
                        drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length, options));
                    }
                } else if (this.deviceClass <= modeSmall) {
                    drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, null));
                } else {
                    drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, options));
                }

                this.drawableCache.put(filename, new SoftReference<Drawable>(drawable));
                return drawable;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as loadBitmapDrawable except that entries come from the XSSP.data archive; both share
     * drawableCache, so a file name cached by either loader is returned by both.
     */
    private Drawable loadXspDrawable(String filename) {
        try {
            SoftReference<Drawable> cachedRef = this.drawableCache.get(filename);
            if (cachedRef != null) {
                Drawable cached = cachedRef.get();
                if (cached != null) {
                    return cached;
                }
            }

            byte[] data = this.readZipEntry("XSSP.data", filename);
            if (data == null) {
                return null;
            } else {
                BitmapDrawable drawable = null;
                BitmapFactory.Options options = this.decodeOptions;
                if (this.context != null) {
                    if (this.deviceClass <= modeSmall) {
                        drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length, options));
                    }
                } else if (this.deviceClass <= modeSmall) {
                    drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, null));
                } else {
                    drawable = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, options));
                }

                this.drawableCache.put(filename, new SoftReference<Drawable>(drawable));
                return drawable;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True for 20 to 39 and for 200 to 399, inclusive; 40 and 199 are false.
     */
    private static boolean isReservedRange(int value) {
        return value >= 20 && value <= 39 || value >= 200 && value <= 399;
    }

    /**
     * Opens the asset as a zip stream and scans entries in order, copying the first whose name
     * matches exactly in 1024-byte chunks, and returns null when none matches. A missing asset
     * throws IOException to the caller.
     */
    private byte[] readZipEntry(String zipFile, String entryName) throws IOException {
        InputStream assetInput = this.context.getAssets().open(zipFile);
        ZipInputStream zipInput = new ZipInputStream(assetInput);
        byte[] buffer = new byte[1024];
        byte[] result = null;

        ZipEntry entry;
        while ((entry = zipInput.getNextEntry()) != null) {
            if (entry.getName().equals(entryName)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                int readLength;
                while ((readLength = zipInput.read(buffer, 0, 1024)) != -1) {
                    bos.write(buffer, 0, readLength);
                }

                bos.flush();
                result = bos.toByteArray();
                // Stopping at the first match means a later entry with the same name is never
                // read.
                break;
            }
        }

        zipInput.close();
        return result;
    }

    /**
     * Returns the live StateListDrawable cached under this key, or stores and returns a new empty
     * one; the cached value is cast, so the key must not be one the file loaders use.
     */
    private StateListDrawable getStateDrawable(String key) {
        SoftReference<Drawable> ref = this.drawableCache.get(key);
        StateListDrawable stateList;
        if (ref != null) {
            stateList = (StateListDrawable) ref.get();
            if (stateList != null) {
                return stateList;
            }
        }

        stateList = new StateListDrawable();
        this.drawableCache.put(key, new SoftReference<Drawable>(stateList));
        return stateList;
    }

    /**
     * Clearing the old reference drops it without recycling the bitmap; only clearCache and
     * release recycle.
     */
    private void cacheBitmap(Bitmap bmp) {
        if (this.cachedBitmap != null) {
            this.cachedBitmap.clear();
        }

        this.cachedBitmap = new SoftReference<Bitmap>(bmp);
    }

    private void setExtraData(Object data) {
        this.extraData = data;
    }

    private void saveContext() {
        this.savedContext = this.context;
    }

    /**
     * Restores the context saved by saveContext and marks metrics stale, so refreshIfNeeded or
     * getExistingInstance recompute them lazily. saveContext must have run first, because a null
     * context makes that update fail.
     */
    private void restoreContext() {
        this.context = this.savedContext;
        this.needsRefresh = true;
    }

    private void setContext(Context context) {
        this.context = context.getApplicationContext();
        this.updateMetrics();
    }

    /**
     * Overrides density, densityScale and decode options from a given dpi without touching
     * deviceClass or screen size, and the next updateMetrics replaces them; 320 dpi gives density
     * 2.0 and densityScale about 1.414.
     */
    private void setDensity(int dpi) {
        this.screenDensity = dpi;
        this.density = (float) dpi / 160.0F;
        this.densityScale = Math.pow(this.density, 0.5);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = 160;
        opts.inScreenDensity = dpi;
        opts.inTargetDensity = dpi;
        this.decodeOptions = opts;
    }

    /**
     * Recomputes everything from the default display: pixel size, physical diagonal from xdpi and
     * ydpi, device class, density and decode options. Example: 1080 by 1920 at 400 dpi on both
     * axes is 2.7 by 4.8 inches, a diagonal near 5.51, so class 0.
     */
    private void updateMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        double wInches = (double) ((float) this.screenWidth / metrics.xdpi);
        double hInches = (double) ((float) this.screenHeight / metrics.ydpi);
        double diagonal = Math.sqrt(Math.pow(wInches, 2.0) + Math.pow(hInches, 2.0));
        int deviceClass;
        // Two named device models skip the diagonal test and always get class 1.
        if (!"GIONEE GN5007".equals(Build.MODEL) && !"GIONEE GN5007L".equals(Build.MODEL)) {
            if (diagonal > 7.5) {
                deviceClass = 2;
            } else if (diagonal < 6.0) {
                deviceClass = 0;
            } else {
                deviceClass = 1;
            }
        } else {
            deviceClass = 1;
        }

        this.deviceClass = deviceClass;
        this.screenDensity = metrics.densityDpi;
        this.density = (float) this.screenDensity / 160.0F;
        this.densityScale = Math.pow(this.density, 0.5);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = 160;
        opts.inScreenDensity = this.screenDensity;
        opts.inTargetDensity = this.screenDensity;
        this.decodeOptions = opts;
        // The frame is only known after layout, so reading it is posted to the content view
        // instead of done here.
        if (this.context instanceof Activity) {
            Window window = ((Activity) this.context).getWindow();
            View contentView = window.findViewById(android.R.id.content);
            contentView.post(new WindowFrameUpdater(this, window));
        }

        this.needsRefresh = false;
    }

    /**
     * Replaces the map instead of clearing it, so drawables decoded under the old metrics are no
     * longer returned.
     */
    private void reset() {
        this.updateMetrics();
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * The bitmap is recycled and its reference nulled only if the bitmap is still reachable; an
     * already-cleared reference is left in place.
     */
    private void clearCache() {
        if (this.drawableCache != null) {
            this.drawableCache.clear();
        }

        if (this.cachedBitmap != null) {
            Bitmap bmp = this.cachedBitmap.get();
            if (bmp != null) {
                bmp.recycle();
                this.cachedBitmap = null;
            }
        }
    }

    /**
     * Does what clearCache does and then drops both contexts; metrics cannot be updated again
     * until setContext or getInstance supplies a context.
     */
    private void release() {
        if (this.drawableCache != null) {
            this.drawableCache.clear();
        }

        if (this.cachedBitmap != null) {
            Bitmap bmp = this.cachedBitmap.get();
            if (bmp != null) {
                bmp.recycle();
                this.cachedBitmap = null;
            }
        }

        this.context = null;
        this.savedContext = null;
    }

    private void setDeviceClass(int deviceClass) {
        this.deviceClass = deviceClass;
    }

    private void refreshIfNeeded() {
        if (this.needsRefresh) {
            this.updateMetrics();
        }

    }

    /**
     * Casts toward zero: 2.9 gives 2 and -2.9 gives -2.
     */
    private static final int floatToInt(float value) {
        return (int) value;
    }

    /**
     * Only the bubble is built as a nine-patch; every other asset getter below goes through
     * loadBitmapDrawable.
     */
    private Drawable loadBubble() {
        return this.loadNinePatch("bubble.png");
    }

    private Drawable loadRoundPenCap() {
        return this.loadBitmapDrawable("aa_round_pen_cap.png");
    }

    private Drawable loadBackground() {
        return this.loadBitmapDrawable(backgroundFile);
    }

    private Drawable loadPenBtnPressed() {
        return this.loadBitmapDrawable(penBtnPressedFile);
    }

    private Drawable loadSignBackground() {
        return this.loadBitmapDrawable(signBackgroundFile);
    }

    private Drawable loadCancel() {
        return this.loadBitmapDrawable(cancelFile);
    }

    private Drawable loadSave() {
        return this.loadBitmapDrawable(saveFile);
    }

    private Drawable loadDeleteBtn() {
        return this.loadBitmapDrawable(deleteBtnFile);
    }

    private Drawable loadDeleteBtnSquare() {
        return this.loadBitmapDrawable(deleteBtnSquareFile);
    }

    private Drawable loadPen() {
        return this.loadBitmapDrawable(penFile);
    }

    private Drawable loadCrossMiBj() {
        return this.loadBitmapDrawable(crossMiBjFile);
    }

    private Drawable loadHorizonCor() {
        return this.loadBitmapDrawable(horizonCorFile);
    }

    private Drawable loadVerticalCor() {
        return this.loadBitmapDrawable(verticalCorFile);
    }

    private Drawable loadBlueBtnNormal() {
        return this.loadBitmapDrawable(blueBtnNormalFile);
    }

    private Drawable loadBlueBtnPressed() {
        return this.loadBitmapDrawable(blueBtnPressedFile);
    }

    private Drawable loadClearBtn() {
        return this.loadBitmapDrawable(clearBtnFile);
    }

    private Drawable loadMarkPenBtnNormal() {
        return this.loadBitmapDrawable(markPenBtnNormalFile);
    }

    private Drawable loadMarkPenBtnPressed() {
        return this.loadBitmapDrawable(markPenBtnPressedFile);
    }

    private Drawable loadPenBtnNormal() {
        return this.loadBitmapDrawable(penBtnNormalFile);
    }

    private Drawable loadRedBtnNormal() {
        return this.loadBitmapDrawable(redBtnNormalFile);
    }

    private Drawable loadRedBtnPressed() {
        return this.loadBitmapDrawable(redBtnPressedFile);
    }
}
