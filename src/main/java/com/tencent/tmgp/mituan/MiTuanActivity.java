/*
 * Game activity that loads its native libraries when the class is initialised. Its constructor
 * installs the MSDK plugin and gives the base class the app identifiers, so both are set before
 * any lifecycle callback runs. Each overridden callback logs a message and passes control to the
 * base class. An exception from the base call is logged rather than rethrown.
 */
package com.tencent.tmgp.mituan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tsf4g.apollo.ApolloPlayerActivity;
import com.tsf4g.apollo.plugin.msdk.ApolloPlatformInfo;
import com.tsf4g.apollo.plugin.msdk.ApolloPluginMsdk;

public class MiTuanActivity extends ApolloPlayerActivity{
	static{ 
		// These run once per process, in this order, before any instance is built.
		System.loadLibrary("abase");
		System.loadLibrary("apollo");
		System.loadLibrary("MSDKSystem");
		System.loadLibrary("MsdkAdapter");
	}
	
	private ApolloPlatformInfo info = new ApolloPlatformInfo();
	public MiTuanActivity()
	{
		ApolloPluginMsdk.Instance.Install();
		info.qqAppId = "YOUR_QQ_APP_ID";
		info.qqAppKey = "YOUR_QQ_APP_KEY";
		info.wxAppId = "YOUR_WX_APP_ID";
		info.msdkKey = "YOUR_MSDK_KEY";
		info.offerId = "YOUR_OFFER_ID";	
		// Install is called before this, so the plugin is in place when the info arrives.
		super.setAppInfo(info);
	}
	
	protected void onCreate(Bundle savedInstanceState){
		// An exception from the base call is logged here, and the log line after it is skipped.
		try{
			super.onCreate(savedInstanceState);
            Log.i("MiTuanActivity","MiTuanActivity onCreate");
            
		}catch(Exception e){
			Log.e("MiTuanActivity","onCreate failed",e);
		}
	}
	/**
	 * resultCode is logged before the base call, so it is recorded even when that call throws.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try{
            Log.i("MiTuanActivity resultCode",Integer.toString(resultCode));
			super.onActivityResult(requestCode,resultCode,data);
		}catch(Exception e){
			Log.e("MiTuanActivity","onActivityResult failed",e);
		}
	}
	protected void onNewIntent (Intent intent){
		try{
			Log.i("MiTuanActivity","onNewIntent");
			super.onNewIntent(intent);
		}catch(Exception e){
			Log.e("MiTuanActivity","onNewIntent failed",e);
		}
	}


}
