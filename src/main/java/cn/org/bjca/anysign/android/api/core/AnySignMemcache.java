/*
 * Keeps one process-wide store for a signing session: lists of signatures and of signature,
 * comment, data, seal and original-content objects, plus the current result listener and the
 * signer id and certificate. getInstance creates the single instance lazily under a lock. Every
 * getter hands back the live list, so callers such as AnySignMiniCore add to the shared state
 * directly rather than to a copy.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;

import java.util.ArrayList;

public class AnySignMemcache {

	// 签名
	private ArrayList<Signature> signs;

	// 签名对象
	private ArrayList<SignatureObj> signatureObjs;

	// 批注对象
	private ArrayList<CommentObj> commentObjs;

	// 数据对象
	private ArrayList<DataObj> dataObjs;

	// 印章对象
	private ArrayList<CachetObj> cachetObjs;

	// 涉及数字签名的原始内容
	private ArrayList<OriginalContent> originalContents;

	private OnSignatureResultListener resultListener;
	
	private String signerId;

	private String signerCert;

	/**
	 * Created once by getInstance; because that accessor is synchronized, two threads calling it
	 * first never build two instances.
	 */
	private static volatile AnySignMemcache instance;

	private AnySignMemcache() {
		signs = new ArrayList<Signature>();
		signatureObjs = new ArrayList<SignatureObj>();
		commentObjs = new ArrayList<CommentObj>();
		dataObjs = new ArrayList<DataObj>();
		cachetObjs = new ArrayList<CachetObj>();
		originalContents = new ArrayList<OriginalContent>();
	}

	public static synchronized AnySignMemcache getInstance() {
		if (instance == null) {
			instance = new AnySignMemcache();
			instance.clearAll();
		}
		return instance;
	}

	protected void setResultListener(OnSignatureResultListener listener) {
		resultListener = listener;
	}

	protected OnSignatureResultListener getResultListener() {
		return resultListener;
	}
	
	protected void setSignerId(String id) {
		this.signerId = id;
	}

	protected String getSignerId() {
		return signerId;
	}

	protected void setSignerCert(String cert) {
		this.signerCert = cert;
	}

	protected String getSignerCert() {
		return signerCert;
	}

	/**
	 * Empties five of the lists and drops the signer id and certificate. originalContents and
	 * resultListener are left as they are, so a listener registered before clearAll still receives
	 * results.
	 */
	public void clearAll() {
		signatureObjs.clear();
		signs.clear();
		commentObjs.clear();
		dataObjs.clear();
		cachetObjs.clear();
		signerId = null;
		signerCert = null;
	}

	protected ArrayList<CachetObj> getCachets() {
		return cachetObjs;
	}

	public ArrayList<CommentObj> getCommentObjs() {
		return commentObjs;
	}

	public ArrayList<DataObj> getDatas() {
		return dataObjs;
	}

	public ArrayList<OriginalContent> getOriginalContents() {
		return originalContents;
	}

	public ArrayList<SignatureObj> getSignatureObjs() {
		return signatureObjs;
	}

	public ArrayList<Signature> getSignatures() {
		return signs;
	}

	/**
	 * Replaces the list reference instead of copying it, so later clearAll calls or adds act on
	 * the caller's own list.
	 */
	public void setCachets(ArrayList<CachetObj> cachets) {
		cachetObjs = cachets;
	}

	public void setDatas(ArrayList<DataObj> datas) {
		dataObjs = datas;
	}

	public void setOriginalContents(ArrayList<OriginalContent> originalContents) {
		this.originalContents = originalContents;
	}
}
