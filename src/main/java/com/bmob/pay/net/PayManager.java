/*
 * Sends pay requests through one shared request queue, wrapping each listener in success and
 * failure handlers. sendPayRequest first checks that an app key is stored; without one it posts
 * the error to the main thread and sends nothing. While the initialized flag is false, the
 * caller's request is held inside a SecretKeyListener and a secret-key request goes out in its
 * place. Once the flag is true, requests go straight through request and execute. execute calls
 * onStart on the caller's thread before it queues the task.
 */
package com.bmob.pay.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bmob.pay.http.RequestQueue;
import com.bmob.pay.http.toolbox.RequestQueueFactory;
import com.bmob.pay.listener.BmobPayXListener;
import com.bmob.pay.util.PayConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class PayManager {

    // 初始化支付所需密钥或参数的标记
    final AtomicBoolean initialized = new AtomicBoolean(false);

    Context context;
    private RequestQueue requestQueue;

    private static PayManager instance;

    private PayManager(Context context) {
        // The application's context: the singleton outlives the activity that first asks for it.
        this.context = context.getApplicationContext();

        // The queue made here carries every request this instance sends.
        requestQueue = RequestQueueFactory.create(context);
    }

    /**
     * Synchronized so only one instance is made. The application context of the first call's
     * context is kept, and later contexts are ignored.
     */
    public synchronized static PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        return instance;
    }

    /**
     * Builds a PayRequest from loose parts, the form in which SecretKeyListener holds a waiting
     * request, and hands it to execute.
     */
    final void request(int type, String module, String path, Map params, BmobPayXListener listener) {
        execute(new PayRequest(context, type, module, path, params), listener);
    }

    //执行请求
    final void execute(PayRequest request, BmobPayXListener listener) {

        // onStart runs before the task is queued, so the listener hears of the start before any
        // result.
        listener.onStart();

        SuccessHandler successHandler = new SuccessHandler(this, listener);         //成功回调
        FailureHandler failureHandler = new FailureHandler(this, listener);     //失败回调
        RequestTask task = new RequestTask(request, successHandler, failureHandler);
        requestQueue.add(task);
    }

    public final void sendPayRequest(PayRequest request, final BmobPayXListener listener) {

        if (TextUtils.isEmpty(PayConfig.getAppKey(context))) {
            // The error reaches the listener through a posted task, so even on the main thread it
            // arrives after sendPayRequest has returned.
            AppKeyErrorTask e = new AppKeyErrorTask(this, listener, "AppKey is Null, Please initialize BmobSDK.");
            //在主线程回调错误
            new Handler(Looper.getMainLooper()).post(e);
        } else {

            int type = request.type;
            String module = request.module;
            String path = request.path;
            Map params = request.params;

            if (!initialized.get()) {

                SecretKeyListener secretKeyListener = new SecretKeyListener(this, listener, type, module, path, params);
                JSONObject obj = new JSONObject();
                Map<String, Object> map = new HashMap<>();
                map.put("params", obj);
                // The caller's request waits inside secretKeyListener; this setup request itself
                // carries an empty JSON object as its params.
                execute(new PayRequest(context, 1, "init", "https://open.bmob.cn/8/secret", map), secretKeyListener);
            } else {
                request(type, module, path, params, listener);
            }
        }
    }
}
