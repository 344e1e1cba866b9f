package com.tencent.open.log;

import android.os.Environment;
import android.os.StatFs;

/**
 * Decides which levels reach the log file, and tells how much external storage is free.
 */
public class LogFilter {
    // Info, warn, error and the header reach the file; verbose and debug stay in logcat.
    public static final LogFilter filter = new LogFilter(4 | 8 | 16 | 32);

    private final int levels;

    LogFilter(int levels) {
        this.levels = levels;
    }

    public boolean isEnabled(String module, int level) {
        return (levels & level) != 0;
    }

    public static class StorageInfo {
        private final long availableSize;

        StorageInfo(long availableSize) {
            this.availableSize = availableSize;
        }

        public long getAvailableSize() {
            return availableSize;
        }
    }

    public static class Storage {
        // Null when external storage is not mounted.
        public static StorageInfo getInfo() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            return new StorageInfo(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
        }
    }
}
