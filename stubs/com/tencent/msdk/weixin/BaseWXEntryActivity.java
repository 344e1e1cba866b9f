// Stand-in for the sign-in platform's chat-app entry, which is not rebuilt here: it logs the
// response it is handed and finishes.
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BaseWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Log.i("BaseWXEntryActivity", "response " + (extras == null ? null : extras.toString()));
        finish();
    }
}
