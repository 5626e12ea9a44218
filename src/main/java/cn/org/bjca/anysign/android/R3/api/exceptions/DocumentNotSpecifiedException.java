/*
 * Checked exception that keeps a message and an optional wrapped exception returned from getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

public class DocumentNotSpecifiedException extends Exception {
    private static final long serialVersionUID = -3029603762352743423L;
    private Exception e;

    public DocumentNotSpecifiedException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public DocumentNotSpecifiedException(String message) {
        super(message);
    }

    /**
     * Returns the private field, which stays null when only a message was given.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
