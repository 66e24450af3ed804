/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import android.os.Handler;
import android.os.Looper;

import com.bmob.pay.listener.BmobPayXListener;

/** Hands a reply to the listener on the main thread. */
final class SuccessHandler {

	private final BmobPayXListener listener;

	SuccessHandler(PayManager manager, BmobPayXListener listener) {
		this.listener = listener;
	}

	void post(final String res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(res);
			}
		});
	}
}
