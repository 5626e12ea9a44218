/*
 * Abstract frame layout that builds a signing panel with a canvas on the left, chosen by input
 * type, and a fixed-width strip on the right holding page-up and page-down buttons. The full
 * constructor normalises the capture settings. buildLayout then scales the sizes to the screen,
 * creates the canvas and the strip, and places them side by side. Most SignPanel and ScrollControl
 * methods forward to that canvas. getSignBitmap passes the capture settings and the attribute's
 * commitment text to the canvas's renderBitmap. Subclasses supply refresh.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.SignPadView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollControl;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignCanvas;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanel;

public abstract class SignPanelLayout extends FrameLayout implements SignPanel,
		ScrollControl {

	/**
	 * Comes from the shared ConfigManager instance in the attribute-set constructor and from the
	 * caller otherwise; supplies screen sizes, fit scaling and the button drawables.
	 */
	private final ConfigManager config;

	// 实际的签名画布
	SignCanvas content;

	// 签名区域的高和宽
	private int viewHeight = 640;
	private int viewWidth = 1225;

	// 右侧滚动控制栏的宽度
	private int controlWidth = 100;
	private int fitHeight = 640;

	// 滚动按钮的最小尺寸
	private int buttonMinSize = 55;

	private final Context context;

	// 以下为用户传入的构造参数
	private CommentInputType inputType = CommentInputType.Scrollable;
	// 图片的尺寸
	private SignPanel.CaptureRegion commentSettings;
	
	//签名框属性
	private SignDialogAttribute attribute ;

	// 用户传入的外层宽高
	private ViewGroup.LayoutParams layoutParams;
	private RelativeLayout scrollControls;

	/**
	 * Creates no canvas and sets no capture settings or attribute, so the methods that forward to
	 * content need the other constructor.
	 */
	public SignPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		config = ConfigManager.getInstance(context);
		this.context = context;
	}

	/**
	 * 生成新布局
	 *
	 * @param inputType       用户选择的确认框的输入模式
	 * @param context         Activity的上下文
	 * @param layoutParams    用户指定的确认框布局宽高
	 * @param config          用户指定的系统配置
	 * @param attribute       用户自定义的签名图片属性
	 * @param commentSettings 构造用户专用签名对象的参数，及签名图片的宽高、横竖向数量等信息
	 */
	public SignPanelLayout(CommentInputType inputType, Context context,
						   ViewGroup.LayoutParams layoutParams, ConfigManager config,
						   SignDialogAttribute attribute, SignPanel.CaptureRegion commentSettings) {

		super(context);
		this.config = config;
		this.context = context;

		// A null input type keeps the Scrollable default.
		if (inputType != null) {
			this.inputType = inputType;
		}
		// 每行数量须在1到99之间，否则取10
		if (commentSettings.countInLine <= 0 || commentSettings.countInLine > 99) {
			// Writes into the caller's settings object, so the caller sees the corrected count as
			// well, e.g. 0 or 120 both become 10; the settings must be non-null.
			commentSettings.countInLine = 10;
		}
		this.commentSettings = commentSettings;
		
		this.attribute = attribute;
		// Runs last so the layout sees the final input type and corrected settings.
		buildLayout(layoutParams,attribute);
	}

	/**
	 * 生成布局
	 */
	private void buildLayout(ViewGroup.LayoutParams dialogParams,SignDialogAttribute attribute) {
		ConfigManager config = this.config;
		Context context = this.context;

		// Stored before scaleDimensions, which caps the panel size by these bounds.
		layoutParams = dialogParams;
		// 按屏幕适配宽高
		scaleDimensions();
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 使用软件绘制
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Each case replaces the width and height that scaleDimensions just set, and builds the
		// canvas with them; any other type leaves content unset.
		switch (inputType) {
			case Scrollable:
				// Full screen width, with a tenth of the screen height removed, e.g. a 1200x800
				// screen gives 1200x720.
				viewWidth = config.getScreenWidthPixals();
				viewHeight = config.getScreenHeightPixals() - config.getScreenHeightPixals()/10;
				content = new SignPadView(context, new ViewGroup.LayoutParams(
						viewWidth, viewHeight), config, controlWidth,attribute);
				break;
			case WhiteBoard:
				DisplayMetrics dm = new DisplayMetrics();
				Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				display.getMetrics(dm);

				// 指定宽和高
				viewWidth = config.getScreenWidthPixals() - controlWidth;
				// The strip width is subtracted here because the strip sits beside the board; the
				// height comes from the display metrics, less a tenth of the configured screen
				// height.
				viewHeight = dm.heightPixels - config.getScreenHeightPixals()/10;
				// WhiteBoardView derives its content height from attribute.lines, so the
				// words-per-line setting is copied into it first; this changes the caller's
				// attribute object.
				attribute.lines = attribute.mass_words_in_single_line;
				content = new WhiteBoardView(context, new ViewGroup.LayoutParams(
						viewWidth, viewHeight), config,attribute);
				break;
			default:
				break;
		}

		// 包含scrollControl的整个外layout
		RelativeLayout rlContentContainer = new RelativeLayout(context);
		// 高度与内容区一致
		rlContentContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				controlWidth, viewHeight));

		// 带背景图的滚动控制栏
		RelativeLayout rlScrollControl;
		// Both the outer wrapper and this strip are controlWidth wide and share the final
		// viewHeight chosen in the switch.
		scrollControls = rlScrollControl = new RelativeLayout(context);
		rlScrollControl.setLayoutParams(new RelativeLayout.LayoutParams(
				controlWidth, viewHeight));
		// 水平居中
		rlScrollControl.setGravity(Gravity.CENTER_HORIZONTAL);


		Drawable drawable = config.getMultiBackgroundScroll();
		rlScrollControl.setBackground(drawable);

		/**
		 * 上方：文字“上一页”和上翻按钮，靠顶部
		 */
		LinearLayout llUp = new LinearLayout(context);
		llUp.setOrientation(LinearLayout.VERTICAL);
		llUp.setGravity(Gravity.CENTER_HORIZONTAL);
		llUp.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		/**
		 * 下方：下翻按钮和文字“下一页”，靠底部
		 */
		LinearLayout llDown = new LinearLayout(context);
		llDown.setOrientation(LinearLayout.VERTICAL);
		llDown.setGravity(Gravity.CENTER_HORIZONTAL);
		llDown.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Top padding on the upper group and bottom padding on the lower group keep both away from
		// the strip's edges.
		llUp.setPadding(0,config.getFitPxSize(15),0,0);
		((RelativeLayout.LayoutParams) llUp.getLayoutParams()).addRule(
				RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		llDown.setPadding(0,0,0,config.getFitPxSize(15));
		((RelativeLayout.LayoutParams) llDown.getLayoutParams()).addRule(
				RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		// 上下滚动文字和滚动按钮
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageButton up = new ImageButton(context);
		ImageButton down = new ImageButton(context);

		TextView topText = new TextView(context);
		TextView bottomText = new TextView(context);

		// 设置按钮图标
		up.setBackground(config.getScrollUp());

		down.setBackground(config.getScrollDown());

		// One params object is shared by both buttons and both labels.
		up.setLayoutParams(params);
		down.setLayoutParams(params);
		// 固定按钮的最小尺寸
		up.setMinimumWidth(buttonMinSize);
		up.setMinimumHeight(buttonMinSize);
		down.setMinimumWidth(buttonMinSize);
		down.setMinimumHeight(buttonMinSize);

		topText.setPadding(0,0,0,config.getFitPxSize(7));
		bottomText.setPadding(0,config.getFitPxSize(7),0,0);

		topText.setTextSize(config.pixelToDp(15));
		bottomText.setTextSize(config.pixelToDp(15));
		
		//设置文字颜色：上一页
		topText.setTextColor(0xe9eaf1f9);
		//设置文字颜色：下一页
		bottomText.setTextColor(0xe9eaf1f9);

		topText.setText("上一页");
		// This call replaces the size set from pixelToDp above, so the labels end with the fit
		// size of 8.
		topText.setTextSize(config.getFitPxSize(8));
		bottomText.setText("下一页");
		bottomText.setTextSize(config.getFitPxSize(8));

		topText.setLayoutParams(params);
		bottomText.setLayoutParams(params);

		// The listener tells the buttons apart by the view it receives and scrolls through this
		// layout's content.
		ScrollButtonTouchListener tl = new ScrollButtonTouchListener(this,up, config,down);
		up.setOnTouchListener(tl);
		down.setOnTouchListener(tl);

		// 竖向顺序：文字、箭头
		llUp.addView(topText);
		llUp.addView(up);
		// 竖向顺序：箭头、文字
		llDown.addView(down);
		llDown.addView(bottomText);

		rlScrollControl.addView(llUp);
		rlScrollControl.addView(llDown);
		rlContentContainer.addView(rlScrollControl);

		// 在横向将内容和控制按钮装配起来
		LinearLayout addressDialog = new LinearLayout(context);
		addressDialog.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
		// Content is added before the strip, so the strip ends up on the right.
		addressDialog.setOrientation(LinearLayout.HORIZONTAL);
		// 在水平向的顺序：内容、控制按钮
		addressDialog.addView((View) content);
		addressDialog.addView(rlContentContainer);

		addView(addressDialog);

	}

	public abstract void refresh();

	@Override
	public boolean hasSignature() {
		return this.content.hasStrokes();

	}

	@Override
	public Bitmap getSignBitmap() {
		// Unit width, unit height and the per-line count, already forced into 1 to 99, decide the
		// output box; the attribute must be set, which only the full constructor does.
		SignPanel.CaptureRegion cs = commentSettings;
		return this.content.renderBitmap(cs.unitWidth, cs.unitHeight, cs.countInLine, this.attribute.commitment);
	}

	@Override
	public void clearContent() {
		this.content.clearPage();
	}

	@Override
	public void scrollUp() {
		// These ScrollControl methods pass the scroll on to the canvas through content.scrollUp
		// and scrollDown.
		content.scrollUp();
	}

	@Override
	public void scrollDown() {
		content.scrollDown();
	}
	
	public boolean hasStrokes(){
		// Answers with the canvas's isTouchEnabled, which WhiteBoardView always answers with
		// false.
		return content.isTouchEnabled();
	}
	
	public Bitmap getBitmap(){
		return content.getBitmap();
	}

	public boolean isRecognized() {
		return content.requestRecognize();
	}

	public void finishDrawing() {
		content.saveHintSerial();
	}

	public void setPenMode() {
		content.setPenMode();
	}

	public void setEraserMode() {
		content.setEraserMode();
	}
	
	/**
	 * Fits the default sizes to the screen, caps height and width by the caller's bounds, then
	 * fits the strip width and fitHeight. Finally the width is replaced by the screen width minus
	 * the fitted strip, so the width cap does not survive; e.g. a 1280 px screen and a strip
	 * fitted to 80 gives 1200.
	 */
	@Override
	public void scaleDimensions() {
		ConfigManager config = this.config;
		ViewGroup.LayoutParams dialogParams = this.layoutParams;
		// 按屏幕适配宽高
		this.viewHeight = config.getFitPxSize(this.viewHeight);
		this.viewWidth = config.getFitPxSize(this.viewWidth);
		// 防止设置的值过大
		if (dialogParams != null) {
			// Compared with the raw params values, so only positive pixel sizes act as real caps;
			// the negative MATCH_PARENT or WRAP_CONTENT constants would replace the size.
			if (viewHeight > dialogParams.height) {
				this.viewHeight = dialogParams.height;
			}
			if (viewWidth> dialogParams.width) {
				this.viewWidth = dialogParams.width;
			}
		}
		
		this.controlWidth = config.getFitPxSize(this.controlWidth);
		this.fitHeight = config.getFitPxSize(this.fitHeight);
		
		// Uses the strip width after it has been fitted, so the panel and the strip together span
		// the screen width.
		this.viewWidth = config.getScreenWidthPixals() - this.controlWidth;
	}

	
	public void reset() {
		content.onPageReset();
	}
	
	@Override
	public void refreshContent() {
		content.refreshContent();
	}
}
