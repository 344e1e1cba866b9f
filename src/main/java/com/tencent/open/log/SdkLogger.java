/*
 * Routes SDK log calls through a lazily created singleton that sends messages to Tracer.instance
 * and, when LogFilter enables the level, to a file-backed LogWriter built from the shared static
 * fileConfig. The first log call after an instance is created first writes a header line at level
 * 32 with the package name and SDK version. destroy flushes and closes the writer and drops the
 * instance, so the next call builds a new one and re-arms the header.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class SdkLogger {
    public static volatile SdkLogger instance = null;
    // Set when a new instance is created; the package/SDK header line is written once on the next log call.
    private static boolean headerPending = false;
    /**
     * Static, so getLogFile runs once at class load and its storage choice holds for the process;
     * instances created after destroy reuse this same config.
     */
    protected static final LogConfig fileConfig = new LogConfig(getLogFile(), LogConstants.fileSize, LogConstants.cacheSize, LogConstants.cacheCount, LogConstants.bufferCount, LogConstants.rotateCount, 10, LogConstants.prefix, LogConstants.flushInterval);
    protected LogWriter writer = new LogWriter(fileConfig);

    /**
     * Double-checked locking: the volatile field lets this unlocked fast path see only a fully
     * constructed instance.
     */
    public static SdkLogger getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SdkLogger.class) {
            if (instance == null) {
                instance = new SdkLogger();
                // Set under the lock only when a new instance is made, so each instance writes the
                // header once.
                headerPending = true;
            }
        }
        return instance;
    }

    private SdkLogger() {
    }

    protected synchronized void log(int level, String tag, String message, Throwable tr) {
        if (headerPending) {
            String packageName = Global.getPackageName();
            // With an empty package name the header stays pending and is retried on each later
            // call.
            if (!TextUtils.isEmpty(packageName)) {
                packageName = packageName + " SDK_VERSION:3.3.5";
                // Once release has nulled the writer, a pending header makes the call return
                // without reaching Tracer either.
                if (this.writer == null) {
                    return;
                }
                Tracer.instance.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", packageName, null);
                this.writer.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", packageName, null);
                headerPending = false;
            }
        }
        Tracer.instance.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);
        // Levels run 1, 2, 4, 8, 16 from verbose to error; Tracer sees every level, the file only
        // the enabled ones.
        if (LogFilter.filter.isEnabled(LogConstants.module, level) && this.writer != null) {
            this.writer.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);
        }
    }

    public static final void verbose(String tag, String message) {
        getInstance().log(1, tag, message, null);
    }

    public static final void debug(String tag, String message) {
        getInstance().log(2, tag, message, null);
    }

    public static final void debug(String tag, String message, Throwable tr) {
        getInstance().log(2, tag, message, tr);
    }

    public static final void info(String tag, String message) {
        getInstance().log(4, tag, message, null);
    }

    public static final void warn(String tag, String message) {
        getInstance().log(8, tag, message, null);
    }

    public static final void error(String tag, String message) {
        getInstance().log(16, tag, message, null);
    }

    public static final void error(String tag, String message, Throwable tr) {
        getInstance().log(16, tag, message, tr);
    }

    public static void destroy() {
        synchronized (SdkLogger.class) {
            // getInstance runs first, so destroy with no live instance creates one just to release
            // it.
            getInstance().release();
            if (instance != null) {
                instance = null;
            }
        }
    }

    // Uses external storage when it has more free space than the configured minimum, else the app's files dir.
    protected static File getLogFile() {
        String fileName = LogConstants.fileName;
        boolean useSDCard = false;
        try {
            LogFilter.StorageInfo sdCardInfo = LogFilter.Storage.getInfo();
            if (sdCardInfo != null && sdCardInfo.getAvailableSize() > LogConstants.minStorageSize) {
                useSDCard = true;
            }
        } catch (Throwable t) {
            // A failed storage query leaves useSDCard false, falling back to the app files dir.
            t.printStackTrace();
        }
        if (useSDCard) {
            return new File(Environment.getExternalStorageDirectory(), fileName);
        }
        return new File(Global.getFilesDir(), fileName);
    }

    protected synchronized void release() {
        if (this.writer != null) {
            // Flush precedes close so buffered entries reach the file; nulling the writer makes
            // later calls on this instance skip file output.
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }
}
