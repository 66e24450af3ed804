/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.http.toolbox;

import android.content.Context;

import com.bmob.pay.http.RequestQueue;

public class RequestQueueFactory {

	public static RequestQueue create(Context context) {
		return new RequestQueue();
	}
}
