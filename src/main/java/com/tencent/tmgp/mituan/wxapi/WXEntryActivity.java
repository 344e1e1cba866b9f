/*
 * Inherits all behaviour from BaseWXEntryActivity, placed under this app's wxapi package.
 */
package com.tencent.tmgp.mituan.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
