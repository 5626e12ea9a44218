/*
 * Extends the base configuration singleton with manifest checks, size conversions and one getter
 * per bundled image. getInstance casts the base class's instance, so it throws ClassCastException
 * unless that instance was created as a ConfigManager. The permission and activity checks ask
 * PackageManager once and cache their lists until clearBuffer drops them. The conversions rest on
 * the inherited fitPxSize, which getDeviceDensity treats as a multiple of 160 dpi.
 */
package cn.org.bjca.anysign.android.api.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import cn.org.bjca.anysign.android.api.core.CommentActivity;
import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;

/**
 * The API layer's configuration: the shared BJCAAnySignConfigManager singleton plus the art of the
 * comment and plugin screens, unit conversions, the server certificate and the manifest checks.
 */
public class ConfigManager extends BJCAAnySignConfigManager {

    /**
     * Name of a string resource looked up in the host package at run time; an app without it gets
     * null from getServerCert.
     */
    private static final String SERVER_CERT = "anysign_server_cert";
    /**
     * Image file names handed to the inherited getDrawable, one per getter below; changing a name
     * changes what that getter returns.
     */
    private static final String OK = "blue_btn_n.png";
    private static final String OK_P = "blue_btn_p.png";
    private static final String CANCEL = "red_btn_n.png";
    private static final String CANCEL_P = "red_btn_p.png";
    private static final String PEN = "pen_btn_n.png";
    private static final String PEN_P = "pen_btn_p.png";
    private static final String ERASER = "markPen_btn_n.png";
    private static final String ERASER_P = "markPen_btn_p.png";
    private static final String DELETE = "delete_btn.png";
    private static final String DELETE_P = "delete_btn_p.png";
    private static final String DELETE_PHONE = "delete_btn_square.png";
    private static final String GRID_DELETE = "clear_btn.png";
    private static final String GRID_DELETE_P = "clear_btn_p.png";
    private static final String SCROLL_UP = "scroll_up_n.png";
    private static final String SCROLL_UP_P = "scroll_up_p.png";
    private static final String SCROLL_DOWN = "scroll_down_n.png";
    private static final String SCROLL_DOWN_P = "scroll_down_p.png";
    private static final String SINGLE_BACKGROUND = "supersign_background.png";
    private static final String MULTIPLE_BACKGROUND = "supersign_signbackground.png";
    private static final String DOODLE_FRAME = "supersign_across_mi_bj.png";
    private static final String TEXT_BACKGROUND = "supersign_cor_horizon.png";
    private static final String SCROLL_BACKGROUND = "supersign_cor_vertical.png";
    /**
     * A dp is 1/160 inch and a point 1/72 inch, so one dp is 72/160 = 0.45 pt.
     */
    private static final float PX_TO_PT = 72f / 160f;

    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Compared with each declared activity's fully qualified name, so the host manifest must list
     * these SDK classes.
     */
    private static final String[] REQUIRED_ACTIVITIES = {
            SignatureActivity.class.getName(),
            CommentActivity.class.getName(),
            CameraActivity.class.getName(),
    };

    private ArrayList<String> unsupportedPermissions;
    private ArrayList<String> undeclaredActivities;

    public ConfigManager(Context context) {
        super(context);
    }

    public static ConfigManager getInstance(Context context) {
        return (ConfigManager) BJCAAnySignConfigManager.getInstance(context);
    }

    @Override
    public void clearBuffer() {
        super.clearBuffer();
        unsupportedPermissions = null;
        undeclaredActivities = null;
    }

    /**
     * Computed once and then returned as the same list object, so a caller changing it changes the
     * cache. Missing permissions keep REQUIRED_PERMISSIONS order: a manifest requesting only
     * INTERNET and CAMERA gives ACCESS_NETWORK_STATE, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE.
     */
    public ArrayList<String> getUnsupportedPermissions() {
        if (unsupportedPermissions == null) {
            ArrayList<String> declared = new ArrayList<>();
            PackageInfo info = getPackageInfo(PackageManager.GET_PERMISSIONS);
            if (info != null && info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    declared.add(permission);
                }
            }
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                if (!declared.contains(permission)) {
                    missing.add(permission);
                }
            }
            unsupportedPermissions = missing;
        }
        return unsupportedPermissions;
    }

    /**
     * Same scheme for activities: computed once, and the same list returned on each call until
     * clearBuffer.
     */
    public ArrayList<String> getUndeclaredActivities() {
        if (undeclaredActivities == null) {
            ArrayList<String> declared = new ArrayList<>();
            PackageInfo info = getPackageInfo(PackageManager.GET_ACTIVITIES);
            if (info != null && info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    declared.add(activity.name);
                }
            }
            ArrayList<String> missing = new ArrayList<>();
            for (String activity : REQUIRED_ACTIVITIES) {
                if (!declared.contains(activity)) {
                    missing.add(activity);
                }
            }
            undeclaredActivities = missing;
        }
        return undeclaredActivities;
    }

    /**
     * Returns null, after printing the stack trace, when PackageManager knows no package of that
     * name; both checks then report every required item missing.
     */
    private PackageInfo getPackageInfo(int flags) {
        try {
            return myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getServerCert() {
        Resources resources = myContext.getResources();
        // getIdentifier returns 0 when no such resource exists, hence the null; a found value is
        // trimmed of surrounding whitespace.
        int id = resources.getIdentifier(SERVER_CERT, "string", myContext.getPackageName());
        if (id == 0) {
            return null;
        }
        return resources.getString(id).trim();
    }

    /**
     * Divides by fitPxSize and adds 0.5 before truncating, which rounds half up for non-negative
     * input: 76 px at a scale of 1.5 is 50.67 + 0.5, giving 51 dp.
     */
    public int pixelToDp(int px) {
        return (int) (px / fitPxSize + 0.5f);
    }

    /**
     * Converts to dp and then to points: 90 px at scale 2 is 45 dp, times 0.45 is 20.25, and
     * adding 0.5 truncates to 20 pt.
     */
    public int pixelToPt(int px) {
        return (int) (px / fitPxSize * PX_TO_PT + 0.5f);
    }

    /**
     * Below 7 inches the size is used as given, otherwise it is scaled by fitPxSize; 100 at scale
     * 1.5 gives 150 on a larger device. Either way the cast truncates.
     */
    public int getFitPxSize(float screenUiSize) {
        return (int) (isBelow7InchDevice() ? screenUiSize : screenUiSize * fitPxSize);
    }

    /**
     * Three cases: devices of 7 inches or more, or below 160 dpi, use dipToPixel; smaller ones
     * from 160 to 239 dpi keep size unchanged; at 240 dpi and above size grows only by the square
     * root of the scale, so 20 at scale 3 (480 dpi) becomes 34.
     */
    public int getFlexablePxSize(int size) {
        int dpi = getDeviceDensity();
        if (!isBelow7InchDevice() || dpi < 160) {
            return dipToPixel(size);
        }
        if (dpi < 240) {
            return size;
        }
        return (int) (size * Math.sqrt(fitPxSize));
    }

    /**
     * fitPxSize times 160, rounded: a scale of 1.5 gives 240 and 2.625 gives 420.
     */
    public int getDeviceDensity() {
        return Math.round(fitPxSize * 160);
    }

    public int getSystemBarHeight() {
        Resources resources = myContext.getResources();
        // Reads the framework's status_bar_height dimension; getIdentifier gives 0 when it is
        // absent and the height falls back to 24 dp.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return dipToPixel(24);
    }

    public int getAppUsableAreaHeight() {
        return getScreenHeightPixals() - getSystemBarHeight();
    }

    public Drawable getOK() {
        return getDrawable(OK);
    }

    public Drawable getOKP() {
        return getDrawable(OK_P);
    }

    public Drawable getCancel() {
        return getDrawable(CANCEL);
    }

    public Drawable getCancelP() {
        return getDrawable(CANCEL_P);
    }

    public Drawable getPen() {
        return getDrawable(PEN);
    }

    public Drawable getPenP() {
        return getDrawable(PEN_P);
    }

    public Drawable getEraser() {
        return getDrawable(ERASER);
    }

    public Drawable getEraserP() {
        return getDrawable(ERASER_P);
    }

    public Drawable getDelete() {
        return getDrawable(DELETE);
    }

    public Drawable getDeleteP() {
        return getDrawable(DELETE_P);
    }

    public Drawable getDelete_ph() {
        return getDrawable(DELETE_PHONE);
    }

    public Drawable getGridDelete() {
        return getDrawable(GRID_DELETE);
    }

    public Drawable getGridDeleteP() {
        return getDrawable(GRID_DELETE_P);
    }

    public Drawable getScrollUp() {
        return getDrawable(SCROLL_UP);
    }

    public Drawable getScrollUpPressed() {
        return getDrawable(SCROLL_UP_P);
    }

    public Drawable getScrollDown() {
        return getDrawable(SCROLL_DOWN);
    }

    public Drawable getScrollDownPressed() {
        return getDrawable(SCROLL_DOWN_P);
    }

    public Drawable getSingleBackground() {
        return getDrawable(SINGLE_BACKGROUND);
    }

    public Drawable getMultipleBackground() {
        return getDrawable(MULTIPLE_BACKGROUND);
    }

    public Drawable getDoodleFrameWork() {
        return getDrawable(DOODLE_FRAME);
    }

    public Drawable getTextBackground() {
        return getDrawable(TEXT_BACKGROUND);
    }

    public Drawable getMultiBackgroundScroll() {
        return getDrawable(SCROLL_BACKGROUND);
    }
}
