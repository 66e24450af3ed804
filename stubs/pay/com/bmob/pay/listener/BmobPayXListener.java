/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.listener;

/** Receives the reply of one request to the Bmob service. */
public abstract class BmobPayXListener {

	public void onStart() {
	}

	public abstract void onSuccess(String res);

	public abstract void onFailure(int code, String msg);
}
