/*
 * Builds a notice dialog entirely in code that the user must answer before signing. The
 * constructor stores the sign type and data, then antiOptimize builds a vertical white panel
 * holding a title, a grey body text and a row of two buttons, all sized as fractions of the screen
 * size from ConfigManager. In landscape the window is narrowed to two thirds of the screen width.
 * The positive button's AgreeClickListener reads signType and signData back from this dialog when
 * it is clicked.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

public class AnySignRemindDialog extends Dialog{

	private String titleTxt = "请认真阅读电子签名服务告知";
	private String dialogTxt = "您同意采用电子签名的方式签订当前协议 ，并同意由您亲自或授权他人向示例服务机构申请电子签名认证证书，自愿遵守其电子认证业务规则。您保证提交的申请资料真实、准确、完整，愿意承担由于资料虚假失实而导致的一切后果。";
	private LinearLayout contentLayout;
	/**
	 * Set in antiOptimize to a fraction of the screen width and shared by both buttons, so the two
	 * buttons are the same width.
	 */
	private int btnWidth = 0;
	private int btnHeight;
	/**
	 * Read by AgreeClickListener and passed unchanged to SignatureUploader.showSignDialog.
	 */
	int signType;
	/**
	 * Like signType, read back by AgreeClickListener at click time.
	 */
	String signData;
	
	
	/**
	 * Reads the current resources configuration, so the answer follows the device orientation at
	 * the moment of the call.
	 */
	private boolean isLandscape(Context c) {
		Configuration config = c.getResources().getConfiguration();
		return (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public AnySignRemindDialog(Context context,int signtype,String signData) {
		super(context);
		this.signType = signtype;
		this.signData = signData;
		// Window features must be requested before setContentView, because Android rejects feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(antiOptimize(context));

		if (isLandscape(context)) {

			// Example: a 1920-pixel-wide landscape screen gives a window width of 1920 * 2 / 3 =
			// 1280 pixels.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = ConfigManager.getInstance(context)
					.getScreenWidthPixals() * 2 / 3;
			getWindow().setAttributes(params);
			// Replaces the default window background, so only the panel's own white background
			// shows.
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		}
		// The back key and taps outside cannot close the dialog, so the user has to press one of
		// the two buttons.
		this.setCancelable(false);
	}

	/**
	 * Builds the whole view tree and wires both buttons, and also stores contentLayout and
	 * btnWidth as side effects.
	 */
	private View antiOptimize(Context context) {

		this.contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.contentLayout.setLayoutParams(layoutParams);
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.contentLayout.setBackgroundColor(Color.WHITE);
		// Horizontal padding is one fifteenth of the screen width and bottom padding one twentieth
		// of the height, so 1080 x 1920 gives 72 pixels left and right and 96 at the bottom.
		this.contentLayout.setPadding(ConfigManager
				.getInstance(context).getScreenWidthPixals() / 15, 0, ConfigManager
				.getInstance(context).getScreenWidthPixals() / 15, ConfigManager
				.getInstance(context).getScreenHeightPixals() / 20);
		TextView titleTxtView = new TextView(context);
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		txtParams.topMargin = ConfigManager
                .getInstance(context).dipToPixel(20);
		titleTxtView.setLayoutParams(txtParams);
		titleTxtView.setText(this.titleTxt);
		titleTxtView.setTextSize(ConfigManager
				.getInstance(context).getFitPxSize(16));
		titleTxtView.setTextColor(Color.parseColor("#333333"));
		titleTxtView.getPaint().setFakeBoldText(true);
		
		TextView dialogTxtView = new TextView(context);
		LinearLayout.LayoutParams dialogLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogLayoutParam.setMargins(0, ConfigManager.getInstance(
				context).getScreenHeightPixals() / 20, 0,
				ConfigManager.getInstance(context)
					.getScreenHeightPixals() / 20);
		dialogTxtView.setLayoutParams(dialogLayoutParam);
		dialogTxtView.setBackgroundColor(Color.rgb(245,245,245));
	
		// This inner padding is in raw pixels and does not scale with the screen, unlike the other
		// spacing here.
		dialogTxtView.setPadding(20, 20, 20, 20);
		dialogTxtView.setText(this.dialogTxt);
		dialogTxtView.setTextColor(Color.rgb(149,149,149));
		dialogTxtView.setTextSize(ConfigManager.getInstance(context)
				.getFitPxSize(13));
		LinearLayout horizontalLayout = new LinearLayout(context);
		horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Landscape uses a fifth of the width and portrait a third, so a 1080-wide portrait screen
		// gives 360 pixels per button and a 1920-wide landscape screen gives 384.
		this.btnWidth = isLandscape(context) ? ConfigManager.getInstance(context).getScreenWidthPixals() / 5
				: ConfigManager.getInstance(context).getScreenWidthPixals() / 3;
		
		final Button btNegative = new Button(context);
		LinearLayout.LayoutParams btnNegativeParams = new LinearLayout.LayoutParams(
				this.btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each button has one fortieth of the screen width as margin on its inner side, so the gap
		// is two fortieths: 27 + 27 = 54 pixels on a 1080-wide screen.
		btnNegativeParams.setMargins(0, 0, ConfigManager
				.getInstance(context).getScreenWidthPixals() / 40,
				0);
		btNegative.setLayoutParams(btnNegativeParams);
		btNegative.setBackgroundColor(Color.parseColor("#FF1744"));
		btNegative.setText("不同意");
		btNegative.setTextColor(Color.WHITE);
		btNegative.setTextSize(ConfigManager
				.getInstance(context).getFitPxSize(13));

		final Button btPositive = new Button(context);
		LinearLayout.LayoutParams btnPositiveParams = new LinearLayout.LayoutParams(
				this.btnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnPositiveParams.setMargins(
				ConfigManager.getInstance(context)
						.getScreenWidthPixals() / 40, 0, 0, 0);
		btPositive.setLayoutParams(btnPositiveParams);
		btPositive.setBackgroundColor(Color.parseColor("#2962FF"));
		btPositive.setText("同意并继续");
		btPositive.setTextColor(Color.WHITE);
		btPositive.setTextSize(ConfigManager.getInstance(
				context).getFitPxSize(13));

		horizontalLayout.addView(btNegative);
		horizontalLayout.addView(btPositive);
		this.contentLayout.addView(titleTxtView);
		this.contentLayout.addView(dialogTxtView);
		this.contentLayout.addView(horizontalLayout);
		// The listener gets this dialog itself rather than copies of its fields, so it reads
		// signType and signData at click time.
		btPositive.setOnClickListener(new AgreeClickListener(this, context));
		
		btNegative.setOnClickListener(new DisagreeClickListener(this));
		return this.contentLayout;
	}
	
}
