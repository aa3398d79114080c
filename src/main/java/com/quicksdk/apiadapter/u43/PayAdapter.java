/*
 * Hands the host framework's pay request to the PubuPay channel library and reports the result
 * back to the QuickSDK pay notifier. pay checks the order, stores the order ID and order details,
 * copies order and role fields into a PBPayOrderInfo and passes it to PubuPay.pay. paySuccessed,
 * payFailed and payCanceled read the stored fields, so they describe the order from the most
 * recent pay call. getInstance returns one shared instance from a holder class.
 */
package com.quicksdk.apiadapter.u43;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanlatec.gamejar.PubuPay;
import com.lanlatec.gamejar.bean.PBPayOrderInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
	private String TAG = ActivityAdapter.tag;
	private OrderInfo orderInfo;
	private String orderID;

	/**
	 * Set to true once an order passes the checks in pay and before PubuPay.pay is called; being
	 * static, it is one flag for the whole process.
	 */
	public static boolean paying = false;

	/**
	 * 调用充值接口
	 * 
	 * @param activity
	 *            上下文
	 * @param orderID
	 *            订单号
	 * @param channelOrderID
	 *            渠道订单号
	 * @param orderInfo
	 *            订单详情
	 * @param gameRoleInfo
	 *            游戏角色信息
	 */
	@Override
	public void pay(Activity activity, final String orderID,
					String channelOrderID, final OrderInfo orderInfo,
					GameRoleInfo gameRoleInfo) {
		Log.d(TAG, "pay");
		// Returns before the fields are stored, so any earlier order stays in place;
		// payFailed(String) copes with a null orderInfo by sending an empty CP order id.
		if (orderInfo == null) {
			Log.e(TAG, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}

		// Stored before the checks because getOrderId reads these fields rather than the
		// parameters.
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		try {
			// The role info is recorded even when the order checks below fail.
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			int channelType = AppConfig.getInstance().getChannelType();

			// getOrderId falls back to the CP order id when orderID is null or empty, so this
			// fails only when both are empty.
			if (TextUtils.isEmpty(getOrderId())) {// 订单号不能为空
				payFailed("订单生成失败");
				return;
			}

			// The channel type is turned into a decimal string and must be a prefix: with channel
			// type 7, "7105" passes and "8105" fails.
			if (!getOrderId().startsWith(channelType + "")) {// 订单号必须以渠道号开头
				payFailed("订单生成失败");
				return;
			}

			paying = true;

			PBPayOrderInfo payOrderInfo = new PBPayOrderInfo();
			payOrderInfo.gameName = AppConfig.getInstance().getConfigValue("u43_game_name");
			// A null gameRoleInfo throws here, and the catch below reports it as a pay failure.
			payOrderInfo.serverId = gameRoleInfo.getServerID();
			payOrderInfo.itemName = orderInfo.getGoodsName();
			payOrderInfo.itemNum = orderInfo.getCount();
			// The int cast drops any fraction, so an amount of 6.5 is sent as 6.
			payOrderInfo.itemMoney = (int) orderInfo.getAmount();
			payOrderInfo.itemDescription = orderInfo.getGoodsDesc();
			// Epoch milliseconds, sent as a decimal string.
			payOrderInfo.time = System.currentTimeMillis() + "";
			payOrderInfo.gameOrderNumber = getOrderId();
			payOrderInfo.platformName = AppConfig.getInstance().getConfigValue("platform_name");

			Log.d(TAG, "pay: info.itemMoney == " + payOrderInfo.itemMoney);
			Log.d(TAG, "pay: info.itemNum == " + payOrderInfo.itemNum);
			PubuPay.pay(payOrderInfo);
		} catch (Exception ex) {
			// Any exception from the steps above is reported, and payFailed then sends its message
			// to the notifier.
			ExCollector.reportError(ex, ExNode.PAY);
			payFailed(ex);
		}
	}

	/**
	 * 获取商品描述
	 */
	public String getGoodsDes() {
		// A count of 1 gives just the goods name; a count of 3 with the name "Gems" gives "3Gems".
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
	}

	/**
	 * 获取订单号
	 */
	public String getOrderId() {
		// orderID为空则返回CP订单号
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	/**
	 * 获取CP订单结果回调地址
	 */
	public String getCallbackURL() {
		// Built from the channel type and the product code as the last two path segments.
		return "http://callback.sdk.quicksdk.net/callback/"
				+ AppConfig.getInstance().getChannelType() + "/"
				+ AppConfig.getInstance().getProductCode();
	}

	// 支付成功回调
	public void paySuccessed() {
		Log.d(TAG, "pay success");
		// When no pay notifier is registered, the result is only logged; the other callbacks do
		// the same.
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK
					.getInstance()
					.getPayNotifier()
					.onSuccess(orderID, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
	}

	// 支付失败回调
	public void payFailed(Throwable ex) {
		Log.e(TAG, "pay failed");
		SdkAdapter.printThrowableInfo(ex);
		// Sends the exception message, which may be null, with the CP order id as the order key.
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");

	}

	// 支付失败回调
	public void payFailed(String content) {
		Log.e(TAG, "pay failed: " + content);
		// Unlike the Throwable overload, this one swaps a null orderInfo or content for empty
		// strings.
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							content == null ? "" : content, "");
	}

	// 支付取消回调
	public void payCanceled() {
		Log.d(TAG, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());
	}

	/**
	 * No charge flow is offered here; the call does nothing.
	 */
	@Override
	public void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo) {
	}

	@Override
	public String getPayParams() {
		// No extra pay parameters are given to the caller.
		return null;
	}
	/**
	 * The JVM creates the instance once, during class initialization, on the first getInstance
	 * call.
	 */
	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
