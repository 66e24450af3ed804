/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.util;

import android.content.Context;

/** The app key given to BmobPay.init, and the secret key of the last setup, for the whole process. */
public class PayConfig {

	public static String secretKey;
	private static String appKey;

	public static void setAppKey(Context context, String key) {
		appKey = key;
	}

	public static String getAppKey(Context context) {
		return appKey;
	}
}
