/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

/** Used when the caller gives no PayListener: ignores every result. */
final class DefaultPayListener implements PayListener {

	DefaultPayListener(BmobPay pay) {
	}

	@Override
	public void fail(int code, String reason) {
	}

	@Override
	public void orderId(String orderId) {
	}

	@Override
	public void succeed() {
	}

	@Override
	public void unknow() {
	}
}
