/*
 * Starts the PubuPay channel library and sends the init and exit results to the QuickSDK
 * notifiers. init reads orientation, platform, app id and debug flag from AppConfig and passes
 * them to PubuPay.init. The library's callback then calls initSuccessed or initFailed. exit
 * reports success at once and shows no channel dialog. The static printThrowableInfo is also used
 * by the pay and user adapters to log stack traces. getInstance returns one shared instance from a
 * holder class.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;
import android.util.Log;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.infterf.OnInitCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	private static String TAG = ActivityAdapter.tag;
	private boolean channelHasExitDialog = false;

	/**
	 * 用于初始化渠道
	 * 
	 * @param activity
	 *            上下文
	 */
	@Override
	public void init(Activity activity) {
		Log.d(TAG, "init");
		try {
			// If this value is null, the equals call below throws, and the catch reports init
			// failure.
			String screenOrientation = AppConfig.getInstance().getConfigValue("screenOrientation");
			String platform = AppConfig.getInstance().getConfigValue("platform");
			String appid = AppConfig.getInstance().getConfigValue("PB_APPID");
			// Boolean.valueOf is true only for "true" in any letter case; null or any other text
			// gives false.
			boolean debug = Boolean.valueOf(AppConfig.getInstance().getConfigValue("u43_debug"));
			// Any value other than exactly "landscape" means portrait.
			boolean isLandscape = screenOrientation.equals("landscape");
			Log.d(TAG, "init: screenOrientation == " + screenOrientation);
			Log.d(TAG, "init: platform == " + platform);
			Log.d(TAG, "init: appid == " + appid);
			Log.d(TAG, "init: debug == " + debug);
			PubuPay.init(platform,activity, isLandscape, appid, debug, new OnInitCallback() {
				@Override
				public void onInitSuccess() {
					initSuccessed();
				}

				@Override
				public void onInitFail() {
					// The channel gives no reason for the failure, so an empty message is sent.
					initFailed("");
				}
			});
		} catch (Exception ex) {
			// Config or library errors raised during the call are reported and passed on as init
			// failure.
			ExCollector.reportError(ex, ExNode.INIT);
			initFailed(ex);
		}
	}

	/**
	 * 调用渠道退出接口
	 * 
	 * @param activity
	 *            上下文
	 */
	@Override
	public void exit(final Activity activity) {
		Log.d(TAG, "exit");
		try {
			// Exit needs no channel step, so success is reported at once.
			exitSuccessed();
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.EXIT);
			Log.e(TAG, "ex " + ex.toString());
			// Even after an error, success is reported, so the host's exit flow still goes on.
			exitSuccessed();
		}
	}

	@Override
	public void checkUpdate(Activity context) {
	}

	/**
	 * 是否显示渠道退出框
	 */
	@Override
	public boolean isShowExitDialog() {
		// The field is never changed in this class, so this returns false.
		return channelHasExitDialog;
	}

	/**
	 * 获得SDK小版本号
	 **/
	@Override
	public String getSdkSubVersion() {
		// Fixed values reported to the host; they are not read from config.
		return "1";
	}

	/**
	 * 获得该渠道sdk版本号
	 **/
	@Override
	public String getChannelSdkVersion() {
		return "230711";
	}

	// 初始化成功
	public void initSuccessed() {
		Log.d(TAG, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	// 初始化失败
	public void initFailed(Throwable ex) {
		Log.e(TAG, "init failed");
		printThrowableInfo(ex);
		// Passes the exception message, which may be null, on to the notifier.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
	}

	// 初始化失败
	public void initFailed(String content) {
		Log.e(TAG, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(content == null ? "" : content, "");
	}

	// 退出成功
	public void exitSuccessed() {
		Log.d(TAG, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	// 退出失败
	public void exitFailed(Throwable ex) {
		Log.e(TAG, "exit failed");
		printThrowableInfo(ex);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
	}

	// 退出失败
	public void exitFailed(String content) {
		Log.e(TAG, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
	}

	/**
	 * 错误捕捉输出
	 */
	public static void printThrowableInfo(Throwable ex) {
		Log.e(TAG, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The full trace, with any causes, is written into the StringWriter so it is logged as one
		// entry.
		ex.printStackTrace(printWriter);
		Log.e(TAG, writer.toString());
		Log.e(TAG, "====printThrowableInfo end====");
	}

	/** 单例模式 **/
	private static class AdapterHolder {
		/**
		 * Created once, during class initialization, on the first getInstance call.
		 */
		private static SdkAdapter adapter = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
