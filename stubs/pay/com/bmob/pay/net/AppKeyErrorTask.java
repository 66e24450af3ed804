/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import com.bmob.pay.listener.BmobPayXListener;

/** Fails a request made without an app key, with code 9001. */
final class AppKeyErrorTask implements Runnable {

	private final BmobPayXListener listener;
	private final String msg;

	AppKeyErrorTask(PayManager manager, BmobPayXListener listener, String msg) {
		this.listener = listener;
		this.msg = msg;
	}

	@Override
	public void run() {
		listener.onFailure(9001, msg);
	}
}
