/*
 * SystemUptimeTest checks that getSystemUptime follows the clock Robolectric advances: idling the
 * main looper for 5 seconds must raise it by exactly 5000 ms.
 */
package com.tencent.unitysystemuptime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemUptimeTest {

    @Test
    public void followsElapsedRealtime() {
        long start = SystemUptime.getSystemUptime();

        // Idling the paused main looper for a duration moves Robolectric's system clock forward by
        // that duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(start + 5000, SystemUptime.getSystemUptime());
    }
}
