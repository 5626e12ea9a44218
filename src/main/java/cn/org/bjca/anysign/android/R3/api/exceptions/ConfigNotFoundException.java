/*
 * Checked exception with a message and an optional wrapped exception returned by getCause.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when a required configuration was not found.
 */
public class ConfigNotFoundException extends Exception {
    private static final long serialVersionUID = 7031174736429537533L;
    Exception e;

    public ConfigNotFoundException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public ConfigNotFoundException(String message) {
        super(message);
    }

    /**
     * The wrapped exception is stored only in field e, so this returns null when the one-argument
     * constructor was used.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
