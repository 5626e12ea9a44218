/*
 * Checked exception carrying a message and an optional wrapped exception that getCause reports.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class ApiNotInitializedException extends Exception {
    private static final long serialVersionUID = 1821489228465111181L;
    private Exception e;

    public ApiNotInitializedException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public ApiNotInitializedException(String message) {
        super(message);
    }

    /**
     * The cause lives in its own field rather than in Throwable, so it is null for the
     * one-argument constructor.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
