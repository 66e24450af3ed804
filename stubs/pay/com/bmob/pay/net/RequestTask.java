/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.net;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Bmob service stand-in, answering by the last part of the request's path:
 * secret -> {"secretKey": random hex}; init -> {};
 * pay -> a new order number "ST" + time in ms + a counter: {"out_trade_no": no, "pay_type": the request's pay_type};
 * pay_query -> for an issued order_no {"out_trade_no": no, "trade_state": "NOTPAY"}, else 404 "order not found".
 * Any other path fails with 404 "unknown path".
 */
final class RequestTask implements Runnable {

	private static final Set<String> ORDERS = Collections.synchronizedSet(new HashSet<String>());
	private static final AtomicInteger NEXT = new AtomicInteger();

	private final PayRequest request;
	private final SuccessHandler successHandler;
	private final FailureHandler failureHandler;

	RequestTask(PayRequest request, SuccessHandler successHandler, FailureHandler failureHandler) {
		this.request = request;
		this.successHandler = successHandler;
		this.failureHandler = failureHandler;
	}

	@Override
	public void run() {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		JSONObject data = ((JSONObject) request.params.get("params")).optJSONObject("data");
		JSONObject reply = new JSONObject();
		try {
			if (name.equals("secret")) {
				reply.put("secretKey", UUID.randomUUID().toString().replace("-", ""));
			} else if (name.equals("pay")) {
				String no = "ST" + System.currentTimeMillis() + NEXT.incrementAndGet();
				ORDERS.add(no);
				reply.put("out_trade_no", no);
				reply.put("pay_type", data.optInt("pay_type"));
			} else if (name.equals("pay_query")) {
				String no = data.optString("order_no");
				if (!ORDERS.contains(no)) {
					failureHandler.post(404, "order not found");
					return;
				}
				reply.put("out_trade_no", no);
				reply.put("trade_state", "NOTPAY");
			} else if (!name.equals("init")) {
				failureHandler.post(404, "unknown path " + request.path);
				return;
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		successHandler.post(reply.toString());
	}
}
