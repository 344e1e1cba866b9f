// Stand-in for the Apollo platform's player activity, which is not rebuilt here: it shows the
// engine's player view and logs what reaches the platform.
package com.tsf4g.apollo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tsf4g.apollo.plugin.msdk.ApolloPlatformInfo;
import com.unity3d.player.UnityPlayer;

public class ApolloPlayerActivity extends Activity {
    private ApolloPlatformInfo info;

    public void setAppInfo(ApolloPlatformInfo info) {
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
        Log.i("ApolloPlayerActivity", "qqAppId " + info.qqAppId + ", wxAppId " + info.wxAppId + ", offerId " + info.offerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ApolloPlayerActivity", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("ApolloPlayerActivity", "onNewIntent " + intent);
    }
}
