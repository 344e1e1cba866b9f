/*
 * MiTuanActivityTest launches MiTuanActivity under Robolectric and reads its effects from logcat.
 * It checks the start-up messages, the app ids that reach ApolloPlayerActivity's onCreate log and
 * the UnityPlayer view set as content, then that activity results and new intents are logged by
 * MiTuanActivity and also reach ApolloPlayerActivity's handlers.
 */
package com.tencent.tmgp.mituan;

import static com.tencent.LogAssert.assertLogged;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MiTuanActivityTest {

    @Test
    public void startsThePlayerWithTheAppIds() {
        // setup takes the activity through create, start and resume.
        MiTuanActivity activity = Robolectric.buildActivity(MiTuanActivity.class).setup().get();

        assertLogged("ApolloPluginMsdk", "Install");
        assertLogged("MiTuanActivity", "MiTuanActivity onCreate");
        assertLogged("ApolloPlayerActivity", "qqAppId YOUR_QQ_APP_ID, wxAppId YOUR_WX_APP_ID, offerId YOUR_OFFER_ID");
        // The launched activity must be the one UnityPlayer exposes as current.
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void logsResultsAndNewIntentsAndHandsThemOn() {
        ActivityController<MiTuanActivity> game = Robolectric.buildActivity(MiTuanActivity.class).setup();

        game.get().onActivityResult(7, Activity.RESULT_OK, null);
        // RESULT_OK is -1, hence the text checked under both tags.
        assertLogged("MiTuanActivity resultCode", "-1");
        assertLogged("ApolloPlayerActivity", "onActivityResult 7 -1");

        game.newIntent(new Intent("com.tencent.tmgp.mituan.WAKEUP"));
        assertLogged("MiTuanActivity", "onNewIntent");
        // Intent.toString begins with "Intent { act=", so a prefix with the action identifies the
        // intent.
        assertLogged("ApolloPlayerActivity", "onNewIntent Intent { act=com.tencent.tmgp.mituan.WAKEUP");
    }
}
