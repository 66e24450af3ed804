/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

import android.app.Activity;

/** The WeChat stand-in: tells the order number, then the payment is never made: fail(-2, "unpaid: WeChat is not reachable here"). */
final class WechatPayTask {

	final PayListener listener;

	WechatPayTask(PayListener listener, Activity activity) {
		this.listener = listener;
	}

	void pay(String orderNo) {
		listener.orderId(orderNo);
		listener.fail(-2, "unpaid: WeChat is not reachable here");
	}
}
