/*
 * Sends login and logout through the PubuPay channel library and keeps the logged-in user for
 * QuickSDK. login registers a listener with PubuPay.login, and its callbacks map success, failure,
 * cancel and channel logout onto this class's methods. On success the channel uid is used as both
 * UID and username, with an empty token, and the result goes through Connect.login with the login
 * notifier. logoutSuccessed clears the cached user, so getUserInfo returns null before login and
 * after logout. The switch-account methods work like the login ones but use the switch-account
 * notifier; nothing in this class calls them.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;
import android.util.Log;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.PBCertificationInfo;
import com.lanlatec.gamejar.bean.PBErrorInfo;
import com.lanlatec.gamejar.bean.PBPayUserInfo;
import com.lanlatec.gamejar.infterf.OnLoginListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {
	private String TAG = ActivityAdapter.tag;

	/**
	 * Null until a login or account switch succeeds; logoutSuccessed sets it back to null.
	 */
	private UserInfo userInfo = null;
	/**
	 * 调用渠道的登录接口
	 *
	 * @param activity
	 *            上下文
	 */
	@Override
	public void login(final Activity activity) {
		Log.d(TAG, "login");
		try {
			PubuPay.login(new OnLoginListener() {
				@Override
				public void onLoginSuccess(PBPayUserInfo us) {
					// success 用户id
					String uid = us.getUid();
					// The channel gives only a uid, so it also serves as the username, and the
					// token is empty.
					loginSuccessed(activity, uid, uid, "");
				}

				// loginFailed(String) turns a null description into an empty string.
				@Override
				public void onLoginFailed(PBErrorInfo error) {
					// failed 登录失败
					loginFailed(error.getDesc());
				}

				@Override
				public void onLoginCancel(PBErrorInfo error) {
					// 登录取消
					loginCanceled();
				}

				// A logout started by the channel runs the same path as logout(): it clears the
				// cached user and notifies.
				@Override
				public void onLogOut(PBErrorInfo error) {
					// 退出登录
					logoutSuccessed();
				}

				@Override
				public void onCertification(PBCertificationInfo certificationInfo) {
					// Certification info is only logged; nothing is passed to the host.
					Log.d(TAG, "onCertification: " + certificationInfo.toString());
				}
			});
		} catch (Exception ex) {
			// Covers only errors thrown while registering the listener; later results arrive
			// through the callbacks.
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);
		}
	}

	/**
	 * 调用渠道的登出接口
	 *
	 * @param activity
	 *            上下文
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		try {
			// The channel library is not called; logout clears local state and reports success.
			logoutSuccessed();
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGOUT);
			logoutFailed(ex);
		}
	}

	/**
	 * 设置游戏角色信息
	 *
	 * @param activity
	 *            上下文
	 * @param gameRoleInfo
	 *            角色信息
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
								boolean createRole) {
		Log.d(TAG, "setGameRoleInfo");
		// Only records the role info for later use, for example by the pay adapter; createRole is
		// ignored.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
	}

	/**
	 * QuickSDK从本接口中获取渠道的用户信息，如UID,username,token信息
	 *
	 * @param activity
	 *            上下文
	 */
	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * 登录成功回调
	 *
	 * @param uid
	 *            设置用户UID
	 * @param userName
	 *            设置用户的username
	 * @param token
	 *            用户的token
	 */
	public void loginSuccessed(Activity activity, String uid, String userName,
							   String token) {
		Log.d(TAG, "login successed");
		// A new object replaces any earlier one, so a caller holding the old object does not see
		// the new user.
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Unlike the failure and cancel paths, this method does not call the notifier itself; it
		// passes the login notifier to Connect.login.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	/**
	 * 登录失败回调
	 */
	public void loginFailed(Throwable e) {
		Log.e(TAG, "login failed");
		SdkAdapter.printThrowableInfo(e);
		// Passes the exception message, which may be null, as the failure reason.
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
	}

	/**
	 * 登录失败回调
	 */
	public void loginFailed(String content) {
		Log.e(TAG, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance()
					.getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
	}

	/**
	 * 登录取消回调
	 */
	public void loginCanceled() {
		Log.d(TAG, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onCancel();
	}

	/**
	 * 切换账号成功回调
	 *
	 * @param uid
	 *            设置用户UID
	 * @param userName
	 *            设置用户的username
	 * @param token
	 *            用户的token
	 */
	public void switchAccountSuccessed(Activity activity, String uid,
									   String userName, String token) {
		Log.d(TAG, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// Same as login success, except the switch-account notifier is passed to Connect.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	/**
	 * 切换失败回调
	 */
	public void switchAccountFailed(String content) {
		Log.e(TAG, "switchAccount failed content：" + content);
		// A null message becomes an empty string before it reaches the notifier.
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance()
					.getSwitchAccountNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	/**
	 * 切换取消回调
	 */
	public void switchAccountCanceled() {
		Log.d(TAG, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
	}

	/**
	 * 登出成功回调
	 */
	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");
		// Cleared before the notifier runs, so getUserInfo called from a logout listener already
		// returns null.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	/**
	 * 登出失败回调
	 */
	public void logoutFailed(Throwable e) {
		Log.e(TAG, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		// Sends the exception message, which may be null, to the logout notifier.
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
	}

	/**
	 * 登出失败回调
	 */
	public void logoutFailed(String content) {
		Log.e(TAG, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance()
					.getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
	}

	/** 单例模式 **/
	private static class AdapterHolder {
		/**
		 * Created once, during class initialization, on the first getInstance call.
		 */
		private static UserAdapter adapter = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
