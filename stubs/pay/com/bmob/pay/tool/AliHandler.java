/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Reports the Alipay result on the main thread: always unpaid, fail(6001, "unpaid: Alipay is not reachable here"). */
final class AliHandler extends Handler {

	private final PayListener listener;

	AliHandler(PayListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.fail(6001, "unpaid: Alipay is not reachable here");
	}
}
