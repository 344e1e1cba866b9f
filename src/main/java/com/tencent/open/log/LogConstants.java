package com.tencent.open.log;

public class LogConstants {
    public static final String fileName = "openSDK_LOG.txt";
    public static final int fileSize = 1024 * 1024;
    public static final int cacheSize = 8 * 1024;
    public static final int cacheCount = 10;
    public static final int bufferCount = 20;
    public static final int rotateCount = 5;
    public static final String prefix = "openSDK_";
    public static final long flushInterval = 10 * 1000;
    public static final String module = "openSDK_LOG";
    // External storage is used only with more than this many bytes free.
    public static final long minStorageSize = 8 * 1024 * 1024;
}
