/*
 * Receives platform download events and forwards them to the wrapped listener a when one is given.
 * Otherwise the URL goes to d.a with the view's x, unless x reports the package checked below.
 */
package com.tencent.smtt.sdk;

import android.content.pm.ApplicationInfo;

class bq
  implements android.webkit.DownloadListener
{
  final WebView b;
  final DownloadListener a;
  
  bq(WebView webView, DownloadListener listener)
  {
    this.b = webView;
    this.a = listener;
  }
  
  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
  {
    if (this.a == null)
    {
      ApplicationInfo info;
      // When x is null, info stays null and the URL is still handed off.
      if (this.b.x == null) {
        info = null;
      } else {
        info = this.b.x.getApplicationInfo();
      }
      // downloads are not handed off when running inside WeChat
      if ((info == null) || (!"com.tencent.mm".equals(info.packageName))) {
        com.tencent.smtt.sdk.a.d.a(this.b.x, url, null, null);
      }
    }
    else
    {
      this.a.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
  }
}
