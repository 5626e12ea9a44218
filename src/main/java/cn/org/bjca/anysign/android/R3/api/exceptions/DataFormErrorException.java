/*
 * Checked exception with a message and an optional wrapped exception reported by getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class DataFormErrorException extends Exception {
    Exception e;

    public DataFormErrorException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public DataFormErrorException(String message) {
        super(message);
    }

    /**
     * Null unless the two-argument constructor supplied an exception.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
