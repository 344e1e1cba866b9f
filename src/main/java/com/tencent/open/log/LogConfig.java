package com.tencent.open.log;

import java.io.File;

/**
 * Where the log file goes, and how many lines the writer buffers before it writes them there.
 */
public class LogConfig {
    final File file;
    final int bufferCount;

    public LogConfig(File file, int fileSize, int cacheSize, int cacheCount, int bufferCount, int rotateCount,
                     int priority, String prefix, long flushInterval) {
        this.file = file;
        this.bufferCount = bufferCount;
    }
}
