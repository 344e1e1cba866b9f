package com.tencent.smtt.sdk.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class d {
    // The fallback for a download with no listener: the system is asked to view the URL.
    public static void a(Context context, String url, Object b, Object c) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
