/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import android.content.Context;

import java.util.Map;

/** One request to the Bmob service: params.get("params") is a JSONObject, {"data": {...}} for the api calls. */
public class PayRequest {

	final int type;
	final String module;
	final String path;
	final Map params;

	public PayRequest(Context context, int type, String module, String path, Map params) {
		this.type = type;
		this.module = module;
		this.path = path;
		this.params = params;
	}
}
