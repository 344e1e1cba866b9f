package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

/**
 * Holds the application Context, which the caller hands in before the first log call.
 */
public class Global {
    private static Context context;

    public static void setContext(Context context) {
        Global.context = context.getApplicationContext();
    }

    public static String getPackageName() {
        // Empty until a Context is handed in.
        return context == null ? "" : context.getPackageName();
    }

    public static File getFilesDir() {
        // Null until a Context is handed in.
        return context == null ? null : context.getFilesDir();
    }
}
