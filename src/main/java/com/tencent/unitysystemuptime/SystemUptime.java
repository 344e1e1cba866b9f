/*
 * Exposes milliseconds since boot, including deep sleep, as a static call.
 */
package com.tencent.unitysystemuptime;

import android.os.SystemClock;

public class SystemUptime {
    public static long getSystemUptime(){
        return SystemClock.elapsedRealtime();
    }
}
