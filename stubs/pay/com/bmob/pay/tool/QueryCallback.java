/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

/** Holds the caller's listener of one order query. */
final class QueryCallback {

	final OrderQueryListener queryListener;

	QueryCallback(OrderQueryListener queryListener) {
		this.queryListener = queryListener;
	}
}
