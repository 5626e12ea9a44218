/*
 * Wraps the seal sign slots in one object so AnySignMiniCore can serialize them to JSON together
 * and parse them back.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

public class SealSignObjList {
	private ArrayList<SealSignObj> signObjs = new ArrayList<SealSignObj>();
	
	protected ArrayList<SealSignObj> getSignObjs() {
		return signObjs;
	}
	
	public void addSignObj(SealSignObj obj){
		signObjs.add(obj);
	}
}
