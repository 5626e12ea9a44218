/*
 * Builds the handwriting screen for a signing comment and turns what the user wrote into bitmaps.
 * The constructor copies the source CommentObj into a SignDialogAttribute, derives a square
 * per-character cell size and screen-proportional dimensions. buildLayout then builds one of three
 * layouts: Normal, with a prompt text, an input box and a drawing area in portrait or landscape; a
 * full-screen WhiteBoard pad; or a Scrollable pad. The root is kept in a static field that
 * getRootView returns, so buildLayout must run first. Results are read through getCommentBitmap,
 * getScrollableBitmap and getTaggedSpans, and closeDialog tears the screen down.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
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

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.SignBitmapView;
import cn.org.bjca.anysign.android.api.core.UI.SignPanelLayout;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.region.CaptureRegion;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import java.lang.reflect.Method;

public class CommentView {

	private final static int ITEM_KIND_ONE = 1;
	private final static int ITEM_KIND_TWO = 2;
	private final static int ITEM_KIND_THREE = 3;
	private final static int ITEM_KIND_FOUR = 4;
	private final static int ITEM_KIND_FIVE = 5;
	private final static int ITEM_KIND_SIX = 6;
	private final static int DEFAULT_CONSTANT_TWENTY = 20;
	private final static int DEFAULT_TEXT_SIZE = 75;
	private final static int DEFAULT_CONSTANT_FOUR = 4;
	private final static float DEFAULT_SPAN_SCALE = 1.8f;
	/**
	 * Both root layouts are static, so each build replaces the root for every instance;
	 * getRootView returns whichever layout was built last, and null before any build.
	 */
	private static LinearLayout multipleLayout;
	private static LinearLayout singleLayout;
	/**
	 * Static and set through setActivity; closeDialog finishes it and then clears it, so a second
	 * close does not finish the same activity again.
	 */
	private static Activity hostActivity;
	private final static int MARGIN_SMALL = 15;
	private final static int BUTTON_HEIGHT_DEFAULT = 55;
	private final static int ITEM_SIZE_DEFAULT = 50;
	private final static int ITEM_SIZE_SECONDARY = 50;

	private final static int DEFAULT_WIDTH = 150;
	private final static int DEFAULT_PADDING = 40;

	private SignDialogAttribute attribute;

	/**
	 * Set only when the source data is a CommentObj; the Normal layouts and updateEditBarText read
	 * and write its text size and color fields through this reference.
	 */
	CommentObj commentObj;

	private int contentWidth, topPadding, titleWidth;
	private int titleHeight, inputWidth, inputHeight;
	private int doodleWidth, doodleHeight, bottomBarHeight;

	private int buttonRowHeight;

	private int buttonWidth, buttonHeight;

	String commitmentText;

	SignBitmapView strokeView;

	SignPanelLayout singleView;

	SignatureView drawView;

	BJCAAnySignCustomizedEditText inputEditText;

	TextView bodyTextView, backgroundTextView;

	OnConfirmListener confirmListener;

	CharSequence contentText;

	private CommentInputType inputType = CommentInputType.Scrollable;

	/**
	 * Holds a base size of 200 until computeDimensions converts it in place with getFitPxSize;
	 * buildScrollableLayout then uses the converted value as the preferred gap between its two
	 * toolbar buttons.
	 */
	private int maxHeight = 200;

	public boolean finished = false;

	/**
	 * Overwritten with the commitment length whenever a Normal layout is built; 40 only holds
	 * before that.
	 */
	int lineCount = 40;

	boolean drawing = false;

	private int cursorPosition = 0;

	boolean submitted = false;

	/**
	 * Stays -1 until applyAttributes computes it; it sets the width of the bitmap made by
	 * buildSignatureBitmap and is the divisor that gives the characters-per-line count of the
	 * input box.
	 */
	public int cellWidth = -1;

	public int cellHeight = -1;

	/**
	 * Set by chooseLayoutByOrientation; false only after the landscape layout has been built.
	 */
	public boolean portraitMode = true;

	int retryCount = 0;

	Handler updateHandler = new RecognitionHandler(this);

	Handler invalidateHandler = new DistinguishResultHandler(this);

	Context context;

	/**
	 * Starts as the array passed to the constructor; getCommentBitmap replaces it with the spans
	 * it found in the input box, sorted by tag.
	 */
	private BJCAAnySignTaggedImageSpan[] taggedSpans;

	ConfigManager config;

	private int buttonWidthValue, buttonHeightValue;

	private CaptureRegion captureRegion;

	/**
	 * The order of steps matters: applyAttributes must run first because it fills cellWidth,
	 * cellHeight and the attribute that the CaptureRegion and the guard read, checkNeedReConfig
	 * runs before any size is read from config, and computeDimensions comes last because it also
	 * reads config.
	 */
	public CommentView(CommentInputType inputType, Context context,
	                   Object orginData, BJCAAnySignTaggedImageSpan[] taggedSpans) {
		super();

		// 避免没有判断的情况
		if (inputType != null && (inputType == CommentInputType.Scrollable
				|| inputType == CommentInputType.WhiteBoard || inputType == CommentInputType.Normal)) {
			this.inputType = inputType;
		}
		this.context = context;
		this.taggedSpans = taggedSpans;
		config = ConfigManager.getInstance(context);

		applyAttributes(orginData);

		config.checkNeedReConfig();

		// Every layout uses these two values for its OK and cancel buttons, so all toolbar buttons
		// share one size derived from the base values 150 and 40.
		buttonWidthValue = config.getFlexablePxSize(DEFAULT_WIDTH);
		buttonHeightValue = config.getFlexablePxSize(DEFAULT_PADDING);

		// 添加程序保护
		if (attribute.mass_word_width <= 0 || attribute.mass_word_height <= 0
				|| attribute.mass_words_in_single_line <= 0) {
			attribute.mass_word_width = ITEM_SIZE_DEFAULT;
			attribute.mass_word_height = DEFAULT_TEXT_SIZE;
			attribute.mass_words_in_single_line = 10;
		}
		captureRegion = new CaptureRegion(cellWidth, cellHeight,
				attribute.mass_words_in_single_line);

		computeDimensions();

	}

	/**
	 * Normal gets the multiple-character root and every other type, null included, gets the
	 * single-pad root; either may be null if the matching build has not run.
	 */
	public static View getRootView(CommentInputType inputType) {
		if (CommentInputType.Normal == inputType) {
			return multipleLayout;
		} else {
			return singleLayout;
		}
	}

	public static void setActivity(Activity activity) {
		hostActivity = activity;
	}

	final void setOnFinishListener(BJCAAnySignTaggedImageSpan taggedSpanChanged,
	                          BJCAAnySignTaggedImageSpan otherSpan) {

	}

	/**
	 * Casts the source data to CommentObj before the type checks, clamps the characters per line,
	 * derives a square cell size from single_width, then copies pen, text and recognition settings
	 * into a fresh attribute. Because the attribute is created first, it is never null even when
	 * the method returns early.
	 */
	private void applyAttributes(Object orginData) {

		attribute = new SignDialogAttribute();
		SignDialogAttribute curAttr = attribute;
		CommentObj tmpCommentObj = (CommentObj) orginData;

		// Caps the characters per line at the commitment length: with 10 per line and a
		// four-character commitment, the line holds 4, which makes each cell wider.
		if (tmpCommentObj.commitment != null
				&& !tmpCommentObj.commitment.equals("")) {
			if (tmpCommentObj.mass_words_in_single_line > tmpCommentObj.commitment
					.length()) {
				tmpCommentObj.mass_words_in_single_line = tmpCommentObj.commitment
						.length();
			}
		}

		if (tmpCommentObj.mass_dlg_type == CommentInputType.WhiteBoard) {
			// The cast applies to single_width alone, so the division is on integers: a width of
			// 300.7 with 10 characters gives 300 / 10 = 30.
			cellWidth = (int) tmpCommentObj.single_width
					/ tmpCommentObj.mass_words_in_single_line;
			cellHeight = cellWidth;
		} else {
			cellWidth = (int) tmpCommentObj.single_width
					/ tmpCommentObj.mass_words_in_single_line;
			int lines;
			// Rounds the line count up: 25 characters at 10 per line gives 25 / 10 + 1 = 3 lines,
			// while 20 characters gives exactly 2.
			if (0 == tmpCommentObj.commitment.length()
					% tmpCommentObj.mass_words_in_single_line) {
				lines = tmpCommentObj.commitment.length()
						/ tmpCommentObj.mass_words_in_single_line;
			} else {
				lines = tmpCommentObj.commitment.length()
						/ tmpCommentObj.mass_words_in_single_line + 1;
			}
			cellHeight = (int) tmpCommentObj.single_width / lines;
			// Keeps the smaller side for both, so cells are square; with a width of 300, 10 per
			// line and 3 lines, cellWidth 30 and cellHeight 100 both become 30.
			if (cellWidth > cellHeight) {
				cellWidth = cellHeight;
			} else {
				cellHeight = cellWidth;
			}
		}

		if (orginData instanceof CommentObj) {
			commentObj = tmpCommentObj;
			curAttr.penColor = tmpCommentObj.penColor;
			curAttr.penSize = tmpCommentObj.penSize;
			curAttr.Cid = tmpCommentObj.Cid;
			curAttr.commitment = tmpCommentObj.commitment;
			curAttr.mass_word_width = cellWidth;
			curAttr.mass_word_height = cellHeight;
			curAttr.mass_words_in_single_line = tmpCommentObj.mass_words_in_single_line;
			// Recognition is enabled only when the comment asks for it and the OCR singleton's
			// PAD_DIS flag is also set.
			curAttr.isdistinguish = tmpCommentObj.isdistinguish
					&& BJCAAnySignOCRObj.getSingleton().PAD_DIS;
		} else if (orginData instanceof SealCommentObj) {
			SealCommentObj sealData = (SealCommentObj) orginData;
			curAttr.penColor = sealData.penColor;
			curAttr.Cid = sealData.commentIndex;
			curAttr.lines = sealData.lines;
			curAttr.mass_dlg_type = sealData.mass_dlg_type;
			curAttr.penSize = tmpCommentObj.penSize;
			curAttr.single_height = tmpCommentObj.single_height;
			curAttr.single_width = tmpCommentObj.single_width;
			curAttr.isdistinguish = tmpCommentObj.isdistinguish;

		} else {
			return;
		}

		// Reached from both handled branches, so the OCR error count is copied whichever kind of
		// data arrived.
		curAttr.ocrErrorTime = tmpCommentObj.ocrErrorTime;

	}

	/**
	 * Derives every layout size from the default display's pixels: on a 1080 x 1920 screen,
	 * titleWidth and contentWidth are 972, titleHeight 384, inputHeight and doodleHeight 576,
	 * doodleWidth 486 and inputWidth 864.
	 */
	private void computeDimensions() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int screenWidth = wm.getDefaultDisplay().getWidth();
		final int screenHeight = wm.getDefaultDisplay().getHeight();

		topPadding = config.getFitPxSize(MARGIN_SMALL);
		titleWidth = (int) (screenWidth * 0.9);
		titleHeight = (int) (screenHeight * 0.2);
		contentWidth = titleWidth;
		inputHeight = (int) (screenHeight * 0.3);
		doodleWidth = (int) (screenWidth * 0.45);
		doodleHeight = inputHeight;
		inputWidth = (int) (screenWidth * 0.8);
		bottomBarHeight = config.getFitPxSize(BUTTON_HEIGHT_DEFAULT);
		buttonRowHeight = titleHeight;
		buttonWidth = config.getFitPxSize(ITEM_SIZE_DEFAULT);
		buttonHeight = config.getFitPxSize(ITEM_SIZE_DEFAULT);

		// Converts maxHeight in place, so this method runs once, from the constructor; a second
		// call would scale the already converted value again.
		maxHeight = config.getFitPxSize(maxHeight);
	}

	/**
	 * Builds the full-screen WhiteBoard root: a drawing pad above a toolbar with OK, erase and
	 * cancel buttons. The pad gets the shared attribute and CaptureRegion, and a single touch
	 * listener handles all three buttons.
	 */
	private void buildSingleLayout() {

		Drawable background = config.getSingleBackground();
		singleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams singleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		singleLayout.setLayoutParams(singleLayoutParams);
		singleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		singleLayout.setOrientation(LinearLayout.VERTICAL);

		singleLayout.setBackground(background);

		ImageButton okButton = new ImageButton(context);
		ImageButton eraseButton = new ImageButton(context);
		ImageButton cancelButton = new ImageButton(context);

		// The pad fills the whole screen width and everything above the bottom bar height taken in
		// computeDimensions.
		final ViewGroup.LayoutParams padParams = new ViewGroup.LayoutParams(
				config.getScreenWidthPixals(), config.getScreenHeightPixals()
				- bottomBarHeight);
		singleView = new SignInputBoardView(this, CommentInputType.WhiteBoard,
				context, padParams, config, attribute, captureRegion);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidthValue,
				buttonHeightValue);

		okButton.setLayoutParams(buttonParams);
		eraseButton.setLayoutParams(buttonParams);
		cancelButton.setLayoutParams(buttonParams);

		okButton.setBackground(config.getOK());
		eraseButton.setBackground(config.getEraser());
		cancelButton.setBackground(config.getCancel());

		LinearLayout toolBarLayout = new LinearLayout(context);

		LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toolBarLayout.setLayoutParams(toolBarParams);
		toolBarLayout.setGravity(Gravity.CENTER);

		// 两个间隔
		LinearLayout leftSpacer = new LinearLayout(context);
		LinearLayout rightSpacer = new LinearLayout(context);

		// Splits what remains of the screen width after three buttons into four parts, two of
		// which become the spacers: a 1080 px screen with 150 px buttons gives (1080 - 450) / 4 =
		// 157 px per spacer.
		int spacerWidth = (config.getScreenWidthPixals() - buttonWidthValue * 3) / 4;
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(spacerWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		leftSpacer.setLayoutParams(spacerParams);
		rightSpacer.setLayoutParams(spacerParams);

		toolBarLayout.addView(okButton);
		toolBarLayout.addView(leftSpacer);
		toolBarLayout.addView(eraseButton);
		toolBarLayout.addView(rightSpacer);
		toolBarLayout.addView(cancelButton);

		singleLayout.addView(singleView);
		singleLayout.addView(toolBarLayout);

		// One listener receives all three buttons, so it can tell which of them was touched.
		FullToolbarTouchListener buttonTouchListener = new FullToolbarTouchListener(
				this, okButton, eraseButton, cancelButton);
		okButton.setOnTouchListener(buttonTouchListener);
		cancelButton.setOnTouchListener(buttonTouchListener);
		eraseButton.setOnTouchListener(buttonTouchListener);

	}

	/**
	 * Builds the Scrollable root: a pad sized to the usable app area above an OK and cancel
	 * toolbar, with the pad height also reduced by the background's nine-patch padding.
	 */
	private void buildScrollableLayout() {

		Drawable background = config.getSingleBackground();

		int paddingWidth = maxHeight;

		Rect backgroundPadding = new Rect();

		singleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams singleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		singleLayout.setLayoutParams(singleLayoutParams);
		singleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		singleLayout.setOrientation(LinearLayout.VERTICAL);

		singleLayout.setBackground(background);

		// Only a nine-patch background reports padding; any other drawable leaves the rectangle at
		// zero, so nothing extra is taken from the pad height.
		if (background instanceof NinePatchDrawable) {
			NinePatchDrawable patchBackground = (NinePatchDrawable) background;
			patchBackground.getPadding(backgroundPadding);
		}

		ImageButton okButton = new ImageButton(context);
		ImageButton cancelButton = new ImageButton(context);

		// The nine-patch padding is passed through dipToPixel before it is subtracted, along with
		// the bottom bar height, from the usable height.
		final ViewGroup.LayoutParams padParams = new ViewGroup.LayoutParams(
				config.getScreenWidthPixals(), config.getAppUsableAreaHeight()
				- bottomBarHeight
				- config.dipToPixel(backgroundPadding.bottom)
				- config.dipToPixel(backgroundPadding.top));
		singleView = new SignPadBoardView(this, CommentInputType.Scrollable,
				context, padParams, config, attribute, captureRegion);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidthValue,
				buttonHeightValue);

		okButton.setLayoutParams(buttonParams);
		cancelButton.setLayoutParams(buttonParams);

		okButton.setBackground(config.getOK());
		cancelButton.setBackground(config.getCancel());

		LinearLayout toolBarLayout = new LinearLayout(context);

		LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toolBarLayout.setLayoutParams(toolBarParams);
		toolBarLayout.setGravity(Gravity.CENTER);

		// 按钮之间的间隔
		LinearLayout spacerBetweenButtons = new LinearLayout(context);

		LinearLayout.LayoutParams spacerParams;

		// The shift doubles the button width. When both buttons plus the preferred gap are wider
		// than the pad, the gap shrinks to the width left over, clamped at 0: 150 px buttons, a
		// 200 px gap and a 480 px pad give 500 > 480, so the gap is 180.
		if ((buttonWidthValue << 1) + paddingWidth > padParams.width) {
			spacerParams = new LinearLayout.LayoutParams(
					Math.max(
							padParams.width - (buttonWidthValue << 1), 0),
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			spacerParams = new LinearLayout.LayoutParams(paddingWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		spacerBetweenButtons.setLayoutParams(spacerParams);

		toolBarLayout.addView(okButton);
		toolBarLayout.addView(spacerBetweenButtons);
		toolBarLayout.addView(cancelButton);

		singleLayout.addView(singleView);
		singleLayout.addView(toolBarLayout);

		PadToolbarTouchListener padToolbarTouchListener = new PadToolbarTouchListener(this,
				okButton, cancelButton);
		okButton.setOnTouchListener(padToolbarTouchListener);
		cancelButton.setOnTouchListener(padToolbarTouchListener);

	}

	/**
	 * Builds the portrait Normal root. From top to bottom it holds a spacer, the commitment text
	 * with the current character highlighted, the input box with a delete button, a hidden focus
	 * holder, the drawing area, and a confirm and cancel row. The text, the guide character and
	 * the first highlight are set up here; updateEditBarText moves them on.
	 */
	private void buildMultipleLayout() {
		// 根据屏幕动态变化控件大小
		float titleSize = config.getFitPxSize(30);
		float inputSize = config.getFitPxSize(20);
		// With the sizes from computeDimensions, contentWidth equals titleWidth, so this padding
		// is 0.
		float originDoodleEditBarPadding = (contentWidth - titleWidth) / 2;
		// Any non-positive size becomes the -1 sentinel, which later branches read as use the
		// default size.
		if (commentObj.editBarTextSize <= 0) {
			commentObj.editBarTextSize = -1;
		}
		if (commentObj.currentEditBarTextSize <= 0) {
			commentObj.currentEditBarTextSize = -1;
		}
		// Makes the drawing area square on its shorter side: 486 x 576 becomes 486 x 486.
		if (doodleHeight > doodleWidth) { // 如果签名区域高大于宽 设置签名区域为正方形
			doodleHeight = doodleWidth;
		}else {
			doodleWidth = doodleHeight;
		}
		float buttonScaleVal = 1f;
		// On small devices the delete button is scaled against a 600 px reference: a 1080 px wide
		// screen gives 1080 * 0.9 / 600 = 1.62, and the compound assignment truncates the product
		// back to int.
		if (config.isBelow7InchDevice()) {
			buttonScaleVal = (float) (config.getScreenWidthPixals() * 0.9 / 600.0);
			buttonHeight *= buttonScaleVal;
			buttonWidth *= buttonScaleVal;
		}

		// 设置大布局属性

		multipleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams basicLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		multipleLayout.setLayoutParams(basicLayoutParams);
		multipleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		multipleLayout.setOrientation(LinearLayout.VERTICAL);

		multipleLayout.setBackground(config.getMultipleBackground());

		RelativeLayout doodleAreaLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams doodleAreaParams = new LinearLayout.LayoutParams(contentWidth,
				doodleHeight);
		doodleAreaParams.topMargin = config.dipToPixel(MARGIN_SMALL);
		doodleAreaLayout.setLayoutParams(doodleAreaParams);

		// 控件用于承载签名内容
		RelativeLayout doodleContainer = new RelativeLayout(context);

		RelativeLayout.LayoutParams doodleContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		doodleContainer.setLayoutParams(doodleContainerParams);
		doodleContainer.setGravity(Gravity.RIGHT);

		// A 1 x 10 edit box that takes focus and has no input type, so focus lands away from the
		// real input box when the screen opens.
		EditText focusEditText = new EditText(context);
		focusEditText.setFocusable(true);
		focusEditText.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(
				1, 10);
		focusEditText.setLayoutParams(focusParams);
		focusEditText.setInputType(InputType.TYPE_NULL);// 不让计算机软键盘抢占焦点
		focusEditText.requestFocus();

		// 控件用于承载签名文本背景
		RelativeLayout doodleFrameWork = new RelativeLayout(context);
		ViewGroup.LayoutParams doodleFrameWorkParams = new ViewGroup.LayoutParams(doodleWidth,
				doodleHeight);

		doodleFrameWork.setLayoutParams(doodleFrameWorkParams);
		doodleFrameWork.setBackground(config.getDoodleFrameWork());

		backgroundTextView = new TextView(context);
		ViewGroup.LayoutParams backgroundTextParams = new ViewGroup.LayoutParams(doodleWidth,
				doodleHeight);
		backgroundTextView.setLayoutParams(backgroundTextParams);
		backgroundTextView.setBackground(config.getDoodleFrameWork());
		backgroundTextView.setTextSize(DEFAULT_TEXT_SIZE);
		backgroundTextView.setGravity(Gravity.CENTER);
		backgroundTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		// If the drawing view cannot be created, the error is only printed and the build goes on
		// with whatever drawView already held.
		try {

			drawView = new SignatureView(context, doodleWidth, doodleHeight,
					true);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		drawView.setPenColor(attribute.penColor);
		drawView.setSpeedLevel(attribute.penSize);

		if (commentObj.isShowBgText) {
			doodleFrameWork.addView(backgroundTextView);
		}
		doodleContainer.addView(doodleFrameWork);

		// The stroke view spans the full content width, while the drawing frame added after it is
		// only doodleWidth wide and aligned to the right.
		strokeView = new SignBitmapView(context, contentWidth, doodleHeight);

		// A FrameLayout stacks its children, so the drawing view is layered over the framed
		// background that shows the guide character.
		FrameLayout frameContainer = new FrameLayout(context);
		RelativeLayout.LayoutParams doodleFrameParams = new RelativeLayout.LayoutParams(
				doodleWidth, doodleHeight);

		doodleFrameParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		frameContainer.setLayoutParams(doodleFrameParams);

		frameContainer.addView(doodleContainer);
		frameContainer.addView(drawView);

		doodleAreaLayout.addView(strokeView);
		doodleAreaLayout.addView(frameContainer);

		RelativeLayout inputAreaLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams inputAreaParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inputAreaLayout.setLayoutParams(inputAreaParams);
		inputAreaLayout.setPadding((int) originDoodleEditBarPadding, 0, 0, 0);

		ImageButton deleteButton = new ImageButton(context);
		RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);

		deleteButtonParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		deleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);

		deleteButton.setLayoutParams(deleteButtonParams);
		deleteButton.setBackground(config.getDelete());

		inputEditText = new BJCAAnySignCustomizedEditText(context);
		// The input box gets the number of cells that fit across it: an 864 px box with 30 px
		// cells holds 28 characters per line.
		inputEditText.setWordsInSingleLine(inputWidth / cellWidth);
		inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		inputEditText.setBackground(config.getTextBackground());

		inputEditText.setLayoutParams(new ViewGroup.LayoutParams(inputWidth, inputHeight));

		// Below API 14 the soft keyboard is blocked by clearing the input type; otherwise
		// setShowSoftInputOnFocus(false) is called by reflection, and if that lookup or call fails
		// the error is printed and the keyboard setting stays as it was.
		if (Build.VERSION.SDK_INT < 14) {
			inputEditText.setInputType(InputType.TYPE_NULL); // disable software
			// input method
		} else {
			try {
				Method setShowInputMethod = EditText.class
						.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowInputMethod.setAccessible(true);
				setShowInputMethod.invoke(inputEditText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		inputEditText.setSingleLine(false);
		inputEditText.setTextSize(titleSize);
		inputEditText.setLines(3);
		inputEditText.setHorizontallyScrolling(false);
		inputEditText.setLongClickable(false);

		inputEditText.setMyTextChangeListener(new TextEditChangeListener(this));

		inputEditText.setOnClickListener(new ResetClickListener(this));

		inputAreaLayout.addView(inputEditText);
		inputAreaLayout.addView(deleteButton);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		bodyTextView = new TextView(context);
		bodyTextView.setLayoutParams(new ViewGroup.LayoutParams(titleWidth, titleHeight));
		bodyTextView.setText(attribute.commitment);
		// 行间距
		bodyTextView.setLineSpacing(config.getFitPxSize(16), 1.0f);
		if (commentObj.editBarTextSize != -1) {
			bodyTextView.setTextSize(commentObj.editBarTextSize);
		} else {
			bodyTextView.setTextSize(inputSize);
		}

		if (commentObj.editBarTextColor != -1) {
			bodyTextView.setTextColor(commentObj.editBarTextColor);
		} else {
			bodyTextView.setTextColor(Color.parseColor("#7b7e80"));
		}
		bodyTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// 计算文本框可以承载文本的行数，同时设置文本框行数。
		int lines = (int) (titleHeight / (bodyTextView.getLineHeight() * commentObj.currentEditBarTextSize));

		if (lines < 0) {
			lines = -lines;

		}
		bodyTextView.setLines(lines);

		// The text read back here is the original commitment; it becomes the source that
		// updateEditBarText highlights, and its length replaces lineCount.
		contentText = bodyTextView.getText();

		lineCount = contentText.length();

		// 使你要签字的内容首先显示
		SpannableString spannable = new SpannableString(contentText);
		// Enlarges only the first character, by 1.8 when the scale is the -1 sentinel and by the
		// configured scale otherwise, to mark it as the one to write next.
		if (commentObj.currentEditBarTextSize == -1.0f) {
			spannable.setSpan(new RelativeSizeSpan(1.8f), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannable.setSpan(new RelativeSizeSpan(
					commentObj.currentEditBarTextSize), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// When no current color is set, the chosen color is stored back into commentObj, so
		// updateEditBarText can reuse it without repeating this choice.
		if (commentObj.currentEditBarTextColor == -1) {
			if (commentObj.editBarTextColor == -1) {
				commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
				spannable.setSpan(new ForegroundColorSpan(
						Color.parseColor("#7b7e80")), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
				spannable.setSpan(new ForegroundColorSpan(
								commentObj.editBarTextColor), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} else {
			spannable.setSpan(new ForegroundColorSpan(
							commentObj.currentEditBarTextColor), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		bodyTextView.setText(spannable);

		// 让签字区域第一个字显示在该区域
		backgroundTextView.setText(contentText.subSequence(0, 1));

		// The drawing view reports each finished character to a callback holding this instance;
		// the landscape layout uses a different callback.
		drawView.setOnFinishListener(new ValidateCallback(this));

		final ImageButton confirmButton = new ImageButton(context);
		final ImageButton cancelButton = new ImageButton(context);

		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(buttonWidthValue,
				buttonHeightValue);

		confirmButton.setLayoutParams(buttonsLayoutParams);
		cancelButton.setLayoutParams(buttonsLayoutParams);

		confirmButton.setBackground(config.getOK());
		cancelButton.setBackground(config.getCancel());

		// 设置按照钮布局属性
		LinearLayout bottomButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomButtonLayout.setLayoutParams(buttonLayoutParams);
		bottomButtonLayout.setGravity(Gravity.CENTER);
		LinearLayout bottomButtonSpacer = new LinearLayout(context);
		LinearLayout.LayoutParams bottomButtonSpacerParams = new LinearLayout.LayoutParams(
				config.getFitPxSize(100), LinearLayout.LayoutParams.MATCH_PARENT);
		bottomButtonSpacer.setLayoutParams(bottomButtonSpacerParams);

		bottomButtonLayout.addView(confirmButton);
		bottomButtonLayout.addView(bottomButtonSpacer);
		bottomButtonLayout.addView(cancelButton);

		TextView topSpacer = new TextView(context);

		// Children are added in display order, with fixed sizes for the spacer, text, input area
		// and button row; the focus holder and drawing area keep their own layout params.
		multipleLayout.addView(topSpacer, contentWidth, topPadding);
		multipleLayout.addView(bodyTextView, titleWidth, titleHeight);
		multipleLayout.addView(inputAreaLayout, contentWidth, inputHeight);
		multipleLayout.addView(focusEditText);
		multipleLayout.addView(doodleAreaLayout);
		multipleLayout.addView(bottomButtonLayout, contentWidth, buttonRowHeight);

		// One listener is given the confirm, cancel and delete buttons so it can tell them apart.
		ButtonTouchListener buttonListener = new ButtonTouchListener(this,
				confirmButton, cancelButton, deleteButton);

		confirmButton.setOnTouchListener(buttonListener);
		cancelButton.setOnTouchListener(buttonListener);

		deleteButton.setOnTouchListener(buttonListener);
	}

	/**
	 * Builds the landscape Normal root and requests landscape orientation if it is not already
	 * requested. A white header with back and confirm text buttons sits above a row split into a
	 * left column, holding the commitment text and the input box with its delete bar, and a right
	 * drawing area that fills most of the screen height.
	 */
	private void buildLandscapeLayout() {

		if (((Activity) context).getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			// 设置横屏
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 设置颜色
		int buttonTextColor = Color.parseColor("#0079ff");
		// 设置大布局属性

		multipleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams basicLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		multipleLayout.setOrientation(LinearLayout.VERTICAL);
		multipleLayout.setLayoutParams(basicLayoutParams);

		multipleLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

		// 控制页面顶部的返回和确定按钮
		RelativeLayout back1 = new RelativeLayout(context);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (config.getScreenHeightPixals() * 0.12));
		back1.setLayoutParams(LP);
		back1.setBackgroundColor(Color.WHITE);
		// 创建返回按钮
		RelativeLayout.LayoutParams pack1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pack1.leftMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY);
		pack1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		Button back = new Button(context);
		back.setLayoutParams(pack1);
		back.setText("<返回");
		back.setTextSize(config.getFitPxSize(17));
		back.setGravity(Gravity.LEFT);
		back.getPaint().setFakeBoldText(true);
		back.setTextColor(buttonTextColor);
		back.setBackgroundColor(Color.TRANSPARENT);

		// 创建确定按钮
		Button ok = new Button(context);
		RelativeLayout.LayoutParams ok1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ok1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ok1.rightMargin = config.dipToPixel(MARGIN_SMALL);
		ok1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		ok.setLayoutParams(ok1);
		ok.setText("确定");
		ok.setGravity(Gravity.RIGHT);
		ok.getPaint().setFakeBoldText(true);
		ok.setTextSize(config.getFitPxSize(17));
		ok.setTextColor(buttonTextColor);
		ok.setBackgroundColor(Color.TRANSPARENT);

		back1.addView(back);
		back1.addView(ok);

		// 根据屏幕动态变化控件大小
		float titleSize = config.getFitPxSize(30);
		float inputSize = config.getFitPxSize(20);

		// Large devices use half the screen width. Small devices start from getFitPxSize(600) and
		// are then scaled by half the screen width over that value, which lands near half the
		// width again: a 1920 px screen with 900 px gives a factor of about 1.067 and about 960
		// px, less half the navigation bar height when a bar is present.
		contentWidth = (config.isBelow7InchDevice()) ? config
				.getFitPxSize(600) : config.getScreenWidthPixals() / 2;

		float buttonScaleVal = 1f;
		float bgTextSize = 75.0f;
		if (config.isBelow7InchDevice()) {
			buttonScaleVal = (float) (config.getScreenWidthPixals() * 0.5 / contentWidth);
			contentWidth *= buttonScaleVal;
			if (hasNavigationBar(context)) {
				contentWidth = contentWidth - getNavigationBarHeight(context) / 2;
			}
			doodleHeight *= buttonScaleVal;
			doodleWidth *= buttonScaleVal;
			titleWidth *= 0.5;
			titleWidth *= buttonScaleVal;
			titleHeight += 5;
			titleHeight *= buttonScaleVal;
			// This assignment replaces the scaled title height with 30% of the screen height, and
			// the input height is replaced the same way below, so only the final assignments
			// decide those sizes.
			titleHeight = (int) (config.getScreenHeightPixals() * 0.3);
			inputWidth *= buttonScaleVal;
			inputHeight *= buttonScaleVal;
			inputHeight = (int) (config.getScreenHeightPixals() * 0.3);
			buttonRowHeight *= buttonScaleVal;
			buttonHeight *= buttonScaleVal;
			buttonWidth *= buttonScaleVal;
			// On screens whose density divided by DENSITY_MEDIUM exceeds 2, text grows by half:
			// the guide text goes from 75 to 112.5, the prompt size is multiplied by 1.5, and the
			// input text size becomes 1.5 times that.
			if (config.getDeviceDensity() / DisplayMetrics.DENSITY_MEDIUM > 2.0f) {
				bgTextSize = 112.5f;
				inputSize *= 1.5;
				titleSize = (float) (inputSize * 1.5);
			}
		}

		// The content row takes the full width and 88% of the height, under a header of 12%; the
		// left column takes 48% of the width and the right side wraps the drawing area.
		LinearLayout all = new LinearLayout(context);
		LinearLayout.LayoutParams aLlayoutParams = new LinearLayout.LayoutParams(
				config.getScreenWidthPixals(),
				(int) (config.getScreenHeightPixals() * 0.88));
		aLlayoutParams.topMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY / 2);
		all.setLayoutParams(aLlayoutParams);
		all.setOrientation(LinearLayout.HORIZONTAL);
		// 左边布局显示提示内容与输入框
		LinearLayout left = new LinearLayout(context);
		LinearLayout.LayoutParams Leftparams = new LinearLayout.LayoutParams(
				(int) (config.getScreenWidthPixals() * 0.48),
				(int) (config.getScreenHeightPixals() * 0.88));
		Leftparams.rightMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY / 2);
		Leftparams.leftMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY / 2);
		Leftparams.bottomMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY);
		left.setLayoutParams(Leftparams);
		left.setOrientation(LinearLayout.VERTICAL);
		// 右边签名布局
		FrameLayout right = new FrameLayout(context);
		LinearLayout.LayoutParams Rightparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Rightparams.rightMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY / 2);
		Rightparams.bottomMargin = config.dipToPixel(DEFAULT_CONSTANT_TWENTY);
		right.setLayoutParams(Rightparams);

		RelativeLayout doodleAreaLayout = new RelativeLayout(context);
		doodleAreaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		EditText focusEditText = new EditText(context);
		focusEditText.setFocusable(true);
		focusEditText.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams focusParams = new LinearLayout.LayoutParams(
				0, 0);
		focusEditText.setLayoutParams(focusParams);
		focusEditText.setInputType(InputType.TYPE_NULL);// 不让计算机软键盘抢占焦点
		focusEditText.requestFocus();

		// 控件用于承载签名文本背景
		RelativeLayout doodleFrameWork = new RelativeLayout(context);
		// The frame, guide text and drawing view share one height: 90% of the screen height less
		// 20 dp.
		ViewGroup.LayoutParams doodleFrameWorkParams = new ViewGroup.LayoutParams(contentWidth,
				(int) (config.getScreenHeightPixals() * 0.90
						- config.dipToPixel(DEFAULT_CONSTANT_TWENTY) * 1));
		doodleFrameWork.setLayoutParams(doodleFrameWorkParams);
		doodleFrameWork.setBackground(config.getDoodleFrameWork());

		backgroundTextView = new TextView(context);
		ViewGroup.LayoutParams backgroundTextParams = new ViewGroup.LayoutParams(contentWidth,
				(int) (config.getScreenHeightPixals() * 0.90
						- config.dipToPixel(DEFAULT_CONSTANT_TWENTY) * 1));
		backgroundTextView.setLayoutParams(backgroundTextParams);
		backgroundTextView.setBackground(config.getDoodleFrameWork());
		backgroundTextView.setTextSize(config.getFitPxSize(bgTextSize));

		backgroundTextView.setGravity(Gravity.CENTER);
		backgroundTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		try {
			drawView = new SignatureView(context, contentWidth, (int) (config
					.getScreenHeightPixals() * 0.90 - config
					.dipToPixel(DEFAULT_CONSTANT_TWENTY) * 1), true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		drawView.setPenColor(attribute.penColor);
		drawView.setSpeedLevel(attribute.penSize);

		if (commentObj.isShowBgText) {
			doodleFrameWork.addView(backgroundTextView);
		}
		doodleAreaLayout.addView(doodleFrameWork);

		right.addView(doodleAreaLayout);
		right.addView(drawView);

		// 删除按钮与输入框的 container
		LinearLayout ZhaoPaiImage = new LinearLayout(context);
		LinearLayout.LayoutParams paiParams = new LinearLayout.LayoutParams(
				contentWidth - config.dipToPixel(DEFAULT_CONSTANT_TWENTY),
				(int) (config.getScreenHeightPixals() * 0.6));
		ZhaoPaiImage.setLayoutParams(paiParams);
		ZhaoPaiImage.setOrientation(LinearLayout.VERTICAL);

		// bar layout
		RelativeLayout titleContainer = new RelativeLayout(context);
		titleContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, buttonHeight));

		ImageButton deleteButton = new ImageButton(context);
		RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight
				- config.getFitPxSize(22));

		deleteButtonParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		deleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		deleteButtonParams.rightMargin = config
				.dipToPixel(DEFAULT_CONSTANT_TWENTY);
		deleteButton.setLayoutParams(deleteButtonParams);
		deleteButton.setBackground(config.getDelete_ph());

		// 文本框top layout

		RelativeLayout topLayout = new RelativeLayout(context);
		topLayout.setBackgroundColor(Color.WHITE);

		RelativeLayout inputAreaLayout = new RelativeLayout(context);
		inputAreaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		inputEditText = new BJCAAnySignCustomizedEditText(context);
		// Here the characters per line come from the content width rather than inputWidth, divided
		// by the same cell width.
		inputEditText.setWordsInSingleLine(contentWidth / cellWidth);
		inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		if (Build.VERSION.SDK_INT < 14) {
			inputEditText.setInputType(InputType.TYPE_NULL); // disable software
			// input method
		} else {
			try {
				Method setShowInputMethod = EditText.class
						.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowInputMethod.setAccessible(true);
				setShowInputMethod.invoke(inputEditText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The input box has no background of its own and shows through the white topLayout behind
		// it.
		inputEditText.setBackground(null);
		inputEditText.setSingleLine(false);
		inputEditText.setTextSize(titleSize);
		inputEditText.setLines(3);
		inputEditText.setHorizontallyScrolling(false);
		inputEditText.setLongClickable(false);

		inputEditText.setMyTextChangeListener(new TextInputChangeListener(this));

		inputEditText.setOnClickListener(new CallbackClickListener(this));

		// 添加deleteButton到titleContainer
		titleContainer.addView(deleteButton);
		ZhaoPaiImage.addView(titleContainer);

		inputAreaLayout.addView(inputEditText);
		topLayout.addView(inputAreaLayout);
		ZhaoPaiImage.addView(topLayout);

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		bodyTextView = new TextView(context);
		LinearLayout.LayoutParams tw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyTextView.setLayoutParams(tw);
		bodyTextView.setText(attribute.commitment);
		// This gray is later replaced by either the configured color or the default one in the
		// branch below.
		bodyTextView.setTextColor(Color.parseColor("#666666"));
		// 行间距
		bodyTextView.setLineSpacing(config.getFitPxSize(16), 1f);
		if (commentObj.editBarTextSize != -1) {
			bodyTextView.setTextSize(commentObj.editBarTextSize);
		} else {
			bodyTextView.setTextSize(inputSize);
		}
		if (commentObj.editBarTextColor != -1) {
			bodyTextView.setTextColor(commentObj.editBarTextColor);
		} else {
			bodyTextView.setTextColor(Color.parseColor("#7b7e80"));
		}

		contentText = bodyTextView.getText();

		lineCount = contentText.length();

		// 让签字修饰第一个字显示在文本框
		SpannableString spannable = new SpannableString(contentText);
		if (commentObj.currentEditBarTextSize == -1.0f) {
			spannable.setSpan(new RelativeSizeSpan(1.8f), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spannable.setSpan(new RelativeSizeSpan(
					commentObj.currentEditBarTextSize), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (commentObj.currentEditBarTextColor == -1) {
			if (commentObj.editBarTextColor == -1) {
				commentObj.currentEditBarTextColor = Color.parseColor("#7b7e80");
				spannable.setSpan(new ForegroundColorSpan(
						Color.parseColor("#7b7e80")), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				commentObj.currentEditBarTextColor = commentObj.editBarTextColor;
				spannable.setSpan(new ForegroundColorSpan(
								commentObj.editBarTextColor), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} else {
			spannable.setSpan(new ForegroundColorSpan(
							commentObj.currentEditBarTextColor), 0, 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		bodyTextView.setText(spannable);

		// 让签字区域第一个字显示在该区域
		backgroundTextView.setText(contentText.subSequence(0, 1));

		// The landscape layout wires its own set of listeners: a capture callback here,
		// text-change and click listeners on the input box, and separate listeners for the delete
		// and header buttons.
		drawView.setOnFinishListener(new CaptureRequestListener(this));

		left.addView(bodyTextView);
		left.addView(ZhaoPaiImage);
		all.addView(left);
		all.addView(right);

		// The confirm and back buttons share one click listener, while the delete button gets a
		// touch listener of its own.
		ConfirmCancelClickListener clickListener = new ConfirmCancelClickListener(this, ok, back);
		deleteButton.setOnTouchListener(new DeleteTouchListener(this, deleteButton));
		ok.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);

		multipleLayout.addView(back1);
		multipleLayout.addView(all);

	}

	/**
	 * In original mode the portrait layout is always built. Otherwise landscape builds the
	 * landscape layout and portrait falls through to the portrait one; any other orientation value
	 * returns without building anything and leaves portraitMode unchanged.
	 */
	private void chooseLayoutByOrientation() {

		if (!commentObj.isOriginalMode) {

			int ori = context.getResources().getConfiguration().orientation;

			if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				portraitMode = false;
				buildLandscapeLayout();
				return;
			} else if (ori != Configuration.ORIENTATION_PORTRAIT) {
				return;
			}
		}

		portraitMode = true;
		buildMultipleLayout();

	}

	/**
	 * Moves the highlight to the character that comes next. Positions in the input box, counted
	 * without line breaks, are divided by four to give an index into contentText: a selection
	 * start of 8 highlights index 2, and the guide text shows that same character.
	 */
	final void updateEditBarText() {

		SpannableString displayText = new SpannableString(contentText);

		int newCursor = inputEditText.getSelectionStartWithoutLineBreak()
				/ DEFAULT_CONSTANT_FOUR;

		// The comment counts as complete when the input length over four equals the commitment
		// length, for example 40 / 4 = 10 for a ten-character commitment; the prompt then shows a
		// completion message and the guide character is cleared.
		if (inputEditText.getEditableWithoutLineBreak().length()
				/ DEFAULT_CONSTANT_FOUR == contentText.length()) {
			bodyTextView.setText("您已输入完毕！");
			backgroundTextView.setText("");
			return;
		}
		// An index outside the commitment leaves both views unchanged; inside it, the same size
		// and stored color rules set up when the layout was built are applied to the new index.
		if (newCursor >= 0 && newCursor < contentText.length()) {
			// 让签字修饰第一个字显示在文本框
			if (commentObj.currentEditBarTextSize == -1.0f) {
				displayText.setSpan(new RelativeSizeSpan(1.8f), newCursor,
						newCursor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				displayText
						.setSpan(new RelativeSizeSpan(
								commentObj.currentEditBarTextSize), newCursor,
								newCursor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 设置字体颜色
			displayText.setSpan(new ForegroundColorSpan(
					commentObj.currentEditBarTextColor), newCursor,
					newCursor + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			backgroundTextView.setText(contentText.subSequence(newCursor,
					newCursor + 1));
			bodyTextView.setText(displayText);

		}

	}

	/**
	 * Redraws the captured strokes at cell size. It reads the drawing view's bitmap size, returns
	 * null when that read fails or gives a non-positive side, then parses the view's signature
	 * data and draws each segment scaled into a new cellWidth x cellHeight bitmap with the
	 * comment's pen color.
	 */
	final Bitmap buildSignatureBitmap() {

		float viewWidth, viewHeight;
		try {
			viewWidth = drawView.getBitmapWidth();
			viewHeight = drawView.getBitmapHeight();
		} catch (Throwable e) {

			e.printStackTrace();
			return null;
		}
		if (viewWidth <= 0 || viewHeight <= 0) {
			return null;
		}
		Bitmap lastBitmap = null;
		lastBitmap = Bitmap.createBitmap(cellWidth, cellHeight,
				Bitmap.Config.ARGB_8888);
		Canvas drawCanvas = new Canvas(lastBitmap);
		String sandboxContent = drawView.getSignatureData();
		// Each line of the data holds x, y and a width separated by commas; a width of -1 ends the
		// current stroke, so the next point starts a new stroke.
		String[] strPoints = sandboxContent.split("\n");
		boolean stared = true;
		Paint distinguishPaint = new Paint();

		distinguishPaint.setAntiAlias(true);
		distinguishPaint.setColor(commentObj.penColor);
		distinguishPaint.setDither(true);
		distinguishPaint.setStyle(Paint.Style.STROKE);
		distinguishPaint.setStrokeCap(Paint.Cap.ROUND);
		distinguishPaint.setStrokeWidth(1.0f);
		distinguishPaint.setStrokeJoin(Paint.Join.ROUND);

		float startX = 0.0f;
		float startY = 0.0f;
		float endX = 0.0f;
		float endY = 0.0f;
		float strokeWidth = 0.0f;

		float cellRatio = 0.0f;
		for (int index = 0; index < strPoints.length; ++index) {
			String[] arr = strPoints[index].split(",");
			// 宽度为 -1 表示一笔结束
			if (arr[2].equals("-1")) {
				stared = true;
				continue;
			}

			// Scales the longer side of the view to the cell: a 486 x 486 view with 30 px cells
			// gives 30 / 486, about 0.0617, so the point 243,100 maps to about 15.0,6.2.
			if (viewWidth >= viewHeight) {
				cellRatio = (float) cellHeight / viewWidth;
			} else {
				cellRatio = (float) cellWidth / viewHeight;
			}
			// The first point of a stroke draws a zero-length line from itself to itself, which
			// the round cap shows as a dot; later points join on from the previous end.
			if (stared) {
				startX = Float.parseFloat(arr[0])
						* cellRatio;
				startY = Float.parseFloat(arr[1])
						* cellRatio;
				stared = false;
			} else {
				startX = endX;
				startY = endY;
			}

			endX = Float.parseFloat(arr[0]) * cellRatio;
			endY = Float.parseFloat(arr[1]) * cellRatio;

			strokeWidth = Float.parseFloat(arr[2])
					* cellRatio;
			// Stroke widths are scaled and then multiplied by 1.5, with a floor of 1 px: a width
			// of 4 at a 0.0617 ratio gives about 0.37, which becomes 1.
			strokeWidth *= 1.5f;

			if (strokeWidth <= 1.0f) {
				strokeWidth = 1.0f;
			}

			distinguishPaint.setStrokeWidth(strokeWidth);

			drawCanvas.drawLine(startX, startY, endX, endY, distinguishPaint);

		}

		return lastBitmap;
	}

	/**
	 * Resets the pad first, then finishes the host activity and clears the static reference, and
	 * finally releases the drawing view; each step checks for null, so repeated calls are
	 * harmless.
	 */
	final void closeDialog() {

		if (singleView != null) {
			singleView.reset();
		}
		if (hostActivity != null) {

			hostActivity.finish();
			hostActivity = null;
		}

		releaseDrawView();
	}

	/**
	 * On API 19 and above, reads the qemu.hw.mainkeys system property through reflection on the
	 * hidden SystemProperties class; on older versions, or if any reflective step fails, it
	 * returns null.
	 */
	private String readNavigationKeyProperty() {
		String ret = null;
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getDeclaredMethod("get",
						String.class);
				m.setAccessible(true);
				ret = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
				// 读取失败时返回 null
			}
		}
		return ret;
	}

	/**
	 * Turns the half-width ASCII characters from 33 to 126 into their full-width forms and the
	 * space into the ideographic space 12288: 'A' at 65 becomes 65 + 65248 = 65313. Every other
	 * character is left as it is.
	 */
	public String toFullWidth(CharSequence charSequence) {
		char[] charArr = charSequence.toString().toCharArray();
		for (int i = 0; i < charArr.length; i++) {
			// 半角空格，转为合角
			if (charArr[i] == (char) 32) {
				charArr[i] = (char) 12288;
				continue;
			}
			// 其他字符半角(33-126)与全角(65281-65374)的对应关系是：相差65248
			if (charArr[i] < (char) 127 && charArr[i] > (char) 32) {
				charArr[i] = (char) (charArr[i] + 65248);
			}
		}
		return new String(charArr);
	}

	/**
	 * Builds the root that matches the input type fixed in the constructor; any error during the
	 * build is printed, which can leave the static root from an earlier build or a partly built
	 * one.
	 */
	public void buildLayout() {
		CommentInputType cit = inputType;

		try {

			if (cit == CommentInputType.Normal) {
				chooseLayoutByOrientation();
			} else if (cit == CommentInputType.WhiteBoard) {
				buildSingleLayout();
			} else if (cit == CommentInputType.Scrollable) {
				buildScrollableLayout();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		confirmListener = listener;
	}

	/**
	 * Reads the platform's config_showNavigationBar flag and lets the mainkeys property override
	 * it: "1" means no bar and "0" means a bar. When the flag is not found, a bar is assumed
	 * whenever the device has no permanent menu key.
	 */
	public boolean hasNavigationBar(Context context) {
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			boolean hasNav = rs.getBoolean(id);
			// check override flag
			String sNavBarOverride = readNavigationKeyProperty();
			if ("1".equals(sNavBarOverride)) {
				hasNav = false;
			} else if ("0".equals(sNavBarOverride)) {
				hasNav = true;
			}
			return hasNav;
		} else {
			// fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	/**
	 * get navigation bar height
	 */
	public int getNavigationBarHeight(Context context) {
		// Returns 0 when there is no bar or the platform defines no navigation_bar_height
		// dimension.
		if (hasNavigationBar(context)) {
			Resources rs = context.getResources();
			int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
			if (id > 0) {
				return rs.getDimensionPixelSize(id);
			}
		}
		return 0;
	}

	/**
	 * Only the Scrollable type returns the pad's bitmap, from getBitmap; every other type returns
	 * null.
	 */
	public Bitmap getScrollableBitmap() {

		if (inputType == CommentInputType.Scrollable) {
			return singleView.getBitmap();
		} else {
			return null;
		}
	}

	/**
	 * For Normal, joins the character images held in the input box into one bitmap, in tag order
	 * and in rows of mass_words_in_single_line; the other two types return the pad's
	 * getSignBitmap. It returns null when the box holds no images or the first image has no
	 * bitmap.
	 */
	public Bitmap getCommentBitmap() {
		if (inputType == CommentInputType.Normal) {

			Editable edit = inputEditText.getEditableText();

			BJCAAnySignTaggedImageSpan[] taggedSpans = edit.getSpans(0,
					edit.length(), BJCAAnySignTaggedImageSpan.class);

			// Sorts the spans by ascending tag by swapping in place: tags 3, 1, 2 become 1, 3, 2
			// after the first pass and 1, 2, 3 after the second.
			for (int i = 0; i < taggedSpans.length; ++i) {
				for (int j = i; j < taggedSpans.length; ++j) {
					if (taggedSpans[j].tag < taggedSpans[i].tag) {
						BJCAAnySignTaggedImageSpan tmpNode = taggedSpans[i];
						taggedSpans[i] = taggedSpans[j];
						taggedSpans[j] = tmpNode;
					}
				}
			}

			int imageHeight = 0;
			int stiched_image_height = 0;
			int stiched_with_offset = 0;

			Bitmap leftImage = null, rightImage = null;

			Bitmap stitchedImage = null;

			Bitmap lastStitched;
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setFilterBitmap(true);
			paint.setDither(true);

			short wordsInSingleLine = (short) attribute.mass_words_in_single_line;

			// Grows the image one character at a time. With 3 per line and five 30 x 30 images,
			// the first row widens to 60 x 30 and then 90 x 30, the fourth image starts a second
			// row in a 90 x 60 bitmap at 0,30, and the fifth is drawn at 30,30. Every row uses the
			// first image's height.
			for (int index = 0; index < taggedSpans.length; ++index) {

				if (leftImage == null) {
					leftImage = ((BitmapDrawable) taggedSpans[index]
							.getDrawable()).getBitmap();
					if (leftImage == null) {
						return null;
					}
					imageHeight = leftImage.getHeight();
				} else {

					rightImage = ((BitmapDrawable) taggedSpans[index]
							.getDrawable()).getBitmap();
					// A multiple of the line length starts a new row: the bitmap grows by one
					// image height, keeps the current width, and the new image is drawn at x 0
					// below everything already drawn.
					if (index % wordsInSingleLine == 0) {
						Bitmap newStitchedImage = Bitmap.createBitmap(
								leftImage.getWidth(),
								leftImage.getHeight() + imageHeight,
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(newStitchedImage);
						canvas.drawBitmap(leftImage, 0, 0, paint);
						canvas.drawBitmap(rightImage, 0, leftImage.getHeight(),
								paint);
						stiched_image_height += imageHeight;

						lastStitched = newStitchedImage.copy(
								Bitmap.Config.ARGB_8888, true);

						leftImage = lastStitched;

						stiched_with_offset = rightImage.getWidth();

					} else if (stiched_image_height != 0) {
						stitchedImage = leftImage.copy(Bitmap.Config.ARGB_8888,
								true);

						Canvas canvas = new Canvas();
						canvas.setBitmap(stitchedImage);
						canvas.drawBitmap(rightImage, stiched_with_offset,
								stiched_image_height, paint);

						stiched_with_offset += rightImage.getWidth();

						lastStitched = stitchedImage.copy(
								Bitmap.Config.ARGB_8888, false);

						leftImage = lastStitched;
					} else {
						Bitmap newStitchedImage = Bitmap.createBitmap(
								leftImage.getWidth() + rightImage.getWidth(),
								leftImage.getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(newStitchedImage);
						canvas.drawBitmap(leftImage, 0, 0, paint);
						canvas.drawBitmap(rightImage, leftImage.getWidth(),
								stiched_image_height, paint);

						stiched_with_offset = leftImage.getWidth()
								+ rightImage.getWidth();
						lastStitched = newStitchedImage.copy(
								Bitmap.Config.ARGB_8888, false);

						leftImage = lastStitched;

					}

				}

			}

			// The sorted spans are kept, so getTaggedSpans returns them in the same order they
			// were stitched.
			this.taggedSpans = taggedSpans;

			return leftImage;
		} else if (inputType == CommentInputType.Scrollable
				|| inputType == CommentInputType.WhiteBoard) {
			return singleView.getSignBitmap();
		} else {
			return null;
		}
	}

	public BJCAAnySignTaggedImageSpan[] getTaggedSpans() {

		return taggedSpans;

	}

	/**
	 * Clears the reference after release, so a later call, for example from closeDialog, does
	 * nothing.
	 */
	public void releaseDrawView() {
		if (drawView != null) {
			drawView.release();
			drawView = null;
		}
	}
}
