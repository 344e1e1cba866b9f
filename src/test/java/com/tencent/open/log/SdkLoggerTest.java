/*
 * SdkLoggerTest checks that SdkLogger writes each call to logcat at the matching priority and the
 * info, warn and error lines to its file, with a header line each time a new logger instance
 * starts. It also checks where getLogFile puts the file as Context and free external storage
 * change, and that LogWriter appends only once bufferCount entries wait.
 */
package com.tencent.open.log;

import static com.tencent.LogAssert.assertLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.tencent.open.utils.Global;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

// SdkLogger picks its file once, when its class loads, and each test has its own files dir: the
// test that logs runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {

    @Test
    public void logsToLogcatAndTheFileWithAHeaderPerInstance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Handed in before the first SdkLogger call, so the log file is placed in this
        // application's files dir, as checked below.
        Global.setContext(app);

        SdkLogger.info("Pay", "order sent");
        // Reaches logcat at DEBUG, but the level filter keeps it out of the file, as the last
        // assertion shows.
        SdkLogger.debug("Pay", "order detail");
        SdkLogger.warn("Pay", "slow answer");
        SdkLogger.error("Pay", "order failed", new IllegalStateException("timeout"));
        // Only five entries precede this call, fewer than the 20 of bufferCount, so it is destroy
        // that has put them in the file by the time it is read.
        SdkLogger.destroy();
        SdkLogger.info("Pay", "order sent again");
        SdkLogger.destroy();

        assertLogged("openSDK_LOG", "com.tencent.tmgp.mituan SDK_VERSION:3.3.5");
        List<Integer> priorities = ShadowLog.getLogsForTag("Pay").stream().map(log -> log.type).collect(Collectors.toList());
        // The header is logged under the openSDK_LOG tag, so only the five Pay entries are listed
        // here.
        assertEquals(List.of(Log.INFO, Log.DEBUG, Log.WARN, Log.ERROR, Log.INFO), priorities);

        File file = SdkLogger.fileConfig.file;
        assertEquals(new File(app.getFilesDir(), LogConstants.fileName), file);
        String text = new String(Files.readAllBytes(file.toPath()));
        String thread = " [" + Thread.currentThread().getName() + "] ";
        // Stack frames are dropped so that each index below counts one message line; the
        // exception's own first line stays and becomes index 4.
        List<String> lines = text.lines().filter(line -> !line.startsWith("\tat ")).collect(Collectors.toList());
        // endsWith skips the timestamp at the start of each line; the header is written with level
        // letter I.
        assertTrue(lines.get(0).endsWith(" I" + thread + "openSDK_LOG: com.tencent.tmgp.mituan SDK_VERSION:3.3.5"));
        assertTrue(lines.get(1).endsWith(" I" + thread + "Pay: order sent"));
        assertTrue(lines.get(2).endsWith(" W" + thread + "Pay: slow answer"));
        assertTrue(lines.get(3).endsWith(" E" + thread + "Pay: order failed"));
        assertEquals("java.lang.IllegalStateException: timeout", lines.get(4));
        // The logger used after destroy writes its own header before its first entry.
        assertTrue(lines.get(5).endsWith(" I" + thread + "openSDK_LOG: com.tencent.tmgp.mituan SDK_VERSION:3.3.5"));
        assertTrue(lines.get(6).endsWith(" I" + thread + "Pay: order sent again"));
        assertFalse(text.contains("order detail"));
    }

    @Test
    public void storageOutsideTheAppHoldsTheLogOnlyWithEnoughFreeSpace() throws Exception {
        // Before a Context is handed in, the log file has no directory rather than failing.
        Field context = Global.class.getDeclaredField("context");
        context.setAccessible(true);
        // Global offers no way to set a null Context (setContext calls getApplicationContext on
        // its argument), so the static field is cleared by reflection.
        context.set(null, null);
        assertEquals(new File(LogConstants.fileName), SdkLogger.getLogFile());

        Application app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        File inFilesDir = new File(app.getFilesDir(), LogConstants.fileName);
        assertEquals(inFilesDir, SdkLogger.getLogFile());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File external = Environment.getExternalStorageDirectory();
        // ShadowStatFs counts 4096-byte blocks: 10 free blocks are 40960 bytes, under the 8 MiB
        // minStorageSize, so the file stays in the files dir.
        ShadowStatFs.registerStats(external, 100000, 10, 10);
        assertEquals(inFilesDir, SdkLogger.getLogFile());

        // 10000 blocks are 40,960,000 bytes, over 8,388,608, so the file moves to external
        // storage.
        ShadowStatFs.registerStats(external, 100000, 10000, 10000);
        assertEquals(new File(external, LogConstants.fileName), SdkLogger.getLogFile());
    }

    @Test
    public void writerAppendsOnceBufferCountLinesWait() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "writer.txt");
        // LogConfig keeps only the file and bufferCount, here 2; the other arguments have no
        // effect.
        LogWriter writer = new LogWriter(new LogConfig(file, 0, 0, 0, 2, 0, 10, "", 0));

        writer.trace(4, Thread.currentThread(), 0, "Pay", "first", null);
        // The first entry only sits in the buffer, and the FileWriter has not been opened yet.
        assertFalse(file.exists());
        writer.trace(4, Thread.currentThread(), 0, "Pay", "second", null);
        // The second call brings the count to 2 and flushes both single-line entries.
        assertEquals(2, Files.readAllLines(file.toPath()).size());
        writer.close();
    }
}
