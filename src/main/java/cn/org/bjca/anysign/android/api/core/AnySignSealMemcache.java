/*
 * Keeps one process-wide store of the seal sign slots, the original seal image, the seal id and
 * the seal result listener. AnySignMiniCore and the callbacks it creates share it.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;

import java.util.ArrayList;

public class AnySignSealMemcache {

	private ArrayList<SealSignObj> sealSignObjs;

	private SealOriginal sealOriginal;

	private OnSealSignResultListener resultListener;
	
	private String sealId;

	private static volatile AnySignSealMemcache instance;

	private AnySignSealMemcache() {
		sealSignObjs = new ArrayList<SealSignObj>();
	}

	/**
	 * Lazily builds the single instance under the class lock.
	 */
	public static synchronized AnySignSealMemcache getInstance() {
		if (instance == null) {
			instance = new AnySignSealMemcache();
			instance.clearAll();
		}
		return instance;
	}
	protected String getSealId(){
		return sealId;
	}
	protected void setResultListener(OnSealSignResultListener listener) {
		resultListener = listener;
	}

	protected void setSealOriginal(SealOriginal sSealOriginal){
		sealOriginal = sSealOriginal;
	}

	protected void setSealId(String id){
		sealId = id;
	}

	
	protected SealOriginal getSealOriginal(){
		return sealOriginal;
	}
	protected ArrayList<SealSignObj> getSealSignObjs(){
		return sealSignObjs;
	}
	
	/**
	 * Leaves the result listener in place, so a listener set before clearing still gets results.
	 */
	public void clearAll() {
		sealSignObjs.clear();
		sealId = null;
		sealOriginal = null;
	}

	
	protected OnSealSignResultListener getResultListener() {
		return resultListener;
	}
	
}
