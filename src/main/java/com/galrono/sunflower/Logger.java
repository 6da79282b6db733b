/*
 * Static pass-throughs to android.util.Log at debug, warning and error level, forwarding tag,
 * message and throwable unchanged. One debug variant adds the current thread's name, so lines
 * logged from different threads can be told apart.
 */
package com.galrono.sunflower;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable tr) {
        Log.d(tag, message, tr);
    }

    /**
     * Debug message prefixed with the name of the calling thread.
     */
    public static void debugWithThread(String tag, String message) {
        // The name is read when the call is made, so it is the logging thread's, e.g. "[main]
        // loaded".
        Log.d(tag, "[" + Thread.currentThread().getName() + "] " + message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
