/*
 * Checked exception with a message and an optional wrapped exception exposed through getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * 当调用某个方法因参数格式不当时返回此错误。
 */
public class BadFormatException extends Exception {
	private static final long serialVersionUID = 4745632768684342000L;
	Exception e;

	public BadFormatException(String message, Exception e) {
		super(message);
		this.e = e;
	}

	public BadFormatException(String message) {
		super(message);
	}

	/**
	 * Returns the field set by the two-argument constructor; it is null otherwise.
	 */
	@Override
	public Throwable getCause() {
		return e;
	}

}
