package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Shows an Android web view and hands its downloads to the app's listener through bq.
 */
public class WebView extends FrameLayout {
    final Context x;
    private final android.webkit.WebView webView;

    public WebView(Context context) {
        super(context);
        this.x = context;
        this.webView = new android.webkit.WebView(context);
        addView(this.webView);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.webView.setDownloadListener(new bq(this, listener));
    }
}
