/*
 * Checked exception carrying a message and an optional wrapped exception surfaced by getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class ParticularPermissionNotGrantedException extends Exception {

    private static final long serialVersionUID = -7034130800510045129L;

    private Exception e;

    public ParticularPermissionNotGrantedException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public ParticularPermissionNotGrantedException(String message) {
        super(message);
    }

    /**
     * Returns the exception from the two-argument constructor, or null when only a message was
     * given.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
