/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.tool;

public interface OrderQueryListener {

	void fail(int code, String reason);

	void succeed(String status);
}
