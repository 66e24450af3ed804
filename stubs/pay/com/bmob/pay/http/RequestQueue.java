/* Part of a stand-in for the Bmob pay SDK (the Bmob service, Alipay and WeChat are not reachable here). */
package com.bmob.pay.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the queued requests one after another on one background thread. */
public class RequestQueue {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public void add(Runnable task) {
		executor.execute(task);
	}
}
