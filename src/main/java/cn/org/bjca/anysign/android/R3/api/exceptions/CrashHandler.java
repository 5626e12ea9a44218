/*
 * Builds a text report from an uncaught throwable, logs it, overwrites a single crash file on
 * external storage and then notifies an optional listener. The handler takes effect only once it
 * is set as a thread's uncaught-exception handler. It neither rethrows the throwable nor forwards
 * it to another handler.
 */
package cn.org.bjca.anysign.android.R3.api.exceptions;

import android.os.Environment;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private APPCrashListener mListener;

    /**
     * Both paths are computed once, when the class loads, from the external storage directory.
     * AnySignLogger reuses them for its own crash and log files.
     */
    public static final String CRASH_DIR = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
    public static final String LOG_DIR = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";

    /**
     * Builds the same report format as AnySignLogger.saveExceptionInfo: the message, then frames,
     * "Caused by:", and the cause's message and frames.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        String crashInfo = "";
        crashInfo += ex.getMessage();
        StackTraceElement[] elements = ex.getStackTrace();

        for (StackTraceElement element : elements) {
            crashInfo += "at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n";
        }

        crashInfo += "Caused by:";
        if (ex.getCause() != null) {
            crashInfo += ex.getCause().getMessage() + "\n";
            for (StackTraceElement element : ex.getCause().getStackTrace()) {
                crashInfo += "at:" + element.getClassName() + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")\n";
            }
        } else {
            // This text is written whenever there is no cause, whatever the throwable's actual
            // type.
            crashInfo += "null pointer exception";
        }

        AnySignLogger.e(crashInfo);
        // saveStringToPath deletes the file and writes it again, so only the most recent crash is
        // kept in lastCrash.txt.
        FileManager.saveStringToPath(crashInfo, CRASH_DIR);

        // The listener runs only after the report has been written, so it can read the crash file.
        if (mListener != null) {
            mListener.onAPPCrash();
        }

    }

    public APPCrashListener getOnAppCrashListener() {
        return mListener;
    }

    public void setOnAppCrashListener(APPCrashListener listener) {
        mListener = listener;
    }

    public interface APPCrashListener {
        public void onAPPCrash();
    }
}
