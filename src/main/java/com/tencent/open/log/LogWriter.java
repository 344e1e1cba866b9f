/*
 * LogWriter turns each trace call into one text entry (timestamp, one-letter level, thread name,
 * tag and message, plus the stack trace when a Throwable is given) and appends it to a
 * StringBuilder. Once bufferCount calls have piled up, flush writes the buffer to config.file
 * through a FileWriter opened in append mode on first use and kept open until close. Every method
 * is synchronized on the writer, so the buffer, the counter and the stream change together.
 */
package com.tencent.open.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Buffers log lines and appends them to the config's file, at once when bufferCount lines wait.
 */
public class LogWriter {
    private final LogConfig config;
    private final StringBuilder buffer = new StringBuilder();
    /**
     * SimpleDateFormat keeps internal state, so it is only used inside the synchronized trace.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private int lines;
    private Writer out;

    public LogWriter(LogConfig config) {
        this.config = config;
    }

    public synchronized void trace(int level, Thread thread, long time, String tag, String message, Throwable tr) {
        // The level letter is indexed from VERBOSE: level 8 maps to WARN, and 5 - 2 gives index 3,
        // 'W'; level 32 maps to INFO and gives 'I'.
        buffer.append(timeFormat.format(new Date(time))).append(' ')
                .append("VDIWE".charAt(Tracer.priority(level) - Log.VERBOSE)).append(' ')
                .append('[').append(thread.getName()).append("] ")
                .append(tag).append(": ").append(message).append('\n');
        if (tr != null) {
            buffer.append(Log.getStackTraceString(tr));
        }
        // lines counts trace calls, not text lines, so an entry with a stack trace counts once; a
        // bufferCount of 1 or less flushes on every call.
        if (++lines >= config.bufferCount) {
            flush();
        }
    }

    public synchronized void flush() {
        try {
            if (out == null) {
                // Opened lazily, so the file does not exist until the first flush; append mode
                // keeps what earlier runs wrote.
                out = new FileWriter(config.file, true);
            }
            out.write(buffer.toString());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The buffer is cleared even when the write failed, so those entries are dropped rather
        // than retried.
        buffer.setLength(0);
        lines = 0;
    }

    public synchronized void close() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared so that a later flush opens the file again.
        out = null;
    }
}
