/*
 * Asserts that some entry Robolectric's ShadowLog recorded under the tag contains the text, naming
 * both when it fails.
 */
package com.tencent;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLog;

public class LogAssert {
    public static void assertLogged(String tag, String text) {
        assertTrue(tag + ": " + text, ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text)));
    }
}
