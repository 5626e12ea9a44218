/*
 * Checked exception holding a message and an optional wrapped exception that getCause exposes.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class SignatureNotGeneratedException extends Exception {
    private static final long serialVersionUID = -8057442036060871238L;
    Exception e;

    public SignatureNotGeneratedException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public SignatureNotGeneratedException(String message) {
        super(message);
    }

    /**
     * The wrapped exception is kept only in field e, so this is null for the message-only
     * constructor.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
