package com.tencent.smtt.sdk;

/**
 * The app's own listener for the downloads that a page in a WebView starts.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
