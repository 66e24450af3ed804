/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

import android.app.Activity;

/** The Alipay stand-in: tells the order number, then the payment is never made (AliHandler reports it unpaid). */
final class AliPayTask {

	final PayListener listener;
	private final AliHandler handler;

	AliPayTask(PayListener listener, Activity activity, AliHandler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	void pay(String orderNo) {
		listener.orderId(orderNo);
		handler.sendEmptyMessage(0);
	}
}
