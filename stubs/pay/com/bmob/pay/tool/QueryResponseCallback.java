/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

import com.bmob.pay.listener.BmobPayXListener;

import org.json.JSONException;
import org.json.JSONObject;

/** Passes the "trade_state" of the /8/pay_query reply, or the failure, to the query's listener. */
final class QueryResponseCallback extends BmobPayXListener {

	private final QueryCallback queryCallback;

	QueryResponseCallback(QueryCallback queryCallback) {
		this.queryCallback = queryCallback;
	}

	@Override
	public void onSuccess(String res) {
		try {
			queryCallback.queryListener.succeed(new JSONObject(res).getString("trade_state"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		queryCallback.queryListener.fail(code, msg);
	}
}
