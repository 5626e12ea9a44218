/*
 * Builds a handwritten-signature input screen and returns it to the caller through
 * getMySingleView. showSignatureDialog picks one of two layouts from the signature object's camera
 * flag, board type and name length: a landscape single-page board, or a portrait board where the
 * name is written one character at a time. Each layout creates the touch view that records strokes
 * as text lines of x,y,width,time. confirm either starts online recognition or copies the recorded
 * strokes into the signature object's point string, then notifies the confirm listener and closes
 * the host activity. The static fields (host activity, recognition error count and switches, title
 * emphasis scale) are shared by every instance.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.video.AnysignVideoView;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.SignatureInputCallbacks;
import cn.org.bjca.anysign.core.core.bezierline.BJCAAnySignBezierLine;
import cn.org.bjca.anysign.core.core.graphics.BJCAAnySignStrokeCap;
import cn.org.bjca.anysign.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;
import cn.org.bjca.anysign.core.util.NavigationBarUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 单页及多字签名输入板视图
 */
public class BJCAAnySignAbsSingleInputApi extends View implements BJCAAnySignISingleInputApi, SignatureInputCallbacks {


    /**
     * Board mode values. MODE_QUAD and MODE_FOUR hold the same value, so a switch on these
     * constants could not list both as separate cases.
     */
    private static final int MODE_SINGLE = 1;

    private static final int MODE_MULTI = 2;

    private static final int MODE_TRIPLE = 3;

    private static final int MODE_QUAD = 4;

    private static final int MODE_FIVE = 5;

    private static final int MODE_SIX = 6;

    private static final int MODE_FOUR = 4;
    private static final int DEFAULT_DELAY_MS = 1000;

    /**
     * Failed-recognition counter shared by all instances. confirm compares it with the signature
     * object's ocrErrorTime, and both showSignatureDialog and setHasCustomSignature reset it to
     * zero.
     */
    static int ocrErrorCount;
    private static final int MIN_PREVIEW_SIZE = 100;
    /**
     * Relative size of the emphasised part of the title. Every layout builder writes it (1.2, 1.3
     * or 1.5 by device class) before building its title spans. Because it is static, the builder
     * that ran last decides the value for every instance.
     */
    private static float titleScale = 1.5f;

    /**
     * Becomes true only inside confirm, after the point string has been stored and before the
     * listener's onConfirm runs, so a listener that reads it during onConfirm already sees true.
     */
    public boolean isConfirmed = false;

    /**
     * Host activity that finishAndClose finishes. It is nulled right after, so a second close does
     * not call finish again.
     */
    private static Activity myActivity;

    /**
     * Gate for the recognition branch of confirm. Nothing in this class clears it, and
     * setHasCustomSignature sets it back to true.
     */
    static boolean openDistinguish = true;

    /**
     * Besides storing the flag, this turns recognition back on and zeroes the shared error count.
     * A new custom-signature session therefore starts with its full number of recognition
     * attempts, whatever earlier sessions used.
     */
    public static void setHasCustomSignature(boolean hasCustomSignature2) {
        hasCustomSignature = hasCustomSignature2;
        openDistinguish = true;
        ocrErrorCount = 0;

    }
    /**
     * Must be called before the board closes for finishAndClose to finish anything. With no
     * activity set, closing only releases the touch view and hides the permission dialog.
     */
    public static void setMyActivity(Activity myActivity2) {
        myActivity = myActivity2;
    }

    /**
     * Board size set by adjustViewDip. The layout builders derive nearly every margin, font size
     * and row height from these two values, so adjustViewDip must run before any builder.
     */
    private int viewHeight;
    private int viewWidth;
    private int screenWidth;
    private int screenHeight;
    private int contentWidth;
    private int contentHeight;
    /**
     * Height of the character input row in the per-character layout: 18% of screen height on small
     * devices and 11% on others.
     */
    private int inputHeight;
    /**
     * 90% of the display width; used as the width of the per-character layout's title.
     */
    private int titleWidth;
    private LinearLayout singleLayout;
    AnysignVideoView videoView;
    Preview cameraPreview;
    BaseCameraAgent cameraAgent;
    Bitmap cachedBitmap;
    /**
     * Created at most once per instance by the permission-dialog methods. showDialog shows it
     * again and dissDialog hides it.
     */
    private AlertDialog permissionDialog;
    private AlertDialog.Builder permissionDialogBuilder;
    private Thread videoDataThread;
    private TextView titleTextView;
    private LinearLayout multiwordLayout;
    Context context;
    private int extraSpace;
    /**
     * The three handlers are created in the constructor with this view. touchDistinguish sends
     * message 2 to networkHandler when no network is available.
     */
    Handler uiHandler;
    Handler ocrHandler;
    /**
     * Records strokes and exposes them as a point string and as bitmaps. Each layout builder
     * replaces it, and finalizeAPI destroys it unless it holds a custom signature.
     */
    BJCAAnySignCmd526TouchViewForApi touchView;
    BJCAAnySignSignatureObj signatureObj;
    private BJCAAnySignConfigManager configManager;
    private static boolean hasCustomSignature;
    TextView hintText;
    BJCAAnySignCustomizedEditText inputEditText;
    /**
     * Name written one character at a time in the per-character layout. The builder reads its
     * first character, so it must hold at least one character.
     */
    CharSequence signName;
    String pendingText;
    Handler networkHandler;
    /**
     * Starts at 40 and is replaced by the real name length when the per-character layout is built.
     */
    int signLength;
    long lastTouchTime;
    BJCAAnySignOnConfirmListener confirmListener;

    boolean hasPreview;

    /**
     * One stroke string per page in the per-character layout, each made of x,y,width,time lines.
     * confirm shifts later pages to the right, moves them into resultStrokes, and then clears this
     * list.
     */
    List<String> pageStrokes;
    /**
     * Collects the shifted page strokes. confirm joins its whole content, in order, into the
     * signature object's point string.
     */
    private List<String> resultStrokes;
    /**
     * Volatile so that a write from one thread is seen by the others. It starts true.
     */
    volatile boolean running;
    int currentIndex;
    /**
     * Recognition worker. touchDistinguish checks isAlive on it so that no second worker starts
     * while the first is still running and no progress dialog is showing.
     */
    Thread touchDistinguishThread;
    /**
     * Spinner shared by the video-read and recognition starters. Whether it is showing is the
     * first thing both starters check.
     */
    ProgressDialog progressDialog;

    /**
     * Sets defaults and creates the three handlers. It keeps the signature object only if it has
     * the expected type, so callers must pass that type: the pen colour and size are read from it
     * at the end. The config manager must be fetched before adjustViewDip, which reads screen
     * sizes from it. The touch view built here spans the configured full screen; the layout
     * builders later replace it with one sized to their drawing area.
     */
    public BJCAAnySignAbsSingleInputApi(Context context2, Object signatureObj2) {
        super(context2);
        this.isConfirmed = false;
        // Placeholder length until a per-character layout replaces it with the name length.
        this.signLength = 40;
        this.lastTouchTime = 0;
        this.hasPreview = false;
        this.pageStrokes = new ArrayList<String>();
        this.resultStrokes = new ArrayList<String>();
        this.running = true;
        this.currentIndex = 0;
        this.uiHandler = new InputMessageHandler(this);
        this.ocrHandler = new DistinguishResultHandler(this);
        this.networkHandler = new VideoResultHandler(this);
        this.context = context2;
        if (signatureObj2 instanceof BJCAAnySignSignatureObj) {
            this.signatureObj = (BJCAAnySignSignatureObj) signatureObj2;
        }
        this.configManager = BJCAAnySignConfigManager.getInstance(context2);
        this.configManager.checkNeedReConfig();
        adjustViewDip();
        try {
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, this.configManager.getScreenWidthPixals(), this.configManager.getScreenHeightPixals(), true, 1, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Pen colour and size are copied onto every new touch view. A touch view created later by
        // a builder gets them again in the same way.
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
    }



    /**
     * Repeats the constructor's setup for a new context and signature object. It does not reset
     * the default fields or the handlers; it only re-reads the config, resizes the board and
     * recreates the touch view.
     */
    private void initialize(Context context2, Object signatureObj2) {
        this.context = context2;
        if (signatureObj2 instanceof BJCAAnySignSignatureObj) {
            this.signatureObj = (BJCAAnySignSignatureObj) signatureObj2;
        }
        this.configManager = BJCAAnySignConfigManager.getInstance(context2);
        this.configManager.checkNeedReConfig();
        adjustViewDip();
        try {
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, this.configManager.getScreenWidthPixals(), this.configManager.getScreenHeightPixals(), true, 1, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
    }

    /**
     * Scales the bitmaps of a span and of the span after it to the touch view's input area, then
     * passes both to setImagePreview. A null span passes null for its side. Each span's drawable
     * must be a BitmapDrawable or the cast throws. Scaling uses filtering and makes new bitmaps on
     * every call, so frequent calls allocate two area-sized bitmaps each time.
     */
    void updateAdjacentSpans(BJCAAnySignTaggedImageSpan span, BJCAAnySignTaggedImageSpan nextSpan) {
        this.touchView.setImagePreview(span == null ? null
                        : Bitmap.createScaledBitmap(((BitmapDrawable) span.getDrawable()).getBitmap(), this.touchView.INPUT_AREA_WIDTH,
                        this.touchView.INPUT_AREA_HEIGHT, true),
                nextSpan != null
                        ? Bitmap.createScaledBitmap(((BitmapDrawable) nextSpan.getDrawable()).getBitmap(), this.touchView.INPUT_AREA_WIDTH,
                        this.touchView.INPUT_AREA_HEIGHT, true) : null);
    }

    /**
     * Shows the camera-permission prompt at most once per instance. It does nothing if the camera
     * permission is granted (0 is PERMISSION_GRANTED) or if a builder already exists from an
     * earlier call. The negative button goes to CameraPermissionClickListener and the positive one
     * to PermissionSettingsClickListener. It always returns 0.
     */
    private int showCameraPermissionDialog() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0 || this.permissionDialogBuilder != null) {
            return 0;
        }
        this.permissionDialogBuilder = new AlertDialog.Builder(this.context);
        this.permissionDialogBuilder.setTitle("请打开相机权限!");
        this.permissionDialogBuilder.setNegativeButton("取消", new CameraPermissionClickListener(this));
        this.permissionDialogBuilder.setPositiveButton("设置", new PermissionSettingsClickListener(this));
        this.permissionDialog = this.permissionDialogBuilder.show();
        return 0;
    }

    /**
     * Builds the same prompt as showCameraPermissionDialog but skips the permission check. It
     * therefore appears even when the camera is allowed, still at most once per instance because
     * of the builder guard.
     */
    private void showPermissionDialog() {
        if (this.permissionDialogBuilder == null) {
            this.permissionDialogBuilder = new AlertDialog.Builder(this.context);
            this.permissionDialogBuilder.setTitle("请打开相机权限!");
            this.permissionDialogBuilder.setNegativeButton("取消", new CameraPermissionClickListener(this));
            this.permissionDialogBuilder.setPositiveButton("设置", new PermissionSettingsClickListener(this));
            this.permissionDialog = this.permissionDialogBuilder.show();
        }
    }

    /**
     * The offsets are inclusive, and the end must be positive and inside the title. Example: with
     * a 10-character title, from 2 and to 5 passes, and callers colour characters 2 to 5 with an
     * exclusive end of 6. From 0 with to 0 fails because the end must be above zero, so a span can
     * never cover only the first character.
     */
    private static boolean hasTitleSpan(BJCAAnySignSignatureObj signatureInfo) {
        return (signatureInfo.titleSpanFromOffset >= 0 && signatureInfo.titleSpanFromOffset <= signatureInfo.titleSpanToOffset && signatureInfo.titleSpanToOffset < signatureInfo.title.length() && signatureInfo.titleSpanToOffset > 0);
    }

    /**
     * Builds the landscape single-page board into singleLayout. The result is a column of three
     * parts: a grey header with the two text buttons, a white frame holding the title, the touch
     * view and any camera or video preview, and a grey bottom bar with the clear button. Before
     * any view is built, the window goes full screen and the orientation is forced to landscape
     * (0), so context must be an Activity or the casts throw.
     */
    private void buildSinglePageLayout() {
        ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) this.context).setRequestedOrientation(0);
        int cameraHeight;
        int titlePaddingTop;
        int mTitleFontSize;
        int mPenPaddingSize;
        int paddingLarge;
        int cancelMargin;
        int toolbarHeight;
        int singleStrokeContainerHeight;
        // Small devices get a taller header (11.73% of view height) and a 72% drawing area. Larger
        // devices get 8.33% and 82.03%. The camera preview and the drawing area share the same
        // height. Example: on a small device with viewHeight 1080, the header is 126 px, the
        // drawing area 777 px, and the bottom bar takes the rest.
        if (this.configManager.isBelow7InchDevice()) {
            cameraHeight = (int) (viewHeight * 0.72);
            titleScale = 1.3f;
            titlePaddingTop = this.configManager.getFitPxSize((int) (viewHeight * 0.05));
            mTitleFontSize = this.configManager.getFitPxSize(14);
            mPenPaddingSize = this.configManager.getFitPxSize(20);
            cancelMargin = this.configManager.getFitPxSize((int) (viewWidth * 0.04));
            toolbarHeight = (int) (viewHeight * 0.1173);
            singleStrokeContainerHeight = (int) (viewHeight * 0.72);
            // gesture navigation without a navigation bar gets a wider right margin
            if (!NavigationBarUtils.hasNavigationBar(context) && Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                paddingLarge = this.configManager.getFitPxSize((int) (viewWidth * 0.06));
            } else {
                paddingLarge = cancelMargin;
            }
        } else {
            cameraHeight = (int) (viewHeight * 0.8203);
            titleScale = 1.2f;
            titlePaddingTop = this.configManager.getFitPxSize((int) (viewHeight * 0.01));
            mTitleFontSize = this.configManager.getFitPxSize(11);
            mPenPaddingSize = this.configManager.getFitPxSize(16);
            // On larger devices one fitted margin of 2% of the view width serves both the left
            // cancel button and the elements on the right.
            paddingLarge = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            singleStrokeContainerHeight = (int) (viewHeight * 0.8203);
            toolbarHeight = (int) (viewHeight * 0.0833);
            cancelMargin = paddingLarge;
        }
        // The frame stacks its children in the order they are added: title first, then the touch
        // view, then the preview layer. The preview is therefore drawn above the strokes and can
        // take touches over its own area.
        FrameLayout drawbordFrameLayout = new FrameLayout(this.context);
        drawbordFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
        // The fitted bottom padding keeps the frame's lowest strip free of children.
        drawbordFrameLayout.setPadding(0, 0, 0, this.configManager.getFitPxSize(20));
        drawbordFrameLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout mPreviewRelativeLayout = new RelativeLayout(this.context);
        mPreviewRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.singleLayout = new LinearLayout(this.context);
        this.singleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.singleLayout.setOrientation(LinearLayout.VERTICAL);
        // A null title adds no title view at all, so the touch view sits at the top of the frame.
        if (this.signatureObj.title != null) {
            TextView mTextViewTitle = new TextView(this.context);
            mTextViewTitle.setPadding(0, titlePaddingTop, 0, 0);
            mTextViewTitle.setTextSize(mTitleFontSize);
            // Only this second setTextSize call takes effect. The title size is the fitted value
            // of 18 in scaled pixels, whatever the device class.
            mTextViewTitle.setTextSize(this.configManager.getFitPxSize(18));
            mTextViewTitle.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTextViewTitle.setGravity(Gravity.CENTER);
            mTextViewTitle.setTextColor(Color.parseColor("#9C9C9C"));
            SpannableString ss = new SpannableString(this.signatureObj.title);
            // Android span ends are exclusive and the signature object's end offset is inclusive,
            // hence the +1 on each of the three spans. All three spans cover the same characters.
            if (hasTitleSpan(this.signatureObj)) {
                ss.setSpan(new RelativeSizeSpan(titleScale), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextViewTitle.setText(ss);
            drawbordFrameLayout.addView(mTextViewTitle);
        }
        // needsPhotoPreview also runs the permission prompt as a side effect, so every call site
        // may prompt. The builder guard in showCameraPermissionDialog keeps it to one dialog.
        if (needsPhotoPreview()) {
            this.cameraPreview = new Preview(this.context, viewWidth, cameraHeight, true, 100);
            // View.post defers face detection until the preview is attached and its message queue
            // runs, which is after this builder returns.
            this.cameraPreview.post(new FaceDetectionStarter(this));
            this.cameraPreview.setCameraCallback(new CameraInitCallback(this));
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A preview width of 0 means default placement: bottom-right, a quarter of the view
            // width wide, with height set by the screen aspect ratio. Example: a 1920 px view on a
            // 1920x1080 screen gives a ratio of about 1.78, a width of 480 and a height of 270,
            // with the right margin equal to paddingLarge.
            if (this.signatureObj.getCameraPreviewWidth() == 0) {
                previewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                previewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                float ratio = ((float) screenWidth) / ((float) screenHeight);
                previewParams.width = viewWidth / 4;
                previewParams.height = (int) (((float) previewParams.width) / ratio);
                previewParams.rightMargin = paddingLarge;
            } else {
                // A non-zero width gives a square preview of that size, placed by left and top
                // margins from the signature object. No alignment rules are added, so it is
                // positioned from the top-left corner of the preview layer.
                previewParams.width = this.signatureObj.getCameraPreviewWidth();
                previewParams.height = this.signatureObj.getCameraPreviewWidth();
                previewParams.leftMargin = this.signatureObj.getCameraPreview_X();
                previewParams.topMargin = this.signatureObj.getCameraPreview_Y();
            }
            this.cameraPreview.setLayoutParams(previewParams);
            mPreviewRelativeLayout.addView(this.cameraPreview);
            if (!needsPhotoPreview()) {
                this.cameraPreview.setVisibility(View.INVISIBLE);
            }
            // The camera agent is created only after the preview has its layout params and parent,
            // and it wraps that same preview.
            this.cameraAgent = new PreviewCameraAgent(this, this.cameraPreview);
        }
        // The video container is added to the preview layer only when the video view supplies a
        // view. The dialog listener is attached either way and receives the container.
        if (needsVideoPreview()) {
            this.videoView = new AnysignVideoView(this.context, this.signatureObj.VideoMsg, this.signatureObj.VideoTime);
            RelativeLayout videoPreviewRelativeLayout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams previewParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The video container follows the same default and custom placement rules as the photo
            // preview, using the same signature-object values.
            if (this.signatureObj.getCameraPreviewWidth() == 0) {
                previewParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                previewParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                float ratio2 = ((float) screenWidth) / ((float) screenHeight);
                previewParams2.width = viewWidth / 4;
                previewParams2.height = (int) (((float) previewParams2.width) / ratio2);
                previewParams2.rightMargin = paddingLarge;
            } else {
                previewParams2.width = this.signatureObj.getCameraPreviewWidth();
                previewParams2.height = this.signatureObj.getCameraPreviewWidth();
                previewParams2.leftMargin = this.signatureObj.getCameraPreview_X();
                previewParams2.topMargin = this.signatureObj.getCameraPreview_Y();
            }
            videoPreviewRelativeLayout.setLayoutParams(previewParams2);
            if (this.videoView.getView() != null) {
                videoPreviewRelativeLayout.addView(this.videoView.getView());
                mPreviewRelativeLayout.addView(videoPreviewRelativeLayout);
            }
            this.videoView.setOnDialogListener(new VideoDialogListener(this, videoPreviewRelativeLayout));
        }
        try {
            // Replaces the constructor's full-screen touch view with one sized to the view width
            // and the drawing height. Unlike the constructor, this builder rethrows construction
            // errors, so a failure here aborts the layout.
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, viewWidth, cameraHeight, true, 1, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            throw t;
        }
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
        drawbordFrameLayout.addView(this.touchView);
        drawbordFrameLayout.addView(mPreviewRelativeLayout);
        TextView clearScreenTextView = new TextView(this.context);
        TextView cancelTextView = new TextView(this.context);
        ImageButton deleteImageButton = new ImageButton(this.context);
        // The text button on the right of the header is vertically centred and kept paddingLarge
        // away from the right edge.
        RelativeLayout.LayoutParams confirmlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmlLayoutParams.setMargins(0, 0, paddingLarge, 0);
        // The clear button is 1.87% by 3.33% of the view and centred in a holder of 7% by 10%.
        // Example: for a 1920x1080 view the button is 35x35 px inside a 134x108 holder.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (viewWidth * 0.0187), (int) (viewHeight * 0.0333));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The cancel label's left margin is cancelMargin, which on small devices can differ from
        // the right-hand margin.
        cancelLayoutParams.setMargins(cancelMargin, 0, 0, 0);
        clearScreenTextView.setLayoutParams(confirmlLayoutParams);
        deleteImageButton.setLayoutParams(buttonParams);
        cancelTextView.setLayoutParams(cancelLayoutParams);
        RelativeLayout topHeaderRelative = new RelativeLayout(this.context);
        topHeaderRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topHeaderRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        topHeaderRelative.addView(clearScreenTextView);
        topHeaderRelative.addView(cancelTextView);
        clearScreenTextView.setText("确认");
        clearScreenTextView.setTextColor(Color.parseColor("#008CE6"));
        cancelTextView.setText("取消");
        cancelTextView.setTextColor(Color.parseColor("#FF5454"));
        deleteImageButton.setBackground(this.configManager.getRowClearBtn());
        // Both labels use mPenPaddingSize as their text size: 20 fitted on small devices and 16 on
        // others.
        clearScreenTextView.setTextSize(mPenPaddingSize);
        cancelTextView.setTextSize(mPenPaddingSize);
        RelativeLayout bottomLineRelative = new RelativeLayout(this.context);
        bottomLineRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomLineRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        RelativeLayout mPenRelativeLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams signatureParams3 = new RelativeLayout.LayoutParams((int) (viewWidth * 0.07), (int) (viewHeight * 0.1));
        signatureParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        signatureParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        signatureParams3.setMargins(0, 0, paddingLarge, 0);
        mPenRelativeLayout.setLayoutParams(signatureParams3);
        mPenRelativeLayout.addView(deleteImageButton);
        bottomLineRelative.addView(mPenRelativeLayout);
        // One listener serves all four controls and tells them apart by the references passed in.
        // The holder and the button inside it both get the listener, so touches in the holder
        // around the small button also reach it.
        OnTouchListener buttonListener = new ButtonTouchListener(this, clearScreenTextView, mPenRelativeLayout, deleteImageButton, cancelTextView);
        clearScreenTextView.setOnTouchListener(buttonListener);
        cancelTextView.setOnTouchListener(buttonListener);
        mPenRelativeLayout.setOnTouchListener(buttonListener);
        deleteImageButton.setOnTouchListener(buttonListener);
        // The header and the drawing frame get fixed heights. The bottom bar's height of -1
        // (MATCH_PARENT) lets it fill whatever height remains in the column.
        this.singleLayout.addView(topHeaderRelative, viewWidth, toolbarHeight);
        this.singleLayout.addView(drawbordFrameLayout, viewWidth, singleStrokeContainerHeight);
        this.singleLayout.addView(bottomLineRelative, viewWidth, -1);
    }

    /**
     * Builds the same single-page board as buildSinglePageLayout, with the same sizes, colours,
     * controls and listeners. The difference is that it leaves the window flags and screen
     * orientation unchanged, so the host must already be in a suitable orientation.
     */
    private void buildSinglePageLayoutAlt() {
        int width = viewWidth;
        // A local that shadows the field of the same name. Here it is the drawing and camera
        // height (72% or 82.03% of view height), not the field's 60% of screen height.
        int contentHeight;
        int titlePaddingTop;
        int mTitleFontSize;
        int mPenPaddingSize;
        int toolbarButtonSize;
        int cancelMargin;
        int toolbarHeight;
        int singleStrokeContainerHeight;
        // The device-class split and its ratios are the same as in the full-screen builder. The
        // values are only renamed: toolbarButtonSize plays the part of paddingLarge.
        if (this.configManager.isBelow7InchDevice()) {
            contentHeight = (int) (viewHeight * 0.72);
            titleScale = 1.3f;
            titlePaddingTop = this.configManager.getFitPxSize((int) (viewHeight * 0.05));
            mTitleFontSize = this.configManager.getFitPxSize(14);
            mPenPaddingSize = this.configManager.getFitPxSize(20);
            cancelMargin = this.configManager.getFitPxSize((int) (viewWidth * 0.04));
            toolbarHeight = (int) (viewHeight * 0.1173);
            singleStrokeContainerHeight = (int) (viewHeight * 0.72);
            // gesture navigation without a navigation bar gets a wider right margin
            if (!NavigationBarUtils.hasNavigationBar(context) && Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                toolbarButtonSize = this.configManager.getFitPxSize((int) (viewWidth * 0.06));
            } else {
                toolbarButtonSize = cancelMargin;
            }
        } else {
            contentHeight = (int) (viewHeight * 0.8203);
            titleScale = 1.2f;
            titlePaddingTop = this.configManager.getFitPxSize((int) (viewHeight * 0.01));
            mTitleFontSize = this.configManager.getFitPxSize(11);
            mPenPaddingSize = this.configManager.getFitPxSize(16);
            toolbarButtonSize = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            singleStrokeContainerHeight = (int) (viewHeight * 0.8203);
            toolbarHeight = (int) (viewHeight * 0.0833);
            cancelMargin = toolbarButtonSize;
        }
        FrameLayout drawbordFrameLayout = new FrameLayout(this.context);
        // Sized with the local width, which equals viewWidth, so the frame matches the full-screen
        // builder's frame.
        drawbordFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(width, viewHeight));
        drawbordFrameLayout.setPadding(0, 0, 0, this.configManager.getFitPxSize(20));
        drawbordFrameLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout mPreviewRelativeLayout = new RelativeLayout(this.context);
        mPreviewRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.singleLayout = new LinearLayout(this.context);
        this.singleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.singleLayout.setOrientation(LinearLayout.VERTICAL);
        if (this.signatureObj.title != null) {
            TextView mTextViewTitle = new TextView(this.context);
            mTextViewTitle.setPadding(0, titlePaddingTop, 0, 0);
            mTextViewTitle.setTextSize(mTitleFontSize);
            mTextViewTitle.setTextSize(this.configManager.getFitPxSize(18));
            mTextViewTitle.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTextViewTitle.setGravity(Gravity.CENTER);
            mTextViewTitle.setTextColor(Color.parseColor("#9C9C9C"));
            SpannableString ss1 = new SpannableString(this.signatureObj.title);
            if (hasTitleSpan(this.signatureObj)) {
                ss1.setSpan(new RelativeSizeSpan(titleScale), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextViewTitle.setText(ss1);
            drawbordFrameLayout.addView(mTextViewTitle);
        }
        if (needsPhotoPreview()) {
            // The preview is sized from the local width and the local content height, so it
            // matches the drawing area below it.
            this.cameraPreview = new Preview(this.context, width, contentHeight, true, 100);
            this.cameraPreview.post(new FaceDetectionStarter(this));
            this.cameraPreview.setCameraCallback(new CameraInitCallback(this));
            RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (this.signatureObj.getCameraPreviewWidth() == 0) {
                previewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                previewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                float ratio = ((float) screenWidth) / ((float) screenHeight);
                previewParams.width = width / 4;
                previewParams.height = (int) (((float) previewParams.width) / ratio);
                previewParams.rightMargin = toolbarButtonSize;
            } else {
                previewParams.width = this.signatureObj.getCameraPreviewWidth();
                previewParams.height = this.signatureObj.getCameraPreviewWidth();
                previewParams.leftMargin = this.signatureObj.getCameraPreview_X();
                previewParams.topMargin = this.signatureObj.getCameraPreview_Y();
            }
            this.cameraPreview.setLayoutParams(previewParams);
            mPreviewRelativeLayout.addView(this.cameraPreview);
            if (!needsPhotoPreview()) {
                this.cameraPreview.setVisibility(View.INVISIBLE);
            }
            this.cameraAgent = new PreviewCameraAgent(this, this.cameraPreview);
        }
        if (needsVideoPreview()) {
            this.videoView = new AnysignVideoView(this.context, this.signatureObj.VideoMsg, this.signatureObj.VideoTime);
            RelativeLayout videoPreviewRelativeLayout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams previewParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (this.signatureObj.getCameraPreviewWidth() == 0) {
                previewParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                previewParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                float ratio2 = ((float) screenWidth) / ((float) screenHeight);
                previewParams2.width = width / 4;
                previewParams2.height = (int) (((float) previewParams2.width) / ratio2);
                previewParams2.rightMargin = toolbarButtonSize;
            } else {
                previewParams2.width = this.signatureObj.getCameraPreviewWidth();
                previewParams2.height = this.signatureObj.getCameraPreviewWidth();
                previewParams2.leftMargin = this.signatureObj.getCameraPreview_X();
                previewParams2.topMargin = this.signatureObj.getCameraPreview_Y();
            }
            videoPreviewRelativeLayout.setLayoutParams(previewParams2);
            if (this.videoView.getView() != null) {
                videoPreviewRelativeLayout.addView(this.videoView.getView());
                mPreviewRelativeLayout.addView(videoPreviewRelativeLayout);
            }
            this.videoView.setOnDialogListener(new VideoDialogListener(this, videoPreviewRelativeLayout));
        }
        try {
            // Rethrows construction errors, as the full-screen builder does. The local content
            // height sizes the drawing area.
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, width, contentHeight, true, 1, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            throw t;
        }
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
        drawbordFrameLayout.addView(this.touchView);
        drawbordFrameLayout.addView(mPreviewRelativeLayout);
        TextView clearScreenTextView = new TextView(this.context);
        TextView cancelTextView = new TextView(this.context);
        ImageButton deleteImageButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams confirmlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmlLayoutParams.setMargins(0, 0, toolbarButtonSize, 0);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams((int) (viewWidth * 0.0187), (int) (viewHeight * 0.0333));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams cancelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelLayoutParams.setMargins(cancelMargin, 0, 0, 0);
        clearScreenTextView.setLayoutParams(confirmlLayoutParams);
        deleteImageButton.setLayoutParams(buttonParams);
        cancelTextView.setLayoutParams(cancelLayoutParams);
        RelativeLayout topHeaderRelative = new RelativeLayout(this.context);
        topHeaderRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topHeaderRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        topHeaderRelative.addView(clearScreenTextView);
        topHeaderRelative.addView(cancelTextView);
        clearScreenTextView.setText("确认");
        clearScreenTextView.setTextColor(Color.parseColor("#008CE6"));
        cancelTextView.setText("取消");
        cancelTextView.setTextColor(Color.parseColor("#FF5454"));
        deleteImageButton.setBackground(this.configManager.getRowClearBtn());
        clearScreenTextView.setTextSize(mPenPaddingSize);
        cancelTextView.setTextSize(mPenPaddingSize);
        RelativeLayout bottomLineRelative = new RelativeLayout(this.context);
        bottomLineRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomLineRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        RelativeLayout mPenRelativeLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams signatureParams3 = new RelativeLayout.LayoutParams((int) (viewWidth * 0.07), (int) (viewHeight * 0.1));
        signatureParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        signatureParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        signatureParams3.setMargins(0, 0, toolbarButtonSize, 0);
        mPenRelativeLayout.setLayoutParams(signatureParams3);
        mPenRelativeLayout.addView(deleteImageButton);
        bottomLineRelative.addView(mPenRelativeLayout);
        OnTouchListener buttonListener = new ButtonTouchListener(this, clearScreenTextView, mPenRelativeLayout, deleteImageButton, cancelTextView);
        clearScreenTextView.setOnTouchListener(buttonListener);
        cancelTextView.setOnTouchListener(buttonListener);
        mPenRelativeLayout.setOnTouchListener(buttonListener);
        deleteImageButton.setOnTouchListener(buttonListener);
        // The column is assembled in the same order as the full-screen builder: header, drawing
        // frame, then a filler bar that takes the remaining height.
        this.singleLayout.addView(topHeaderRelative, viewWidth, toolbarHeight);
        this.singleLayout.addView(drawbordFrameLayout, viewWidth, singleStrokeContainerHeight);
        this.singleLayout.addView(bottomLineRelative, viewWidth, -1);
    }


    /**
     * Builds the portrait per-character board into multiwordLayout. The user draws one character
     * at a time while a faint hint behind the drawing area shows which character comes next, and
     * finished characters collect in the input field. The rows from top to bottom are: the action
     * bar, the title, a divider, the input row, a 1x1 focus holder, the drawing frame and a grey
     * filler. The window goes full screen and the orientation is forced to portrait (1) first, so
     * context must be an Activity.
     */
    private void buildMultiwordLayout() {
        ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) this.context).setRequestedOrientation(1);
        // Any non-positive title size is stored back on the signature object as -1, so later
        // readers see one value for "not set".
        if (this.signatureObj.titleSize <= 0) {
            this.signatureObj.titleSize = -1;
        }
        int paddingSize;
        int phoneHeight;
        int deviceHeight;
        int margin;
        int topPadding;
        float mPenTipTxtSize;
        int mTitleFontSize;
        int deleteButtonSize;
        int editTextHeight;
        int spaceColor;
        // The drawing height is 53.37% of screen height on small devices and 65% on others. The
        // same value sizes the touch view, the background lines and the frame's slot in the
        // column. Example: with a screen height of 2000 on a small device it is 1067 px.
        if (this.configManager.isBelow7InchDevice()) {
            titleScale = 1.5f;
            mPenTipTxtSize = (float) this.configManager.getFitPxSize(17);
            deviceHeight = (int) (this.configManager.getScreenHeightPixals() * 0.5337);
            // Width of the input field when the delete button is shown: 84% or 87.57% of the
            // screen width, leaving room for the button's 16%. Example: a 1080 px screen gives 907
            // plus 172.
            margin = (int) (this.configManager.getScreenWidthPixals() * 0.84);
            topPadding = (int) (viewHeight * 0.08);
            editTextHeight = (int) (this.configManager.getScreenHeightPixals() * 0.5337);
            paddingSize = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            spaceColor = (int) (viewHeight * 0.02);
            // Text size of the hint character: 80 fitted on small devices and 100 on others.
            phoneHeight = this.configManager.getFitPxSize(80);
            mTitleFontSize = this.configManager.getFitPxSize(14);
            deleteButtonSize = editTextHeight;
        } else {
            titleScale = 1.2f;
            mPenTipTxtSize = (float) this.configManager.getFitPxSize(16);
            deviceHeight = (int) (this.configManager.getScreenHeightPixals() * 0.65);
            margin = (int) (this.configManager.getScreenWidthPixals() * 0.8757);
            topPadding = (int) (viewHeight * 0.065);
            deleteButtonSize = (int) (this.configManager.getScreenHeightPixals() * 0.65);
            paddingSize = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            spaceColor = (int) (viewHeight * 0.02);
            phoneHeight = this.configManager.getFitPxSize(100);
            mTitleFontSize = this.configManager.getFitPxSize(11);
            editTextHeight = deleteButtonSize;
        }
        this.multiwordLayout = new LinearLayout(this.context);
        this.multiwordLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.multiwordLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.multiwordLayout.setOrientation(LinearLayout.VERTICAL);
        this.multiwordLayout.setBackgroundColor(Color.WHITE);
        FrameLayout drawbordFrameLayout = new FrameLayout(this.context);
        // These params use the field contentHeight, which is 60% of the screen height, and add a
        // 15 px top margin. The frame also gets 15 px padding on the left and right.
        FrameLayout.LayoutParams multiwordStrokeGroupParams = new FrameLayout.LayoutParams(viewWidth, this.contentHeight);
        multiwordStrokeGroupParams.topMargin = 15;
        drawbordFrameLayout.setPadding(15, 0, 15, 0);
        drawbordFrameLayout.setLayoutParams(multiwordStrokeGroupParams);
        RelativeLayout drawzoneAndLinesRelativeLayout = new RelativeLayout(this.context);
        drawzoneAndLinesRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawzoneAndLinesRelativeLayout.setGravity(Gravity.RIGHT);
        // A 1x1 field with input type 0 (no class). It requests focus as it is created, so it can
        // hold the focus instead of the real input field.
        EditText editNull = new EditText(this.context);
        editNull.setFocusable(true);
        editNull.setFocusableInTouchMode(true);
        editNull.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        editNull.setInputType(0);
        editNull.requestFocus();
        RelativeLayout lineRelativeLayout = new RelativeLayout(this.context);
        // The background-lines layer uses the configured drawable and is as tall as the drawing
        // area.
        lineRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth, editTextHeight));
        lineRelativeLayout.setBackgroundDrawable(this.configManager.getSuperSignAcrossMiBackground());
        this.hintText = new TextView(this.context);
        this.hintText.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth, this.contentHeight));
        this.hintText.setTextSize(phoneHeight);
        this.hintText.setGravity(Gravity.CENTER);
        // Eight-digit colours parse as alpha first, so the hint character is drawn
        // semi-transparent behind the strokes.
        this.hintText.setTextColor(Color.parseColor("#5b7b7e80"));
        try {
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, viewWidth, deviceHeight, true, 3, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
        // With isShowBgText off, the hint is not added to the layout. updateHintText still sets
        // its text, but that text is never shown.
        if (this.signatureObj.isShowBgText) {
            lineRelativeLayout.addView(this.hintText);
        }
        drawzoneAndLinesRelativeLayout.addView(lineRelativeLayout);
        drawbordFrameLayout.addView(drawzoneAndLinesRelativeLayout);
        // The touch view is added after the lines layer, so it sits on top and receives the
        // touches.
        drawbordFrameLayout.addView(this.touchView);
        RelativeLayout bottomEditTextLinearLayout = new RelativeLayout(this.context);
        // The input row is 15% of the screen height tall here. When the row is added to the
        // column, that call gives it inputHeight instead.
        bottomEditTextLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (this.configManager.getScreenHeightPixals() * 0.15)));
        ImageButton imagebuttonDelete = new ImageButton(this.context);
        // The delete button is 16% of the screen width, aligned right and vertically centred in
        // the input row.
        RelativeLayout.LayoutParams imagebuttonDeleteParams = new RelativeLayout.LayoutParams((int) (this.configManager.getScreenWidthPixals() * 0.16), ViewGroup.LayoutParams.MATCH_PARENT);
        imagebuttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imagebuttonDeleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imagebuttonDelete.setLayoutParams(imagebuttonDeleteParams);
        // Small devices get one delete drawable and larger devices get the square variant.
        imagebuttonDelete.setBackgroundDrawable(this.configManager.isBelow7InchDevice() ? this.configManager.getSuperSignDeleteSigned() : this.configManager.getSuperSignDeleteSquareSigned());
        this.inputEditText = new BJCAAnySignCustomizedEditText(this.context);
        // 131073 is TYPE_CLASS_TEXT combined with TYPE_TEXT_FLAG_MULTI_LINE.
        this.inputEditText.setInputType(131073);
        this.inputEditText.setBackgroundColor(Color.WHITE);
        // Blocks the soft keyboard. Before API 14 the input type is cleared. From API 14,
        // setShowSoftInputOnFocus(false) is called by reflection, and any failure is only printed.
        // The hide call with flag 2 (HIDE_NOT_ALWAYS) after the input row is built adds to this.
        if (Build.VERSION.SDK_INT < 14) {
            this.inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.inputEditText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.inputEditText.setHorizontallyScrolling(false);
        this.inputEditText.setLongClickable(false);
        this.inputEditText.setGravity(Gravity.CENTER_VERTICAL);
        // Text changes go to TextChangeListener. A click on the field goes to
        // ClearDrawingClickListener.
        this.inputEditText.setMyTextChangeListener(new TextChangeListener(this));
        this.inputEditText.setOnClickListener(new ClearDrawingClickListener(this));
        // With the delete button shown, the field takes the narrower computed width and the button
        // is added beside it. Without it, the field spans the whole row.
        if (this.signatureObj.isShowDeleteBtn) {
            this.inputEditText.setLayoutParams(new ViewGroup.LayoutParams(margin, this.inputHeight));
            bottomEditTextLinearLayout.addView(this.inputEditText);
            bottomEditTextLinearLayout.addView(imagebuttonDelete);
        } else {
            this.inputEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.inputHeight));
            bottomEditTextLinearLayout.addView(this.inputEditText);
        }
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 2);
        this.titleTextView = new TextView(this.context);
        // The title is 90% of the display width, ellipsized at the end, fixed at 17 sp, and drawn
        // in the signature object's title colour. The emphasis spans follow the same
        // inclusive-offset rule as the single-page title.
        this.titleTextView.setLayoutParams(new ViewGroup.LayoutParams(this.titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.titleTextView.setGravity(Gravity.CENTER);
        this.titleTextView.setPadding(0, spaceColor, 0, spaceColor);
        this.titleTextView.setTextSize(17.0f);
        this.titleTextView.setTextColor(this.signatureObj.titleColor);
        this.titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        if (this.signatureObj.title != null) {
            SpannableString ss = new SpannableString(this.signatureObj.title);
            if (hasTitleSpan(this.signatureObj)) {
                ss.setSpan(new RelativeSizeSpan(titleScale), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.titleTextView.setText(ss);
        }
        // Reading the first character requires a non-empty name; an empty name makes subSequence
        // throw here.
        this.signName = this.signatureObj.signName;
        this.signLength = this.signName.length();
        this.hintText.setText(this.signName.subSequence(0, 1));
        // When the touch view reports that input time is up, DrawingFinishedCallback takes over.
        this.touchView.setOnInputTimeUpListener(new DrawingFinishedCallback(this));
        // The divider row holds a 1 px grey line that spans the width.
        LinearLayout constentLineartLayout = new LinearLayout(this.context);
        constentLineartLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        constentLineartLayout.setOrientation(LinearLayout.HORIZONTAL);
        constentLineartLayout.setGravity(Gravity.CENTER_VERTICAL);
        View viewLineLeft = new View(this.context);
        viewLineLeft.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewLineLeft.setBackgroundColor(Color.parseColor("#d4d4d4"));
        TextView textViewSignText = new TextView(this.context);
        textViewSignText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewSignText.setText("手写签名");
        textViewSignText.setGravity(Gravity.CENTER_VERTICAL);
        textViewSignText.setTextSize(mTitleFontSize);
        textViewSignText.setTextColor(Color.parseColor("#666666"));
        textViewSignText.setPadding(this.configManager.getFitPxSize(10), 0, this.configManager.getFitPxSize(10), 0);
        Drawable penDrawable = this.configManager.getSuperSignPen();
        penDrawable.setBounds(0, 0, 44, 44);
        textViewSignText.setCompoundDrawables(penDrawable, null, null, null);
        textViewSignText.setCompoundDrawablePadding(10);
        constentLineartLayout.addView(viewLineLeft);
        // In this layout the confirm and cancel controls are plain buttons with a transparent
        // background (colour 0), aligned right and left in the top bar.
        Button bottomLineClearBtn = new Button(this.context);
        Button bottomLineCloseBtn = new Button(this.context);
        RelativeLayout.LayoutParams bottomLineClearBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLineClearBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLineClearBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomLineClearBtnParams.setMargins(0, 0, paddingSize, 0);
        RelativeLayout.LayoutParams bottomLineCloseBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLineCloseBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLineCloseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLineCloseBtnParams.setMargins(paddingSize, 0, 0, 0);
        bottomLineClearBtn.setLayoutParams(bottomLineClearBtnParams);
        bottomLineCloseBtn.setLayoutParams(bottomLineCloseBtnParams);
        bottomLineClearBtn.setText("确认");
        bottomLineClearBtn.setTextColor(Color.parseColor("#008CE6"));
        bottomLineClearBtn.setTextSize(mPenTipTxtSize);
        bottomLineClearBtn.setBackgroundColor(0);
        bottomLineCloseBtn.setText("取消");
        bottomLineCloseBtn.setTextColor(Color.parseColor("#FF5454"));
        bottomLineCloseBtn.setTextSize(mPenTipTxtSize);
        bottomLineCloseBtn.setBackgroundColor(0);
        RelativeLayout bottomLineRelativeLayout = new RelativeLayout(this.context);
        bottomLineRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLineRelativeLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bottomLineRelativeLayout.addView(bottomLineCloseBtn);
        bottomLineRelativeLayout.addView(bottomLineClearBtn);
        RelativeLayout strokeTouchPenRelative = new RelativeLayout(this.context);
        strokeTouchPenRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        strokeTouchPenRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The width and height arguments replace each row's own layout params. -1 is MATCH_PARENT
        // and -2 is WRAP_CONTENT. The grey filler at the bottom takes the height left over.
        this.multiwordLayout.addView(bottomLineRelativeLayout, viewWidth, topPadding);
        this.multiwordLayout.addView(this.titleTextView, -1, -2);
        this.multiwordLayout.addView(constentLineartLayout, -1, -2);
        this.multiwordLayout.addView(bottomEditTextLinearLayout, viewWidth, this.inputHeight);
        this.multiwordLayout.addView(editNull);
        this.multiwordLayout.addView(drawbordFrameLayout, viewWidth, deleteButtonSize);
        this.multiwordLayout.addView(strokeTouchPenRelative, viewWidth, -1);
        // One listener serves the confirm, cancel and delete buttons and tells them apart by the
        // references passed in.
        OnTouchListener buttonListener = new ButtonTouchListener2(this, bottomLineClearBtn, bottomLineCloseBtn, imagebuttonDelete);
        bottomLineClearBtn.setOnTouchListener(buttonListener);
        bottomLineCloseBtn.setOnTouchListener(buttonListener);
        imagebuttonDelete.setOnTouchListener(buttonListener);
    }
    /**
     * Builds the same per-character board as buildMultiwordLayout, with identical sizes, rows and
     * listeners. The difference is that it leaves the window flags and the orientation unchanged,
     * so the host must already be in portrait.
     */
    private void buildMultiwordLayoutAlt() {
        if (this.signatureObj.titleSize <= 0) {
            this.signatureObj.titleSize = -1;
        }
        int paddingSize;
        int phoneHeight;
        int deviceHeight;
        int margin;
        int topPadding;
        float mPenTipTxtSize;
        int mTitleFontSize;
        int deleteButtonSize;
        int editTextHeight;
        int spaceColor;
        if (this.configManager.isBelow7InchDevice()) {
            titleScale = 1.5f;
            mPenTipTxtSize = (float) this.configManager.getFitPxSize(17);
            deviceHeight = (int) (this.configManager.getScreenHeightPixals() * 0.5337);
            margin = (int) (this.configManager.getScreenWidthPixals() * 0.84);
            topPadding = (int) (viewHeight * 0.08);
            // Same device-class ratios as the full-screen builder; the drawing height again sizes
            // both the touch view and the lines layer.
            editTextHeight = (int) (this.configManager.getScreenHeightPixals() * 0.5337);
            paddingSize = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            spaceColor = (int) (viewHeight * 0.02);
            phoneHeight = this.configManager.getFitPxSize(80);
            mTitleFontSize = this.configManager.getFitPxSize(14);
            deleteButtonSize = editTextHeight;
        } else {
            titleScale = 1.2f;
            mPenTipTxtSize = (float) this.configManager.getFitPxSize(16);
            deviceHeight = (int) (this.configManager.getScreenHeightPixals() * 0.65);
            margin = (int) (this.configManager.getScreenWidthPixals() * 0.8757);
            topPadding = (int) (viewHeight * 0.065);
            deleteButtonSize = (int) (this.configManager.getScreenHeightPixals() * 0.65);
            paddingSize = this.configManager.getFitPxSize((int) (viewWidth * 0.02));
            spaceColor = (int) (viewHeight * 0.02);
            phoneHeight = this.configManager.getFitPxSize(100);
            mTitleFontSize = this.configManager.getFitPxSize(11);
            editTextHeight = deleteButtonSize;
        }
        this.multiwordLayout = new LinearLayout(this.context);
        this.multiwordLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.multiwordLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.multiwordLayout.setOrientation(LinearLayout.VERTICAL);
        this.multiwordLayout.setBackgroundColor(Color.WHITE);
        FrameLayout drawbordFrameLayout = new FrameLayout(this.context);
        FrameLayout.LayoutParams multiwordStrokeGroupParams = new FrameLayout.LayoutParams(viewWidth, this.contentHeight);
        multiwordStrokeGroupParams.topMargin = 15;
        drawbordFrameLayout.setPadding(15, 0, 15, 0);
        drawbordFrameLayout.setLayoutParams(multiwordStrokeGroupParams);
        RelativeLayout drawzoneAndLinesRelativeLayout = new RelativeLayout(this.context);
        drawzoneAndLinesRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawzoneAndLinesRelativeLayout.setGravity(Gravity.RIGHT);
        EditText editNull = new EditText(this.context);
        editNull.setFocusable(true);
        editNull.setFocusableInTouchMode(true);
        editNull.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        editNull.setInputType(0);
        editNull.requestFocus();
        RelativeLayout lineRelativeLayout = new RelativeLayout(this.context);
        lineRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth, editTextHeight));
        lineRelativeLayout.setBackgroundDrawable(this.configManager.getSuperSignAcrossMiBackground());
        this.hintText = new TextView(this.context);
        this.hintText.setLayoutParams(new ViewGroup.LayoutParams(this.contentWidth, this.contentHeight));
        this.hintText.setTextSize(phoneHeight);
        this.hintText.setGravity(Gravity.CENTER);
        this.hintText.setTextColor(Color.parseColor("#5b7b7e80"));
        try {
            this.touchView = new BJCAAnySignCmd526TouchViewForApi(this.context, this.configManager, viewWidth, deviceHeight, true, 3, this.signatureObj.isNoBrushes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        this.touchView.setPenColor(this.signatureObj.penColor);
        this.touchView.setPenSize(this.signatureObj.penSize);
        if (this.signatureObj.isShowBgText) {
            lineRelativeLayout.addView(this.hintText);
        }
        drawzoneAndLinesRelativeLayout.addView(lineRelativeLayout);
        drawbordFrameLayout.addView(drawzoneAndLinesRelativeLayout);
        drawbordFrameLayout.addView(this.touchView);
        RelativeLayout bottomEditTextLinearLayout = new RelativeLayout(this.context);
        bottomEditTextLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (this.configManager.getScreenHeightPixals() * 0.15)));
        ImageButton imagebuttonDelete = new ImageButton(this.context);
        RelativeLayout.LayoutParams imagebuttonDeleteParams = new RelativeLayout.LayoutParams((int) (this.configManager.getScreenWidthPixals() * 0.16), ViewGroup.LayoutParams.MATCH_PARENT);
        imagebuttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imagebuttonDeleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imagebuttonDelete.setLayoutParams(imagebuttonDeleteParams);
        imagebuttonDelete.setBackgroundDrawable(this.configManager.isBelow7InchDevice() ? this.configManager.getSuperSignDeleteSigned() : this.configManager.getSuperSignDeleteSquareSigned());
        // The same keyboard suppression follows: input type 131073, then either TYPE_NULL before
        // API 14 or the reflective call that turns off the soft keyboard on focus.
        this.inputEditText = new BJCAAnySignCustomizedEditText(this.context);
        this.inputEditText.setInputType(131073);
        this.inputEditText.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT < 14) {
            this.inputEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this.inputEditText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.inputEditText.setHorizontallyScrolling(false);
        this.inputEditText.setLongClickable(false);
        this.inputEditText.setGravity(Gravity.CENTER_VERTICAL);
        this.inputEditText.setMyTextChangeListener(new TextChangeListener(this));
        this.inputEditText.setOnClickListener(new ClearDrawingClickListener(this));
        if (this.signatureObj.isShowDeleteBtn) {
            this.inputEditText.setLayoutParams(new ViewGroup.LayoutParams(margin, this.inputHeight));
            bottomEditTextLinearLayout.addView(this.inputEditText);
            bottomEditTextLinearLayout.addView(imagebuttonDelete);
        } else {
            this.inputEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.inputHeight));
            bottomEditTextLinearLayout.addView(this.inputEditText);
        }
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 2);
        this.titleTextView = new TextView(this.context);
        this.titleTextView.setLayoutParams(new ViewGroup.LayoutParams(this.titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.titleTextView.setGravity(Gravity.CENTER);
        this.titleTextView.setPadding(0, spaceColor, 0, spaceColor);
        this.titleTextView.setTextSize(17.0f);
        this.titleTextView.setTextColor(this.signatureObj.titleColor);
        this.titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        if (this.signatureObj.title != null) {
            SpannableString ss1 = new SpannableString(this.signatureObj.title);
            if (hasTitleSpan(this.signatureObj)) {
                ss1.setSpan(new RelativeSizeSpan(titleScale), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#008CE6")), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new StyleSpan(Typeface.BOLD), this.signatureObj.titleSpanFromOffset, this.signatureObj.titleSpanToOffset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.titleTextView.setText(ss1);
        }
        this.signName = this.signatureObj.signName;
        this.signLength = this.signName.length();
        // The name must be non-empty here too. The hint starts at the first character.
        this.hintText.setText(this.signName.subSequence(0, 1));
        this.touchView.setOnInputTimeUpListener(new DrawingFinishedCallback(this));
        LinearLayout constentLineartLayout = new LinearLayout(this.context);
        constentLineartLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        constentLineartLayout.setOrientation(LinearLayout.HORIZONTAL);
        constentLineartLayout.setGravity(Gravity.CENTER_VERTICAL);
        View viewLineLeft = new View(this.context);
        viewLineLeft.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        viewLineLeft.setBackgroundColor(Color.parseColor("#d4d4d4"));
        TextView textViewSignText = new TextView(this.context);
        textViewSignText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewSignText.setText("手写签名");
        textViewSignText.setGravity(Gravity.CENTER_VERTICAL);
        textViewSignText.setTextSize(mTitleFontSize);
        textViewSignText.setTextColor(Color.parseColor("#666666"));
        textViewSignText.setPadding(this.configManager.getFitPxSize(10), 0, this.configManager.getFitPxSize(10), 0);
        Drawable penDrawable = this.configManager.getSuperSignPen();
        penDrawable.setBounds(0, 0, 44, 44);
        textViewSignText.setCompoundDrawables(penDrawable, null, null, null);
        textViewSignText.setCompoundDrawablePadding(10);
        constentLineartLayout.addView(viewLineLeft);
        Button bottomLineClearBtn = new Button(this.context);
        Button bottomLineCloseBtn = new Button(this.context);
        RelativeLayout.LayoutParams bottomLineClearBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLineClearBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLineClearBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomLineClearBtnParams.setMargins(0, 0, paddingSize, 0);
        RelativeLayout.LayoutParams bottomLineCloseBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLineCloseBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLineCloseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLineCloseBtnParams.setMargins(paddingSize, 0, 0, 0);
        bottomLineClearBtn.setLayoutParams(bottomLineClearBtnParams);
        bottomLineCloseBtn.setLayoutParams(bottomLineCloseBtnParams);
        bottomLineClearBtn.setText("确认");
        bottomLineClearBtn.setTextColor(Color.parseColor("#008CE6"));
        bottomLineClearBtn.setTextSize(mPenTipTxtSize);
        bottomLineClearBtn.setBackgroundColor(0);
        bottomLineCloseBtn.setText("取消");
        bottomLineCloseBtn.setTextColor(Color.parseColor("#FF5454"));
        bottomLineCloseBtn.setTextSize(mPenTipTxtSize);
        bottomLineCloseBtn.setBackgroundColor(0);
        RelativeLayout bottomLineRelativeLayout = new RelativeLayout(this.context);
        bottomLineRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomLineRelativeLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        bottomLineRelativeLayout.addView(bottomLineCloseBtn);
        bottomLineRelativeLayout.addView(bottomLineClearBtn);
        RelativeLayout strokeTouchPenRelative = new RelativeLayout(this.context);
        strokeTouchPenRelative.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        strokeTouchPenRelative.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Rows are added in the same top-to-bottom order as in the full-screen builder.
        this.multiwordLayout.addView(bottomLineRelativeLayout, viewWidth, topPadding);
        this.multiwordLayout.addView(this.titleTextView, -1, -2);
        this.multiwordLayout.addView(constentLineartLayout, -1, -2);
        this.multiwordLayout.addView(bottomEditTextLinearLayout, viewWidth, this.inputHeight);
        this.multiwordLayout.addView(editNull);
        this.multiwordLayout.addView(drawbordFrameLayout, viewWidth, deleteButtonSize);
        this.multiwordLayout.addView(strokeTouchPenRelative, viewWidth, -1);
        OnTouchListener buttonListener = new ButtonTouchListener2(this, bottomLineClearBtn, bottomLineCloseBtn, imagebuttonDelete);
        bottomLineClearBtn.setOnTouchListener(buttonListener);
        bottomLineCloseBtn.setOnTouchListener(buttonListener);
        imagebuttonDelete.setOnTouchListener(buttonListener);
    }

    /**
     * Releases the touch view first, then finishes and forgets the host activity, and last hides
     * the permission dialog if it is showing. A touch view that holds a custom signature is kept.
     */
    final void finishAndClose() {
        finalizeAPI();
        if (myActivity != null) {
            myActivity.finish();
            myActivity = null;
        }
        dissDialog();
    }

    /**
     * Returns true only when the camera flag is on and the AV type is photo. Whenever the camera
     * flag is on, it also asks for the permission prompt, whatever the type. A null signature
     * object returns false without prompting.
     */
    final boolean needsPhotoPreview() {
        if (this.signatureObj == null || !this.signatureObj.openCamera) {
            return false;
        }
        showCameraPermissionDialog();
        if (this.signatureObj.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO) {
            return true;
        }
        return false;
    }

    /**
     * The video counterpart: true only for the video AV type with the camera on, and it prompts
     * under the same conditions.
     */
    final boolean needsVideoPreview() {
        if (this.signatureObj == null || !this.signatureObj.openCamera) {
            return false;
        }
        showCameraPermissionDialog();
        if (this.signatureObj.bjcaAnySignAVType == BJCAAnySignAVType.BJCAAnySign_AVType_VIDEO) {
            return true;
        }
        return false;
    }

    /**
     * Resets the shared error count and then picks a layout. Camera on always means single page.
     * For the word-number transform type, names shorter than 6 characters get a single page and
     * longer ones the per-character board; for example, 5 characters means single page and 6 means
     * per-character. The chosen type is written back to the signature object, which
     * getMySingleView, scaleSignature and confirm read later. Any other type builds nothing, and
     * getMySingleView then returns null.
     */
    @Override
    public void showSignatureDialog() {
        ocrErrorCount = 0;
        if (this.signatureObj.openCamera) {
            this.signatureObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
            buildSinglePageLayout();
        } else if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignWordNumberTransformType) {
            if (this.signatureObj.signName.length() < 6) {
                this.signatureObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignSinglePageType;
                buildSinglePageLayout();
                return;
            }
            this.signatureObj.signatureBoardType = BJCASignatureBoardType.BJCAAnySignMultiwordType;
            buildMultiwordLayout();
        } else if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignSinglePageType) {
            buildSinglePageLayout();
        } else if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            buildMultiwordLayout();
        }
    }


    /**
     * Per-character boards return the characters' bitmaps joined left to right. Other boards
     * redraw the recorded strokes at the signature object's single width and height.
     */
    public Bitmap scaleSignature(float scale) {
        if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            Editable edit = this.inputEditText.getEditableText();
            // All tagged image spans in the input field are collected, one per entered character.
            BJCAAnySignTaggedImageSpan[] imageSpanArray = (BJCAAnySignTaggedImageSpan[]) edit.getSpans(0, edit.length(), BJCAAnySignTaggedImageSpan.class);
            // Sorts the spans by ascending tag by swapping in place, so the output order follows
            // the tags and not the order getSpans returns. Example: tags 3,1,2 become 1,2,3.
            for (int i = 0; i < imageSpanArray.length; i++) {
                for (int j = i; j < imageSpanArray.length; j++) {
                    if (imageSpanArray[j].tag < imageSpanArray[i].tag) {
                        BJCAAnySignTaggedImageSpan tempImageSpan = imageSpanArray[i];
                        imageSpanArray[i] = imageSpanArray[j];
                        imageSpanArray[j] = tempImageSpan;
                    }
                }
            }
            // Flag 4 is Paint.DITHER_FLAG.
            Paint p = new Paint(4);
            Bitmap bmp = null;
            for (int i2 = 0; i2 < imageSpanArray.length; i2++) {
                // With no spans, or when the first bitmap is null, the result is null. Each later
                // bitmap is placed right after the ones already joined.
                if (bmp == null) {
                    bmp = ((BitmapDrawable) imageSpanArray[i2].getDrawable()).getBitmap();
                    if (bmp == null) {
                        return null;
                    }
                } else {
                    Bitmap bmpTemp = ((BitmapDrawable) imageSpanArray[i2].getDrawable()).getBitmap();
                    // The joined image is as tall as the first bitmap. A taller later bitmap is
                    // cut off at the bottom, and a shorter one leaves transparent space below it.
                    Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth() + bmpTemp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(bitmap);
                    canvas.drawBitmap(bmp, 0.0f, 0.0f, p);
                    canvas.drawBitmap(bmpTemp, (float) bmp.getWidth(), 0.0f, p);
                    // Each step copies the canvas bitmap to an immutable bitmap, so the returned
                    // bitmap cannot be drawn on.
                    bmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
            return bmp;
        }
        Bitmap histroyBitmap;
        try {
            // Errors from the touch view are rethrown. The intercepted bitmap's size defines the
            // source area that the strokes are scaled from.
            histroyBitmap = this.touchView.getInterceptBitmap(null);
        } catch (Throwable th) {
            throw th;
        }
        // Keeps the larger of the two ratios and grows the other target side so the aspect ratio
        // is kept. Example: a 1000x500 source with a 300x300 target gives ratios 0.3 and 0.6.
        // Since 0.6 is larger, the width becomes 600 and the output is 600x300 at scale 0.6.
        float viewWidth2 = (float) histroyBitmap.getWidth();
        float viewHeight2 = (float) histroyBitmap.getHeight();
        int width = (int) this.signatureObj.single_width;
        int height = (int) this.signatureObj.single_height;
        float xPpara = ((float) width) / viewWidth2;
        float yPara = ((float) height) / viewHeight2;
        if (xPpara > yPara) {
            height = (int) (viewHeight2 * xPpara);
        } else {
            width = (int) (viewWidth2 * yPara);
            xPpara = yPara;
        }
        Bitmap bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        // Each record line is "x,y,width,time". A width of -1 marks a pen-up that breaks the
        // Bezier path. Every line must have all four fields, or indexing throws.
        String[] strArr = this.touchView.getPointsRecordString().split("\n");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.signatureObj.penColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        BJCAAnySignBezierLine pathLine = new BJCAAnySignBezierLine(this.context, BJCAAnySignStrokeCap.AAROUND, 1.0f);
        for (int i3 = 0; i3 < strArr.length; i3++) {
            String[] ste = strArr[i3].split(",");
            if (ste[2].equals("-1")) {
                pathLine.clear();
            } else {
                // Points are shifted by the touch view's mX and mY offsets, then scaled on both
                // axes by the single factor chosen above.
                float x = (Float.parseFloat(ste[0]) - this.touchView.getmX()) * xPpara;
                float y = (Float.parseFloat(ste[1]) - this.touchView.getmY()) * xPpara;
                float drawBoldness = Float.parseFloat(ste[2]);
                // The stroke width shrinks only when the image is scaled down; when scaling up it
                // stays unchanged. A width that becomes 0 after scaling is raised to 1.
                if (xPpara < 1.0f) {
                    drawBoldness = Float.parseFloat(ste[2]) * xPpara;
                    if (drawBoldness == 0.0f) {
                        drawBoldness = 1.0f;
                    }
                }
                paint.setStrokeWidth(drawBoldness);
                pathLine.setTrackColor(this.signatureObj.penColor);
                pathLine.addPoint(x, y, Long.parseLong(ste[3]), drawBoldness);
                pathLine.drawBezier(this, canvas2, paint);
            }
        }
        return bitmap2;
    }

    /**
     * Divides the selection start (counted without line breaks) by 4 to get the index of the next
     * name character. Example: a selection start of 8 gives index 2, so the third character is
     * shown. When the field's length divided by 4 equals the name length, the hint is cleared
     * instead. An index at or beyond the name length leaves the hint unchanged.
     */
    protected final void updateHintText() {
        int pos = this.inputEditText.getSelectionStartWithoutLineBreak() / 4;
        if (this.inputEditText.getEditableWithoutLineBreak().length() / 4 == this.signName.length()) {
            this.hintText.setText("");
            return;
        }
        if (pos >= 0) {
            if (pos < this.signName.length()) {
                this.hintText.setText(this.signName.subSequence(pos, pos + 1));
            }
        }
    }

    /**
     * The listener hears onCancel before the board is torn down. The point string is not written.
     */
    @Override
    public void cancel() {
        if (this.confirmListener != null) {
            this.confirmListener.onCancel();
        }
        finishAndClose();
    }

    /**
     * Does nothing if finalizeAPI has already released the touch view.
     */
    @Override
    public void clearDrawing() {
        if (this.touchView != null) {
            this.touchView.clearDrawing();
        }
    }

    /**
     * With a custom signature, recognition enabled on both the object and the shared gate, and
     * attempts left, this starts recognition and returns without confirming. Otherwise it writes
     * the point string, marks the board confirmed, notifies the listener and closes.
     */
    @Override
    public void confirm() {
        // An ocrErrorTime of zero or less means no limit. Otherwise recognition runs while the
        // count is below ocrErrorTime minus 1. Example: with 3, it runs at counts 0 and 1 and is
        // skipped from count 2 on.
        if (hasCustomSignature && this.signatureObj.isdistinguish && openDistinguish && (this.signatureObj.ocrErrorTime <= 0 || ocrErrorCount < this.signatureObj.ocrErrorTime - 1)) {
            touchDistinguish();
            return;
        }
        if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            if (this.pageStrokes != null && this.pageStrokes.size() > 0) {
                int index = 0;
                while (index < this.pageStrokes.size()) {
                    String stroke = this.pageStrokes.get(index);
                    if (index == 0) {
                        this.resultStrokes.add(stroke);
                    } else {
                        // shift each later page to the right by one page width
                        String[] strokePoint = stroke.split("\n");
                        StringBuffer sbTemp = new StringBuffer();
                        for (int j = 0; j < strokePoint.length; j++) {
                            String p = strokePoint[j];
                            String[] ste = p.split(",");
                            // Page index times contentWidth is added to each later page's x, so
                            // pages sit side by side. Example: with contentWidth 1080 on page 2, x
                            // 100 becomes 2260. Each x must be an integer string or parseInt
                            // throws.
                            int temp = Integer.parseInt(ste[0]) + (this.contentWidth * index);
                            ste[0] = temp + "";
                            sbTemp.append(new StringBuffer().append(temp + "," + ste[1] + "," + ste[2] + "," + ste[3] + "\n").toString());
                        }
                        this.resultStrokes.add(sbTemp.toString());
                    }
                    index++;
                }
            }
            // pageStrokes is emptied after its pages are moved. The point string is built from
            // everything in resultStrokes.
            this.pageStrokes.clear();
            StringBuilder sb = new StringBuilder();
            for (String str : this.resultStrokes) {
                sb.append(str);
            }
            if (this.signatureObj != null) {
                this.signatureObj.pointStrackString = sb.toString();
            }
        } else if (this.signatureObj != null) {
            // Single-page boards store the touch view's record string as it is, without any
            // shifting.
            this.signatureObj.pointStrackString = this.touchView.getPointsRecordString();
        }
        this.isConfirmed = true;
        if (this.confirmListener != null) {
            this.confirmListener.onConfirm();
        }
        finishAndClose();
    }

    /**
     * Left empty; teardown is done by finalizeAPI and finishAndClose.
     */
    @Override
    public void destroy() {
    }

    /**
     * Destroys and drops the touch view unless it holds a custom signature. Calls made after this
     * that need the touch view find it null.
     */
    public void finalizeAPI() {
        if (this.touchView != null && !this.touchView.getIsCustomSignatrue()) {
            this.touchView.destroy();
            this.touchView = null;
        }
    }

    /**
     * Unlike cancel, this notifies onDismiss and only clears the strokes. It neither finishes the
     * activity nor releases the touch view.
     */
    @Override
    public void dismiss() {
        if (this.confirmListener != null) {
            this.confirmListener.onDismiss();
        }
        clearDrawing();
    }

    @Override
    public View getDoodleView() {
        return this.touchView;
    }

    /**
     * Returns the layout built by showSignatureDialog for the stored board type. It is null until
     * a builder has run for that type.
     */
    @Override
    public View getMySingleView() {
        if (this.signatureObj.signatureBoardType == BJCASignatureBoardType.BJCAAnySignMultiwordType) {
            return this.multiwordLayout;
        }
        return this.singleLayout;
    }

    /**
     * Returns null if the fixed bitmap cannot be read or is null. resetCorners runs in the null
     * case, but not when reading throws. The signature object's single width and height are
     * changed in place to the source's aspect ratio, and the strokes are redrawn at that size.
     */
    protected final Bitmap renderSignatureBitmap() {
        Bitmap histroyBitmap;
        try {
            histroyBitmap = this.touchView.getFixedBitmap();
        } catch (Throwable th) {
            return null;
        }
        this.touchView.resetCorners();
        if (histroyBitmap == null) {
            return null;
        }
        float viewWidth2 = (float) histroyBitmap.getWidth();
        float viewHeight2 = (float) histroyBitmap.getHeight();
        // The larger requested side is kept and the other side is recomputed. Example: a 1000x500
        // source with a 300x300 request sets the height to 150, giving a 300x150 bitmap.
        if (this.signatureObj.single_width >= this.signatureObj.single_height) {
            this.signatureObj.single_height = (this.signatureObj.single_width * viewHeight2) / viewWidth2;
        } else {
            this.signatureObj.single_width = (this.signatureObj.single_height * viewWidth2) / viewHeight2;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) this.signatureObj.single_width, (int) this.signatureObj.single_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String[] ss = this.touchView.getPointsRecordString().split("\n");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.signatureObj.penColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        BJCAAnySignBezierLine pathLine = new BJCAAnySignBezierLine(this.context, BJCAAnySignStrokeCap.AAROUND, 1.0f);
        for (int i = 0; i < ss.length; i++) {
            String[] ste = ss[i].split(",");
            if (ste[2].equals("-1")) {
                pathLine.clear();
            } else {
                float s;
                // The scale divides the requested long side by the source's long side. For
                // example, with a 1000x500 source and a 300x150 target, s = 300/1000 = 0.3.
                if (viewWidth2 >= viewHeight2) {
                    s = this.signatureObj.single_width / viewWidth2;
                } else {
                    s = this.signatureObj.single_height / viewHeight2;
                }
                float x = Float.parseFloat(ste[0]) * s;
                float y = Float.parseFloat(ste[1]) * s;
                float zi = Float.parseFloat(ste[2]) * s;
                // A stroke width that scales to exactly 0 is drawn as 1 so the point stays
                // visible.
                if (zi == 0.0f) {
                    zi = 1.0f;
                }
                paint.setStrokeWidth(zi);
                pathLine.setTrackColor(this.signatureObj.penColor);
                pathLine.addPoint(x, y, Long.parseLong(ste[3]), zi);
                pathLine.drawBezier(this, canvas, paint);
            }
        }
        return bitmap;
    }


    public BJCAAnySignSignatureObj getmToShow_sign() {
        return this.signatureObj;
    }

    /**
     * False once the touch view has been released, whatever was drawn before.
     */
    @Override
    public boolean isDrawn() {
        if (this.touchView != null) {
            return this.touchView.isDrawn;
        }
        return false;
    }

    /**
     * Rotates with filtering and then copies to RGB_565, which has no alpha channel, so
     * transparent areas lose their transparency. The copy is mutable.
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true).copy(Bitmap.Config.RGB_565, true);
    }

    @Override
    public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setmToShow_sign(BJCAAnySignSignatureObj mToShow) {
        this.signatureObj = mToShow;
    }

    /**
     * Shows the existing permission prompt again only if the camera is still not allowed, the
     * prompt was built before, and it is not already showing.
     */
    public void showDialog() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != 0 && this.permissionDialog != null && !this.permissionDialog.isShowing()) {
            this.permissionDialog.show();
        }
    }

    /**
     * Safe to call when no prompt was ever built; it only hides a prompt that is currently
     * showing.
     */
    public void dissDialog() {
        if (this.permissionDialog != null && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }
    }

    /**
     * Screen sizes come from the config manager. The window manager's display width is used only
     * for the title width. The content area is the full screen width by 60% of the screen height.
     * The view width is the smaller of the screen and content widths, and these are equal here.
     * The view height is the screen height, raised to the fitted size of 100 if it is smaller than
     * that.
     */
    @Override
    public void adjustViewDip() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        this.screenWidth = this.configManager.getScreenWidthPixals();
        this.screenHeight = this.configManager.getScreenHeightPixals();
        this.titleWidth = (int) (((double) width) * 0.9d);
        this.contentWidth = this.screenWidth;
        // Example: a 1920 px screen height gives a content height of 1152.
        this.contentHeight = (int) (((double) this.screenHeight) * 0.6d);
        if (this.configManager.isBelow7InchDevice()) {
            this.inputHeight = (int) (((double) this.screenHeight) * 0.18d);
        } else {
            this.inputHeight = (int) (((double) this.screenHeight) * 0.11d);
        }
        int tmpValue = Math.min(this.screenWidth, this.contentWidth);
        int height = this.screenHeight;
        if (this.screenHeight < height) {
            height = this.screenHeight;
        }
        int minViewHeight = this.configManager.getFitPxSize(100);
        int tmpValue2 = height;
        if (height < minViewHeight) {
            tmpValue2 = minViewHeight;
        }
        this.viewWidth = tmpValue;
        this.viewHeight = tmpValue2;
    }

    /**
     * Maps the display rotation (0 to 3) to degrees and subtracts 90. For example, ROTATION_90
     * gives 0 and ROTATION_0 gives -90.
     */
    public int getDeviceDegree() {
        int displaydegrees = 0;
        switch (((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case 0:
                displaydegrees = 0;
                break;
            case 1:
                displaydegrees = 90;
                break;
            case 2:
                displaydegrees = 180;
                break;
            case 3:
                displaydegrees = 270;
                break;
        }
        return displaydegrees - 90;
    }

    /**
     * If no spinner is showing: when a read thread is still alive, it returns; otherwise it shows
     * a non-cancellable spinner and starts a new ReadFileThread. If a spinner is already showing,
     * it starts a new thread without checking the old one.
     */
    public void touchVideoData() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.videoDataThread == null || !this.videoDataThread.isAlive()) {
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setMessage("请稍等。。。");
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            } else {
                return;
            }
        }
        this.videoDataThread = new ReadFileThread(this);
        this.videoDataThread.start();
    }

    /**
     * The spinner and thread checks work as in touchVideoData. A network check runs between
     * showing the spinner and starting the RecognizeThread.
     */
    public void touchDistinguish() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            if (this.touchDistinguishThread == null || !this.touchDistinguishThread.isAlive()) {
                this.progressDialog = new ProgressDialog(this.context);
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progressDialog.setMessage("请稍等。。。");
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            } else {
                return;
            }
        }
        // With no network, message 2 goes to networkHandler and no thread starts. The spinner
        // shown above is left for that handler to deal with.
        if (!BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(this.context)) {
            this.networkHandler.sendEmptyMessage(2);
            return;
        }
        this.touchDistinguishThread = new RecognizeThread(this);
        this.touchDistinguishThread.start();
    }


}
