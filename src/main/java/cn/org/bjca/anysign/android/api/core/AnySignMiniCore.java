/*
 * Drives a seal-signing session on Android. Sign and comment slots are registered into the shared
 * AnySignSealMemcache, and the user is sent to a signing dialog or to CommentActivity. Evidence is
 * attached, and the collected slots are encrypted and saved to LocalSealStore or read back. Most
 * calls return 0 on success or a numeric error code, and many first require the initialized flag
 * set by the constructor. validateSignObjs, and so getUploadDatagram, passes only after
 * setOriginalSeal, setHintSerial and at least one signed slot. commentOpen and currentSignObj are
 * package-visible so SealCommentCallback can read the active slot and clear the open flag.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.storage.LocalSealStore;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.AnySignRemindDialog;
import cn.org.bjca.anysign.android.api.core.util.ByteConverter;
import cn.org.bjca.anysign.android.api.core.util.SignatureUploader;
import cn.org.bjca.anysign.android.api.core.util.crypto.CryptoHelper;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import com.bjca.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AnySignMiniCore {

	/**
	 * Default signature box size in dp; the constructor turns it into pixels through
	 * ConfigManager.
	 */
	private final static int defaultWidthDp = 164;
	private final static int defaultHeightDp = 41;
	/**
	 * startSign and startComment reject a call with 31000908 when it comes less than this many
	 * milliseconds after the last accepted one.
	 */
	private final static int clickIntervalMs = 1000;

	private final String version = "AnySignMiniCoreV2.5.4";
	private String sessionSerial;
	private String encryptKey;

	private AnySignSealMemcache sealMemcache;
	OnSealSignResultListener sealResultListener;
	private ConfigManager configManager;
	private Context context;
	private int signWidthPx;
	private int signHeightPx;
	/**
	 * True while a comment capture is open. startSign and startComment set it and refuse with
	 * 31010403 while it is true; SealCommentCallback clears it on cancel or on a result.
	 */
	boolean commentOpen = false;
	/**
	 * Set by the constructor and cleared by release; most entry points return 31010101 or 31000101
	 * while it is false.
	 */
	private boolean initialized = false;
	/**
	 * sealSet and hintSet record that setOriginalSeal and setHintSerial succeeded.
	 * validateSignObjs requires both, and reset and release clear them.
	 */
	private boolean sealSet = false;
	private boolean hintSet = false;
	private boolean positionValid = true;

	/**
	 * Upper bound on the length of the string accepted by setHintSerial.
	 */
	private final int maxHintLength = 20;

	SealSignObj currentSignObj = null;

	SealCommentObj currentCommentObj = null;

	private SparseArray<BJCAAnySignTaggedImageSpan[]> bitmapSpans = new SparseArray<BJCAAnySignTaggedImageSpan[]>();

	/**
	 * Time of the last start call that got past the click-interval check.
	 */
	private long lastCallTime = 0l;

	/**
	 * Clears the shared seal store and the config buffer, so building a new core drops slots
	 * registered through an earlier one. It then sizes the default signature box and logs a table
	 * of unsupported permissions before marking the core initialized.
	 */
	protected AnySignMiniCore(Context sContext) {
		context = sContext;

		sealMemcache = AnySignSealMemcache.getInstance();
		sealMemcache.clearAll();
		configManager = ConfigManager.getInstance(sContext);
		configManager.clearBuffer();
		signWidthPx = configManager.getFlexablePxSize(defaultWidthDp);
		signHeightPx = configManager.getFlexablePxSize(defaultHeightDp);
		ArrayList<String> unsupports = configManager
				.getUnsupportedPermissions();
		if (unsupports != null && unsupports.size() != 0) {
			AnySignLogger
					.w("--------------------------------------------------------");
			AnySignLogger.w(String.format("%-55s|\n",
					"| AnySign requires permissions:"));
			AnySignLogger.w(String.format("%-55s|\n",
					"| (lack of any one of those may cause function loss)"));
			AnySignLogger
					.w("--------------------------------------------------------");
			String permissionRows = "";
			for (String unsupport : unsupports) {
				// Each row is padded on the right to 55 characters and closed with '|' so that it
				// lines up with the border lines.
				permissionRows += String.format("%-55s|\n", "| " + unsupport);
			}
			AnySignLogger.w(permissionRows);
			AnySignLogger
					.w("--------------------------------------------------------");
			AnySignLogger.saveLogIfDebug(permissionRows, true);
		}
		PermissionList.setUnsupportedList(unsupports);
		initialized = true;
	}

	/**
	 * Persists every seal sign slot under sessionSerial, encrypted with encryptKey. It returns
	 * false without writing when no slot has Content, and on any exception it resets that store
	 * entry and returns false.
	 */
	private boolean saveSignObjs() {
		LocalSealStore sealEnv;
		Gson gson;
		boolean hasSign = true;

		sealEnv = LocalSealStore.getInstance(context);

		ArrayList<SealSignObj> sSignObjs = sealMemcache.getSealSignObjs();
		if (!sSignObjs.isEmpty()) {
			for (int j = 0; j < sSignObjs.size(); j++) {
				if (sSignObjs.get(j).Content != null) {
					// One slot with Content is enough to go on and save. With an empty list, or
					// with all Content null, hasSign stays true and the method returns false.
					hasSign = false;

					break;
				}
			}
		}

		if (hasSign) {
			return false;
		}
		try {
			gson = new Gson();

			SealSignObjList list = new SealSignObjList();

			String dataDesc = null;

			byte[] encrypted;
			String signStr;

			if (!sSignObjs.isEmpty()) {
				for (int j = 0; j < sSignObjs.size(); j++) {
					list.addSignObj(sSignObjs.get(j));
				}
			}

			// The existing entry for this serial is backed up before the new data is written under
			// the same serial.
			sealEnv.backup(sessionSerial, true,
					false);

			// The class description is written together with the ciphertext; restore turns it back
			// into the class used to parse the JSON.
			dataDesc = String.valueOf(DataObjDescripter
					.getDescriptionFromClass(list.getClass()));
			signStr = gson.toJson(list);

			// getBytes uses the platform default charset for both the JSON and the key; restore
			// decodes with new String in the same charset.
			encrypted = EncryptEngine.bjcaEncrypt(signStr.getBytes(),
					encryptKey.getBytes());

			sealEnv.write(sessionSerial,
					dataDesc, encrypted, false, false);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			sealEnv.reset(sessionSerial,
					false, true, true);
			return false;
		}
	}

	/**
	 * Checks, in order, initialization, seal, hint, then each slot. A required slot or required
	 * comment without Content gives 31010601, and if no slot has Content the result is 31010602.
	 * For example, with slot A required but unsigned and slot B signed, the result is 31010601 at
	 * A before B is looked at.
	 */
	protected int validateSignObjs() {
		if (!initialized) {
			return 31010101;
		}
		SealSignObj currentSignObj;

		ArrayList<SealSignObj> sSignObjs;

		if (!sealSet) {
			return 31010301;
		}
		if (!hintSet) {
			return 31010202;
		}

		sSignObjs = sealMemcache.getSealSignObjs();

		boolean hasContent = false;
		for (int i = 0; i < sSignObjs.size(); i++) {
			currentSignObj = sSignObjs.get(i);
			if (currentSignObj.Content == null && currentSignObj.nessesary) {
				return 31010601;
			}
			if (currentSignObj.Content != null) {
				hasContent = true;
			}

			if (currentSignObj.RemarkArray == null) {
				// Creates a missing comment list in place, which changes the stored slot.
				currentSignObj.RemarkArray = new ArrayList<SealCommentObj>();
			}
			ArrayList<SealCommentObj> currentCommentObjs = currentSignObj.RemarkArray;
			for (int j = 0; j < currentCommentObjs.size(); j++) {
				SealCommentObj commentObj = currentCommentObjs.get(j);

				if (commentObj.Content == null && commentObj.nessesary) {
					return 31010601;
				}
			}

		}

		if (!hasContent) {
			return 31010602;
		}

		return 0;
	}

	/**
	 * Opens capture for the first slot whose signIndex equals signId. A plain sign slot shows the
	 * privacy reminder or the signing dialog. A sign-with-comment slot goes to CommentActivity
	 * through AnySignMemcache, with a SealCommentCallback attached. Any other sign type returns 0
	 * without starting anything.
	 */
	protected int startSign(int signId) {

		// ignore repeated calls within the click interval
		long now = System.currentTimeMillis();
		if (now - lastCallTime < clickIntervalMs) {
			return 31000908;
		}
		// Stamped before the other checks, so a call refused for not being initialized or for an
		// open comment still starts a new window. For example, after a call accepted at 0 ms, a
		// call at 500 ms is refused and one at 1000 ms passes.
		lastCallTime = System.currentTimeMillis();
		if (!initialized) {
			return 31010101;
		}
		if (commentOpen) {
			return 31010403;
		}
		ArrayList<SealSignObj> sSignObjs;
		currentSignObj = null;
		positionValid = true;

		sSignObjs = sealMemcache.getSealSignObjs();

		for (SealSignObj signObj : sSignObjs) {
			if (signObj.signIndex != signId) {
				continue;
			} else {
				currentSignObj = signObj;
				// The title span must satisfy 0 <= from <= to < title length. For the title "abc",
				// offsets 0..2 pass, while to = 3 makes the call return 31010405.
				if (currentSignObj.title != null) {
					if (currentSignObj.titleSpanFromOffset >= 0
							&& currentSignObj.titleSpanFromOffset <= currentSignObj.titleSpanToOffset
							&& currentSignObj.titleSpanToOffset < currentSignObj.title
							.length()) {
						// positionValid is reset at the start of each call, so a sign object with
						// a null title is accepted.
						positionValid = true;
					} else {
						positionValid = false;
					}
				}
				break;
			}
		}

		if (currentSignObj == null) {
			return 31010406;
		}

		if (!positionValid) {
			return 31010405;
		}

		switch (currentSignObj.getSignType()) {
			case SIGN_TYPE_SIGN:
				if (sealMemcache == null) {
					return 31000412;
				}
				// The build-wide privacyTold flag chooses the dialog; both dialogs receive signId
				// and the same tag.
				if (AnySignBuild.privacyTold) {
					// 用户隐私提醒信息
					new AnySignRemindDialog(context, signId, "sds").show();
				} else {
					SignatureUploader.showSignDialog(context, signId, "sds");
				}

				break;
			case SIGN_TYPE_SIGN_COMMENT:

				// Copied here so that SealCommentCallback can report through this listener.
				sealResultListener = sealMemcache.getResultListener();
				SealCommentCallback listener = new SealCommentCallback(this, signId);

				// The slot's pen, size, line and recognition settings are copied into a fresh
				// CommentObj, and the slot's current Content becomes the commitment text.
				CommentObj commentObj = new CommentObj(signId, null, null);
				commentObj.penColor = currentSignObj.penColor;
				commentObj.commitment = currentSignObj.Content;
				commentObj.mass_words_in_single_line = currentSignObj.lines;
				commentObj.mass_dlg_type = currentSignObj.mass_dlg_type;
				commentObj.signature = currentSignObj.signature;
				commentObj.single_height = currentSignObj.single_height;
				commentObj.single_width = currentSignObj.single_width;
				commentObj.distinguishErrorText = currentSignObj.distinguishErrorText;
				commentObj.isdistinguish = currentSignObj.isdistinguish;
				commentObj.nessesary = currentSignObj.nessesary;
				commentObj.penSize = currentSignObj.penSize;
				// The callback is installed on the shared AnySignMemcache before the activity
				// starts, and the CommentObj is appended to that store's shared list.
				AnySignMemcache memcache = AnySignMemcache.getInstance();
				memcache.setResultListener(listener);
				memcache.getCommentObjs().add(commentObj);
				CommentActivity.JumpActivity(context, signId, memcache);
				// Set after launching, so further start calls are refused until the callback
				// clears it.
				commentOpen = true;
				break;

			default:
				break;
		}
		return 0;
	}

	/**
	 * Works like the comment branch of startSign, but for the comment with commentId inside sign
	 * slot signId, and a CommentResultListener reports back.
	 */
	protected int startComment(int signId, int commentId) {
		long now = System.currentTimeMillis();
		if (now - lastCallTime < clickIntervalMs) {
			return 31000908;
		}
		lastCallTime = System.currentTimeMillis();
		if (!initialized) {
			return 31010101;
		}
		if (commentOpen) {
			return 31010403;
		}

		sealResultListener = sealMemcache.getResultListener();
		ArrayList<SealSignObj> sSignObjs = sealMemcache.getSealSignObjs();
		// currentCommentObj is reset before this search, so only a comment found here passes
		// the null check below.
		currentCommentObj = null;
		CommentResultListener listener = new CommentResultListener(this, commentId, signId);

		for (SealSignObj signObj : sSignObjs) {
			if (signObj.signIndex == signId) {

				if (signObj.RemarkArray == null) {
					signObj.RemarkArray = new ArrayList<SealCommentObj>();
				}

				// break leaves only this inner loop, so the outer loop keeps scanning. If two sign
				// slots share signId and both hold a matching comment, the later one is used.
				for (SealCommentObj commentObj : signObj.RemarkArray) {
					if (commentObj.commentIndex == commentId) {
						currentSignObj = signObj;
						currentCommentObj = commentObj;
						break;
					}
				}
			}
		}

		if (currentCommentObj == null) {
			return 31010406;
		}

		// Fewer settings are copied than in startSign; the recognition options and the required
		// flag are not passed on.
		CommentObj commentObj = new CommentObj(signId, null, null);
		commentObj.penColor = currentCommentObj.penColor;
		commentObj.commitment = currentCommentObj.Content;
		commentObj.mass_words_in_single_line = currentCommentObj.lines;
		commentObj.mass_dlg_type = currentCommentObj.mass_dlg_type;
		commentObj.signature = currentCommentObj.signature;
		commentObj.single_width = currentCommentObj.single_width;
		commentObj.single_height = currentCommentObj.single_height;
		commentObj.penSize = currentCommentObj.penSize;

		AnySignMemcache memcache = AnySignMemcache.getInstance();
		memcache.setResultListener(listener);
		memcache.getCommentObjs().add(commentObj);
		CommentActivity.JumpActivity(context, signId, memcache);
		commentOpen = true;
		return 0;
	}

	/**
	 * Attaches extra evidence bytes, Base64 encoded, to a sign slot that has not been signed yet.
	 * A slot with Content returns 31010501, and null or empty bytes return 31010502.
	 */
	protected int addEvidence(int signId, int key, byte[] value,
							  DataType inType) {
		if (!initialized) {
			return 31010101;
		}
		SealSignObj currentSignObj = null;

		ArrayList<SealSignObj> sSignObjs = sealMemcache.getSealSignObjs();

		for (int i = 0; i < sSignObjs.size(); i++) {
			SealSignObj signObj = sSignObjs.get(i);
			if (signObj.signIndex == signId) {
				currentSignObj = signObj;
				break;
			}
		}

		if (currentSignObj == null) {
			return 31010406;
		}

		if (currentSignObj.Content != null) {
			return 31010501;
		}

		if (value == null || value.length <= 0) {
			return 31010502;
		}

		String base64EncodedValue = CryptoHelper.encode(value);
		// The key is stored as key + 600, so key 3 is recorded as 603; script images use signIndex
		// + 200 in SealCommentCallback.
		return currentSignObj.addEvidenceData(currentSignObj,
				key + 600, base64EncodedValue, inType, "hash/evidence");
	}

	/**
	 * Registers a comment under an existing sign slot, or replaces one, matching first on
	 * signIndex and then on commentIndex. With no such sign slot it returns 31010405, so the sign
	 * slot must be set first. A zero or negative width or height gives 31010407.
	 */
	protected int setCommentObj(SealCommentObj commentObj) {
		if (!initialized) {
			return 31010101;
		}
		if (commentObj == null) {
			return 31010405;
		}

		if (commentObj.single_width <= 0 || commentObj.single_height <= 0) {
			return 31010407;
		}

		if (commentObj.signIndex < 0 || commentObj.commentIndex < 0) {
			return 31010405;
		}

		ArrayList<SealSignObj> sealSignObjs = sealMemcache.getSealSignObjs();
		SealSignObj currentSignObj;
		ArrayList<SealCommentObj> currentCommentObjs;
		int count;

		count = sealSignObjs.size();
		for (int i = 0; i < count; i++) {
			if (sealSignObjs.get(i).signIndex == commentObj.signIndex) {
				currentSignObj = sealSignObjs.get(i);
				if (currentSignObj.RemarkArray == null) {
					currentSignObj.RemarkArray = new ArrayList<SealCommentObj>();
				}
				currentCommentObjs = currentSignObj.RemarkArray;
				for (int j = 0; j < currentCommentObjs.size(); j++) {
					if (currentCommentObjs.get(j).commentIndex == commentObj.commentIndex) {
						currentCommentObjs.set(j, commentObj);
						return 0;
					}
				}
				currentCommentObjs.add(commentObj);
				return 0;
			}
		}
		return 31010405;
	}

	/**
	 * Registers a sign slot or replaces the one with the same signIndex. A signer is required,
	 * non-positive sizes other than -1 give 31010407, and a negative ocrErrorTime becomes 0.
	 */
	protected int setSignObj(SealSignObj signObj, SignatureType type) {

		if (!initialized) {
			return 31010101;
		}
		if (signObj == null) {
			return 31010405;
		}
		ArrayList<SealSignObj> sSignObjs = null;

		if (signObj.Signer == null) {
			return 31010401;
		}

		// If either dimension is -1, both are taken from the dialog size; for example, width -1
		// with height 50 ends up as the dialog width and the dialog height.
		if (signObj.single_width == -1 || signObj.single_height == -1) {
			signObj.single_height = signObj.single_dialog_height;
			signObj.single_width = signObj.single_dialog_width;
		} else if (signObj.single_width <= 0 || signObj.single_height <= 0) {
			return 31010407;
		}

		if (signObj.ocrErrorTime < 0) {
			signObj.ocrErrorTime = 0;
		}

		signObj.setSignType(type);

		// The size defaults and the sign type are written into signObj before this check, so a
		// negative signIndex leaves them changed even though 31010405 is returned.
		if (signObj.signIndex >= 0) {
			sSignObjs = sealMemcache.getSealSignObjs();
			int count = sSignObjs.size();
			for (int i = 0; i < count; i++) {
				if (sSignObjs.get(i).signIndex == signObj.signIndex) {
					sSignObjs.set(i, signObj);
					return 0;
				}
			}
			sSignObjs.add(signObj);
			return 0;
		}
		return 31010405;
	}

	/**
	 * Forwards the capture to the shared OCR singleton and returns 0 without checking
	 * initialization or null.
	 */
	public int setOCRCapture(BJCAAnySignOCRCapture capture) {
		BJCAAnySignOCRObj.getSingleton().setOCRCapture(capture);
		return 0;
	}

	/**
	 * Accepts at most 20 characters and no Latin letter in either case: "12345" passes and "12a45"
	 * gives 31010201, while null or empty gives 31010202. The value becomes the seal store's id
	 * and satisfies the hint check in validateSignObjs.
	 */
	protected int setHintSerial(String pin) {
		if (!initialized) {
			return 31010101;
		}
		if (pin == null || pin.equals("")) {
			return 31010202;
		}
		if (pin.length() > maxHintLength
				|| Pattern.compile("(?i)[a-z]").matcher(pin).find()) {
			return 31010201;
		}
		sealMemcache.setSealId(pin);
		hintSet = true;
		return 0;
	}

	/**
	 * Stores the serial and key and saves at once. It returns 31000902 whenever saveSignObjs
	 * writes nothing, which includes the case of no signed slot; the serial and key stay set even
	 * then.
	 */
	protected int init(String sessionSerial, String encryptKey) {
		if (!initialized) {
			return 31000101;
		}
		if (sessionSerial == null || encryptKey == null
				|| sessionSerial.equals("") || encryptKey.equals("")) {
			return 31000901;
		}

		this.sessionSerial = sessionSerial;
		this.encryptKey = encryptKey;
		if (saveSignObjs()) {
			return 0;
		}
		return 31000902;
	}

	/**
	 * Accepted once; a second call returns 31010302 until reset or release clears sealSet.
	 */
	protected int setOriginalSeal(byte[] original) {
		if (!initialized) {
			return 31010101;
		}
		if (sealSet) {
			return 31010302;
		}
		if (original == null || original.length == 0) {
			return 31010301;
		}
		SealOriginal sSealOriginal = new SealOriginal(original, null);
		sealMemcache.setSealOriginal(sSealOriginal);
		sealSet = true;
		return 0;
	}

	@Deprecated
	protected void setContext(Context sContext) {
		if (sContext != null) {
			context = sContext;
			configManager.setContext(sContext);
		}
	}

	/**
	 * Stored on the shared seal store rather than here. startSign and startComment copy it into
	 * sealResultListener when they open a comment.
	 */
	protected void setResultListener(OnSealSignResultListener resultListener) {
		sealMemcache.setResultListener(resultListener);
	}

	/**
	 * Reads the entries saved under serial, decrypts each with encryptKey and parses the JSON into
	 * the class named by its description. It then writes the parsed slots into the seal store
	 * position by position, and any exception yields 31000903.
	 */
	protected int restore(String serial, String encryptKey) {
		if (!initialized) {
			return 31000101;
		}
		if (serial == null || encryptKey == null) {
			return 31000903;
		}

		LocalSealStore sealEnv;

		Gson gson;

		try {
			sealEnv = LocalSealStore.getInstance(context);

			gson = new Gson();

			byte[][] data = sealEnv.read(serial);
			if (data == null) {
				return 31000903;
			}

			byte[] bEncryptKey = encryptKey.getBytes();

			bitmapSpans.clear();
			configManager.setBitmapBuffer(null);
			configManager.setHintSerial(null);

			SealSignObjList list = new SealSignObjList();
			// The data comes as description/ciphertext pairs, and i < length - 1 drops an unpaired
			// last element: length 5 reads pairs 0-1 and 2-3. list is reassigned on each pass, so
			// only the last pair's result is used below.
			for (int i = 0; i < data.length - 1; i += 2) {
				byte[] desc = data[i];
				byte[] eSignStr = data[i + 1];
				int dataClassHash = ByteConverter.toInt(desc);
				byte[] dSignStr = EncryptEngine.bjcaDecrypt(
						eSignStr, bEncryptKey);
				list = (SealSignObjList) gson.fromJson(new String(dSignStr),
						DataObjDescripter.getClassFromDescription(dataClassHash));
			}

			if (!list.getSignObjs().isEmpty()) {
				ArrayList<SealSignObj> sSignObjs = list.getSignObjs();
				for (int i = 0; i < sSignObjs.size(); i++) {
					// set replaces existing positions, so the store must already hold at least as
					// many slots as were restored. Otherwise the IndexOutOfBoundsException is
					// caught and 31000903 is returned.
					sealMemcache.getSealSignObjs().set(i, sSignObjs.get(i));
				}
			}

			sessionSerial = serial;
			this.encryptKey = encryptKey;
			initialized = true;
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 31000903;
		}
	}

	/**
	 * Builds the upload datagram only when validateSignObjs returns 0; any failure gives null, and
	 * its code is not passed on.
	 */
	protected Object getUploadDatagram() {
		if (validateSignObjs() == 0) {
			return GenUtil.getMSDSUploadDataGram(context, configManager,
					sealMemcache);
		}
		return null;
	}

	/**
	 * Unlike backupHint and removeHint, this does not check initialized.
	 */
	protected boolean verifyHint(String pin) {
		return LocalSealStore.getInstance(context).verify(pin);
	}

	protected int backupHint(String pin) {
		if (!initialized) {
			return 31000101;
		}
		return LocalSealStore.getInstance(context).backup(
				pin, true, true);
	}

	/**
	 * Clears the session state but keeps initialized, the context and the config, so the core can
	 * take new slots at once.
	 */
	protected void reset() {
		sealSet = false;
		hintSet = false;
		sealMemcache.clearAll();
		bitmapSpans.clear();
		configManager.setBitmapBuffer(null);
		configManager.setHintSerial(null);
		currentSignObj = null;
		currentCommentObj = null;
		sealResultListener = null;
	}

	protected int removeHint(String pin) {
		if (!initialized) {
			return 31000101;
		}
		return LocalSealStore.getInstance(context).remove(pin);
	}

	/**
	 * Also drops the context and recycles the config. Afterwards every method that checks
	 * initialized returns an error code, including restore, which refuses before reaching its own
	 * initialized = true.
	 */
	protected void release() {
		initialized = false;
		sealSet = false;
		hintSet = false;
		positionValid = true;
		sealMemcache.clearAll();
		bitmapSpans.clear();
		configManager.setBitmapBuffer(null);
		configManager.setHintSerial(null);
		currentSignObj = null;
		currentCommentObj = null;
		sealResultListener = null;
		context = null;
		if (configManager != null) {
			configManager.recycle();
		}
	}

	protected String getVersion() {
		return version;
	}
}
