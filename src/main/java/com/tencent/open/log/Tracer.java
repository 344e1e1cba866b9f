package com.tencent.open.log;

import android.util.Log;

/**
 * Writes log lines to logcat.
 */
public class Tracer {
    public static final Tracer instance = new Tracer();

    // Levels 1, 2, 4, 8 and 16 are verbose to error; 32, the header, is shown as info.
    static int priority(int level) {
        switch (level) {
            case 1: return Log.VERBOSE;
            case 2: return Log.DEBUG;
            case 8: return Log.WARN;
            case 16: return Log.ERROR;
            default: return Log.INFO;
        }
    }

    public void trace(int level, Thread thread, long time, String tag, String message, Throwable tr) {
        Log.println(priority(level), tag, tr == null ? message : message + '\n' + Log.getStackTraceString(tr));
    }
}
