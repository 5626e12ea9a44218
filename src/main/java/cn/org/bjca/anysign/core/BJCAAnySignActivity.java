/*
 * Full-screen activity that hosts signature capture. onCreate fetches the shared session, config
 * manager and result listener, then builds either the caller's custom input or a default one and
 * shows its view. Confirm and cancel events pass through SignatureActivityListener, which reads
 * this activity's package-visible fields. The back key is consumed, and pause and resume hide and
 * show the input's dialog.
 */
package cn.org.bjca.anysign.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.log.ErrorLogger;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * <p>
 * BJCAAnySignActivity which unite custom-ui-signature and default-ui-signature
 * of SDK.
 * </p>
 * <p>
 * BJCAAnySignActivity 统一了默认签名和SDK扩展签名UI的签名Activity
 * </p>
 */
public class BJCAAnySignActivity extends Activity {
	BJCAAnySignSignatureObj signatureObj;
	private SignatureManager session;
	BJCAAnySignAbsSingleInputApi inputApi;
	BJCAAnySignOnSignatureResultListener resultListener;
	BJCAAnySignConfigManager configManager;
	private View contentView;
	BJCAAnySignSignResult signResult;
	
	/**
	 * Setup signature view conveniently
	 */
	private int setupSignatureView() {
		// For a custom signature the caller's existing view is reused: it is rebound to this
		// activity and its earlier strokes are cleared. The cast requires getDoodleView to return
		// that touch-view type.
		signatureObj = session.getSignatureObj();
		if (signatureObj.customSignature != null) {
			inputApi = signatureObj.customSignature;
			BJCAAnySignCmd526TouchViewForApi view = (BJCAAnySignCmd526TouchViewForApi) inputApi
					.getDoodleView();
			view.refreshView(this);
			view.setIsCustomSignatrue(true);
			view.clearDrawing();
			BJCAAnySignAbsSingleInputApi.setHasCustomSignature(true);
		} else {
			inputApi = new BJCAAnySignAbsSingleInputApi(this, signatureObj);
		}
		
		// The static activity reference is set before the dialog is shown in the try block below.
		BJCAAnySignAbsSingleInputApi.setMyActivity(this);
		
		BJCAAnySignISingleInputApi iapi = inputApi;
		// A fresh result object per setup; the confirm listener later adds photo or video evidence
		// to it.
		signResult = new BJCAAnySignSignResult();
		// Any Throwable here is caught and 1 is returned, so onCreate sets no content view and
		// closes. An OutOfMemoryError is reported to the listener with code 31000404, any other
		// Throwable as a cancel.
		try{
			iapi.showSignatureDialog();
			contentView = iapi.getMySingleView();
		}catch(Throwable t){
			String message = t.getMessage();
			if(message!=null)
				ErrorLogger.logError(message);
			// The toast is shown in addition to the listener callback that follows.
			if(t instanceof NoClassDefFoundError){
				Toast toast = Toast.makeText(BJCAAnySignActivity.this,"没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
			if(t instanceof OutOfMemoryError){
				if(resultListener!=null){
					signResult.resultCode = 31000404;
					resultListener.onSignResult(signResult);
				}
			}else if(resultListener!=null){
				resultListener.onCancel();
			}
			return 1;
		}
		// Attached only after setup succeeded, since every failure path returns first.
		iapi.setOnConfirmListener(new SignatureActivityListener(this));
		
		return 0;
	}
	
	/**
	 * inputApi, resultListener and signResult are not cleared here.
	 */
	private void clearReferences() {
		this.contentView = null;
		this.session = null;
		this.signatureObj = null;
		this.configManager = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set, which happens later
		// in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		session = SignatureManager.getInstance();
		configManager= BJCAAnySignConfigManager.getInstance(this);
		// Drops cached drawables and the shared bitmap buffer before the new signature view is
		// built.
		this.configManager.clearBuffer();
		this.resultListener = SignatureManager.getResultListener();
		if (setupSignatureView() != 0) {
			finish();
		} else if (contentView != null) {
			setContentView(contentView);
		}
	}
	
	@Override
	protected void onDestroy() {
		clearReferences();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it cannot close the screen; every other key returns false, meaning
		// not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// inputApi becomes null after confirm or cancel, so no dialog calls happen after that.
		if (inputApi != null)
			inputApi.dissDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (inputApi != null)
			inputApi.showDialog();
	}
}
