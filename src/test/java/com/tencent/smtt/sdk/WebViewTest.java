/*
 * WebViewTest checks what happens when the page inside WebView starts a download. With a listener,
 * the five download arguments reach it unchanged and no activity is started; without one, the
 * system is asked to view the URL in a new task; and when the Context reports the package
 * com.tencent.mm, nothing is started.
 */
package com.tencent.smtt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String URL = "https://downloads.example/game.apk";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageDownloadReachesTheAppListener() {
        List<Object> received = new ArrayList<>();
        WebView view = new WebView(app);
        // contentLength arrives boxed as a Long, which is why the expected list uses 4096L.
        view.setDownloadListener((url, userAgent, disposition, mimetype, length) ->
                received.addAll(List.of(url, userAgent, disposition, mimetype, length)));

        startDownload(view);

        assertEquals(List.of(URL, "agent", "attachment", "application/vnd.android.package-archive", 4096L), received);
        // The listener path must not also start the system viewer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAListenerTheSystemViewsTheUrl() {
        WebView view = new WebView(app);
        view.setDownloadListener(null);

        startDownload(view);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(URL, started.getDataString());
        // Masked, so other flags on the intent don't affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void insideTheChatAppNothingIsStarted() {
        // Only getApplicationInfo is overridden; startActivity still goes to app, so anything
        // started would show up on app's shadow.
        Context chatApp = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo();
                info.packageName = "com.tencent.mm";
                return info;
            }
        };
        WebView view = new WebView(chatApp);
        view.setDownloadListener(null);

        startDownload(view);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void startDownload(WebView view) {
        // WebView adds the platform view as its only child in its constructor, so index 0 is it.
        android.webkit.WebView page = (android.webkit.WebView) view.getChildAt(0);
        // Robolectric's shadow keeps the listener set on the platform view, so calling it directly
        // acts as a page starting a download.
        shadowOf(page).getDownloadListener().onDownloadStart(URL, "agent", "attachment", "application/vnd.android.package-archive", 4096L);
    }
}
