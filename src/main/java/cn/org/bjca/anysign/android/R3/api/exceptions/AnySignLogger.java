/*
 * Wraps android.util.Log under one tag, and writes crash reports and timestamped log lines to
 * files on external storage through FileManager, using the paths defined in CrashHandler. Console
 * output from every logging method is gated by the constant debug flag. saveLog and
 * saveExceptionInfo write their files regardless of that flag, while saveLogIfDebug checks it
 * before writing. Stack-walking helpers supply the caller location and the full traces embedded in
 * messages.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

import android.util.Log;

import cn.org.bjca.anysign.memory.MemoryStats;

import java.util.Date;

public class AnySignLogger {

    public static final String TAG = "AnySignLogger";// Log tag

    /**
     * A compile-time constant, so setting it to false silences all console output and makes
     * saveLogIfDebug a no-op, but saveLog and the file write in saveExceptionInfo still happen.
     */
    private static final boolean debug = true;

    public static final void e(String msg) {
        if (debug)
            Log.e(TAG, msg);
    }

    public static final void d(String msg) {
        if (debug)
            Log.d(TAG, msg);
    }

    public static final void v(String msg) {
        if (debug)
            Log.v(TAG, msg);
    }

    public static final void w(String msg) {
        if (debug)
            Log.w(TAG, msg);
    }

    /**
     * Logs the message followed by the whole current-thread stack, built by getFullTraceMsg.
     */
    public static final void w_full(String msg) {
        if (debug)
            Log.w(TAG, getFullTraceMsg(msg));
    }

    public static final void i(String msg) {
        if (debug)
            Log.i(TAG, msg);
    }

    /**
     * Prefixes the message with the exception's top frame, for example "a.B.run():42 :msg". An
     * exception whose stack trace is empty makes the [0] lookup throw.
     */
    public static final void e(Exception e, String msg) {
        if (debug){
            StackTraceElement sTraceElement = e.getStackTrace()[0];
            Log.e(TAG, sTraceElement.getClassName() + "." + sTraceElement.getMethodName() + "():" + sTraceElement.getLineNumber() + " :" + msg);
        }
    }

    /**
     * Like the v, w and i overloads below, this ignores the exception and logs only the message.
     */
    public static final void d(Exception e, String msg) {
        if (debug)
            Log.d(TAG, msg);
    }

    public static final void v(Exception e, String msg) {
        if (debug)
            Log.v(TAG, msg);
    }

    public static final void w(Exception e, String msg) {
        if (debug)
            Log.w(TAG, msg);
    }

    public static final void i(Exception e, String msg) {
        if (debug)
            Log.i(TAG, msg);
    }

    /**
     * Builds a report from the message, one "at:" line per frame, then "Caused by:" with the
     * cause's message and frames, or the literal "null pointer exception" when there is no cause.
     * The message is joined to the first "at:" line with no line break. The report is logged at
     * error level and written to the crash file, which is appended to or overwritten depending on
     * append.
     */
    public static final void saveExceptionInfo(Throwable ex, boolean append) {
        String crashInfo = "";
        crashInfo += ex.getMessage();
        StackTraceElement[] elements = ex.getStackTrace();

        Throwable cause = ex.getCause();

        for (StackTraceElement element : elements) {
            crashInfo += "at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n";
        }
        crashInfo += "Caused by:";
        if (cause != null) {

            crashInfo += ex.getCause().getMessage() + "\n";
            for (StackTraceElement element : cause.getStackTrace()) {
                crashInfo += "at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n";
            }
        } else {
            crashInfo += "null pointer exception";
        }
        AnySignLogger.e(crashInfo);
        FileManager.saveStringToDefaultSdPath(crashInfo, CrashHandler.CRASH_DIR, append);
    }

    public static final void saveLogIfDebug(String msg, boolean append) {
        if (debug) {
            saveLog(msg, append);
        }
    }

    /**
     * Each entry is the GMT date, then ":" and the caller's "Class:line" right-aligned in 30
     * characters, a tab-colon-tab separator and the message. No line break is added between
     * entries.
     */
    public static final void saveLog(String msg, boolean append) {

        String tlog = "";
        Date curDate = new Date();
        tlog += curDate.toGMTString();

        String clsAndLineStr = getClsAndLineStr();
        if (clsAndLineStr != null)
            clsAndLineStr = String.format(":%30s", clsAndLineStr);
        tlog += (clsAndLineStr == null ? "" : clsAndLineStr + "\t:\t") + msg;

        // FileManager deletes the log first once it exceeds 10 MB, so a long-running log restarts
        // from empty.
        FileManager.saveStringToDefaultSdPath(tlog, CrashHandler.LOG_DIR, append);

    }

    /**
     * Returns the line of the frame at index 2 of the current thread's stack, or 0.
     */
    public static final int getLineNumber() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        if (ste.length >= 2 && ste[2] != null)
            return ste[2].getLineNumber();
        else
            return 0;
    }

    /**
     * Returns "Class:line" for the frame at index 2, or null when the stack has fewer than 3
     * frames; saveLog then omits the location.
     */
    public static final String getClsAndLineStr() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        if (ste == null || ste.length < 3)
            return null;
        return String.format("%s:%d", ste[2].getClassName(), ste[2].getLineNumber());
    }

    /**
     * Shifting right by 10 divides by 1024, converting bytes to KB; for example 2097152 >> 10 =
     * 2048.
     */
    public static final void printMemoryUsage() {
        AnySignLogger.i(String.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB", MemoryStats.getTotalMemory() >> 10, MemoryStats.getUsedMemory() >> 10, MemoryStats.getMaxMemory() >> 10));
        AnySignLogger.i(String.format("Memory usage native : native heap allocated: %d KB, free: %d KB", MemoryStats.getNativeHeapAllocated() >> 10, MemoryStats.getNativeHeapFree() >> 10));
    }

    /**
     * Returns the message and a line break, then one "at:" line for each non-null frame of the
     * current thread, including the logger's own frames.
     */
    private static final String getFullTraceMsg(String msg) {
        String crashInfo = "";
        crashInfo += msg + "\n";
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : elements) {
            if (element != null)// 过滤掉为null的元素
                crashInfo += "at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n";
        }

        return crashInfo;
    }

}
