/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import android.os.Handler;
import android.os.Looper;

import com.bmob.pay.listener.BmobPayXListener;

/** Hands a failure to the listener on the main thread. */
final class FailureHandler {

	private final BmobPayXListener listener;

	FailureHandler(PayManager manager, BmobPayXListener listener) {
		this.listener = listener;
	}

	void post(final int code, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(code, msg);
			}
		});
	}
}
