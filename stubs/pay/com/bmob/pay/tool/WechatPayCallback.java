/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

import com.bmob.pay.listener.BmobPayXListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Takes the order number from the /8/pay reply ("out_trade_no") and starts the WeChat payment. */
final class WechatPayCallback extends BmobPayXListener {

	private final WechatPayTask task;

	WechatPayCallback(WechatPayTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(String res) {
		try {
			task.pay(new JSONObject(res).getString("out_trade_no"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		task.listener.fail(code, msg);
	}
}
