/*
 * A single static pass-through with no tag, filtering or formatting of its own.
 */
package cn.org.bjca.anysign.log;

import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;

/**
 * Error log of the core signing screens; it writes through the SDK's AnySignLogger.
 */
public class ErrorLogger {

    public static void logError(String msg) {
        AnySignLogger.e(msg);
    }
}
