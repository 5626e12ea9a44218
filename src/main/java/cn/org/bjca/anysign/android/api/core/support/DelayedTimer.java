/*
 * One Runnable is posted to a main-looper Handler, so onTimeout always runs on the main thread.
 * start posts it, restart and reset remove pending posts first, and cancel makes every later start
 * a no-op. The flags are plain fields, so calls are expected on one thread.
 */
package cn.org.bjca.anysign.android.api.core.support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #onTimeout()} on the main thread once the delay has passed since the last start or
 * restart, unless it was reset or cancelled first.
 */
public abstract class DelayedTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is reused, so removeCallbacks can find and drop any pending post
     * of it.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Cleared before onTimeout runs, so isRunning reads false inside the callback and the
            // callback may call start again.
            running = false;
            onTimeout();
        }
    };
    private final int delay;
    private boolean running;
    private boolean cancelled;

    public DelayedTimer(int delay) {
        this.delay = delay;
    }

    public abstract void onTimeout();

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // Once cancel has run, the timer can never be started again.
        if (cancelled) {
            return;
        }
        running = true;
        // start does not remove an earlier post, so calling it twice without restart leaves two
        // pending timeouts.
        handler.postDelayed(timeout, delay);
    }

    public void restart() {
        // Removing the pending post first means only the new delay counts. For a delay of 500 ms,
        // restarting at 300 ms moves the timeout to 800 ms.
        handler.removeCallbacks(timeout);
        running = false;
        start();
    }

    public void reset() {
        handler.removeCallbacks(timeout);
        running = false;
    }

    public void cancel() {
        reset();
        // reset runs first, so a pending timeout is dropped before the timer is blocked.
        cancelled = true;
    }
}
