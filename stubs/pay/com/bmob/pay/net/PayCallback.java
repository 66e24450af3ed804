/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import com.bmob.pay.listener.BmobPayXListener;

import java.util.Map;

/** After setup, sends the request that was waiting for it. */
final class PayCallback extends BmobPayXListener {

	private final SecretKeyListener secretKeyListener;
	private final int type;
	private final String module;
	private final String path;
	private final Map params;
	private final BmobPayXListener listener;

	PayCallback(SecretKeyListener secretKeyListener, int type, String module, String path, Map params, BmobPayXListener listener) {
		this.secretKeyListener = secretKeyListener;
		this.type = type;
		this.module = module;
		this.path = path;
		this.params = params;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String res) {
		secretKeyListener.manager.request(type, module, path, params, listener);
	}

	@Override
	public void onFailure(int code, String msg) {
		listener.onFailure(code, msg);
	}
}
