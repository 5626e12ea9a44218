/*
 * All state is guarded by the thread object's own monitor. start and resetTimer set a fresh
 * deadline and wake the waiting loop, and cancelTimer ends it. run sleeps until the deadline,
 * calls onTimeout outside the lock so that a subclass may call resetTimer from it, then sleeps
 * unarmed until the next reset.
 */
package cn.org.bjca.anysign.core.util;

/**
 * A timer thread that fires {@link #onTimeout()} once the input has been idle for the timeout
 * after its start or its last reset, then waits for the next reset until it is cancelled.
 */
public class InputTimeoutThread extends Thread {

    private final long timeoutNanos;
    private long deadline;
    private boolean armed;
    private boolean cancelled;

    public InputTimeoutThread(int timeoutMillis) {
        super("InputTimeoutThread");
        // Converts milliseconds to nanoseconds in long arithmetic, so 3000 becomes 3,000,000,000
        // without int overflow.
        this.timeoutNanos = timeoutMillis * 1000000L;
        setDaemon(true);
    }

    @Override
    public synchronized void start() {
        armed = true;
        // The deadline is set before the thread starts, so run finds the timer armed on its first
        // pass.
        deadline = System.nanoTime() + timeoutNanos;
        super.start();
    }

    public synchronized void resetTimer() {
        armed = true;
        deadline = System.nanoTime() + timeoutNanos;
        notifyAll();
    }

    public synchronized void cancelTimer() {
        cancelled = true;
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                try {
                    while (!cancelled) {
                        if (!armed) {
                            wait();
                            continue;
                        }
                        long left = deadline - System.nanoTime();
                        if (left <= 0) {
                            // The deadline has passed: the loop is left with the lock still held.
                            break;
                        }
                        // The remaining time is split into milliseconds and leftover nanoseconds;
                        // an early wake-up, from a reset or a spurious wake, just rechecks the
                        // deadline.
                        wait(left / 1000000L, (int) (left % 1000000L));
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without calling onTimeout.
                    return;
                }
                // A cancel that arrives as the deadline passes still wins, so onTimeout is not
                // called.
                if (cancelled) {
                    return;
                }
                // Disarmed before onTimeout, so the timer fires once per start or reset.
                armed = false;
            }
            onTimeout();
        }
    }

    protected void onTimeout() {
    }
}
