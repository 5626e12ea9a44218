/*
 * Checked exception holding a message and an optional wrapped exception that getCause returns.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * 任务数据没有提供。
 */
public class DataNotAttachedException extends Exception {
    private static final long serialVersionUID = 2124154756143344149L;
    Exception e;

    public DataNotAttachedException(String message, Exception e) {
        super(message);
        this.e = e;
    }

    public DataNotAttachedException(String message) {
        super(message);
    }

    /**
     * The cause is kept in field e, not passed to super, so it is null for the message-only
     * constructor.
     */
    @Override
    public Throwable getCause() {
        return e;
    }

}
