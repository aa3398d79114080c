/*
 * Handles the host activity's lifecycle callbacks for this channel. It logs each one under a tag
 * built from app config and keeps the application context for resource lookups. A resume during a
 * pending payment counts as success, and destroy logs out without a callback.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanlatec.gamejar.PubuPay;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * Activity生命周期管理类
 */

public class ActivityAdapter implements IActivityAdapter {
	private static Context mContext;
	public static String tag = "";

	@Override
	public void onApplicationInit(Context context) {
		//主要用于初始化
		mContext = context;
		// ExtendAdapter copies this tag when its instance is created, so an instance made before
		// this runs logs under the empty tag.
		tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(tag, "onApplicationInit");
		
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(tag, "onCreate");
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(tag, "onStart");
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(tag, "onResume");
		//从支付页面返回时按支付成功处理
		if(PayAdapter.paying){
			PayAdapter.getInstance().paySuccessed();
			// Clearing the flag stops a later resume from reporting the same payment again.
			PayAdapter.paying = false;
		}
	}
	
	@Override
	public void onPause(Activity activity) {
		Log.i(tag, "onPause");
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(tag, "onStop");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(tag, "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(tag, "onDestroy");
		ActivityAdapter.mContext = null;
		PubuPay.logOutNoCallback();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		Log.i(tag, "onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i(tag, "onActivityResult");
	}
	
	private static class AdapterHolder {
		private static ActivityAdapter adapter = new ActivityAdapter();
	}
	
	public static ActivityAdapter getInstance() {
		return AdapterHolder.adapter;
	}
	
	/**
	 * Requires onApplicationInit to have stored the context and cannot work after onDestroy clears
	 * it; getIdentifier returns 0 when no resource matches.
	 */
	public static int getResId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
