/*
 * Checked exception with a message and an optional wrapped exception returned through getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class WrongContextIdException extends Exception {
    private static final long serialVersionUID = 5589826587694882781L;
    Exception e;

    public WrongContextIdException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public WrongContextIdException(String message) {
        super(message);
    }

    /**
     * Null unless an exception was passed to the two-argument constructor.
     */
    @Override
    public Throwable getCause() {
        return e;
    }
}
