/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

/** Used when the caller gives no OrderQueryListener: ignores every result. */
final class DefaultOrderQueryListener implements OrderQueryListener {

	DefaultOrderQueryListener(BmobPay pay) {
	}

	@Override
	public void fail(int code, String reason) {
	}

	@Override
	public void succeed(String status) {
	}
}
