/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import com.bmob.pay.listener.BmobPayXListener;

/** Marks the manager initialized once init succeeds, then goes on with the waiting request. */
final class InitCallback extends BmobPayXListener {

	private final PayManager manager;
	private final PayCallback payCallback;

	InitCallback(PayManager manager, PayCallback payCallback) {
		this.manager = manager;
		this.payCallback = payCallback;
	}

	@Override
	public void onSuccess(String res) {
		manager.initialized.set(true);
		payCallback.onSuccess(res);
	}

	@Override
	public void onFailure(int code, String msg) {
		payCallback.onFailure(code, msg);
	}
}
