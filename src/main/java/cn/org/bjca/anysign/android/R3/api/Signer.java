package cn.org.bjca.anysign.android.R3.api;

/**
 * 
 * 用户信息；<br>
 * 
 */
public class Signer extends cn.org.bjca.anysign.android.api.core.Signer {

	/**
	 * 构造一个包含用户姓名、身份证号码信息的用户对象
	 * <p>
	 * 
	 * @param name 用户姓名
	 * @param IDcardNo 用户身份证号码
	 * 
	 */
	public Signer(String name, String IDcardNo,SignerCardType type) {
		// Passes the card type through to the base Signer.
		super(name,IDcardNo,type);
	}
	/**
	 * 构造一个包含用户姓名、身份证号码信息的用户对象
	 * <p>
	 * 
	 * @param name 用户姓名
	 * @param IDcardNo 用户身份证号码
	 * 
	 */
	public Signer(String name, String IDcardNo) {
		super(name, IDcardNo);
	}

}
