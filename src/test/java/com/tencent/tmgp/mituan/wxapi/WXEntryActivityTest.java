/*
 * WXEntryActivityTest launches WXEntryActivity with a response's extras and checks that
 * BaseWXEntryActivity logs each extra and that the activity finishes at once.
 */
package com.tencent.tmgp.mituan.wxapi;

import static com.tencent.LogAssert.assertLogged;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void handsTheResponseOnAndFinishes() {
        Intent response = new Intent().putExtra("errCode", 0).putExtra("code", "auth-code");

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response).setup().get();

        // The extras are logged as a Bundle's key=value text, whose order is not fixed, so each
        // pair is checked on its own.
        assertLogged("BaseWXEntryActivity", "code=auth-code");
        assertLogged("BaseWXEntryActivity", "errCode=0");
        assertTrue(activity.isFinishing());
    }
}
