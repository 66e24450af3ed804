/*
 * Public pay API: cleans the order fields, builds the JSON body for a pay or pay-query call and
 * sends it through the shared PayManager. A static lastOrderFinished flag lets one order run at a
 * time. doPay clears it when an order starts; ForwardingPayListener sets it again on fail, succeed
 * or unknow, and ForceFree sets it by hand. Alipay and WeChat Pay differ only in the pay_type
 * value and in the task and callback that take the reply. init must store the app key first, or
 * PayManager reports an error instead of sending.
 */
package com.bmob.pay.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bmob.pay.net.PayManager;
import com.bmob.pay.net.PayRequest;
import com.bmob.pay.util.PayConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BmobPay {

    private Activity activity;
    private static int paySdkVersion = 2;
    /**
     * Static, so the one-order limit spans every BmobPay instance.
     */
    static boolean lastOrderFinished = true;

    public BmobPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 过滤标题
     */
    private static String filter(String data, String defaultData) {

        String result = data;
        if (TextUtils.isEmpty(result)) {
            result = defaultData;
        }
        // Parentheses are kept along with letters, digits and CJK ideographs. "Gold Pack!" becomes
        // "GoldPack", and "!!!" empties out, so the check below falls back to the default.
        result = result.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5-_)]", "");//只保留字母、数字、汉字及少数符号
        if (TextUtils.isEmpty(result)) {
            result = defaultData;
        }

        return result;
    }

    /**
     * 打破订单拦截
     */
    public static void ForceFree() {
        // Lets a new order start even if the last one never reported back.
        lastOrderFinished = true;
    }

    /**
     * 获得当前SDK版本
     */
    public static int getPaySdkVersion() {
        return BmobPay.paySdkVersion;
    }

    /**
     * 获得当前插件版本
     */
    public static int getPluginVersion(Context context) {

        int v = 0;

        try {
            // Any failure, including the package not being installed, leaves 0.
            v = context.getPackageManager().getPackageInfo("com.bmob.app.sport", 0).versionCode;//获取插件的版本
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 初始化方法
     */
    public static void init(Context context, String appKey) {
        PayConfig.setAppKey(context.getApplicationContext(), appKey);
    }

    /**
     * 支付实现逻辑
     */
    private void doPay(double orderPrice, String productName, String body, PayListener payListener, boolean method) {

        // A zero or negative price becomes 0.02 instead of being refused.
        if (orderPrice <= 0) {
            orderPrice = 0.02;
        }

        //过滤标题
        productName = filter(productName, "无商品名");
        //过滤描述
        body = filter(body, "无商品描述");

        // A null listener becomes a DefaultPayListener, so the wrapper and the busy-order branch
        // below both have one to call.
        if (payListener == null) {
            payListener=new DefaultPayListener(this);
        }

        // The wrapper is what frees the one-order flag when the order ends.
        ForwardingPayListener forwardingListener=new ForwardingPayListener(this, payListener);

        //判断上一笔订单是否已完成
        if (lastOrderFinished) {

            //将支付状态改为支付
            lastOrderFinished = false;
            //判断是否是支付宝支付
            if (method) {

                //支付宝支付
                // Alipay path, which sends pay_type 1.
                AliHandler aliHandler = new AliHandler(forwardingListener);
                // The task is handed to AliPayCallback, which receives the pay request's result.
                AliPayTask task = new AliPayTask(forwardingListener, activity, aliHandler);
                //初始化json对象用于传递数据
                JSONObject data = new JSONObject();
                try {
                    JSONObject params = new JSONObject();
                    params.put("order_price", orderPrice);//订单价格
                    params.put("product_name", productName);//产品名称
                    params.put("pay_type", 1);//支付方式，支付宝支付
                    params.put("body", body);
                    data.put("data", params);//初始化需要上传的数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The body nests as params, then data, then the order fields; query uses the same
                // shape.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("params", data);
                // Type 1, module api and path /8/pay are the parts SecretKeyListener holds if the
                // secret key has to be fetched first.
                PayRequest payRequest = new PayRequest(activity, 1, "api", "/8/pay", map);//发起支付请求
                PayManager manager = PayManager.getInstance(activity);
                manager.sendPayRequest(payRequest, new AliPayCallback(task));
            } else {
                //微信支付
                WechatPayTask wechatPayTask = new WechatPayTask(forwardingListener, activity);


                JSONObject data = new JSONObject();
                try {
                    JSONObject params = new JSONObject();
                    params.put("order_price", orderPrice);
                    params.put("product_name", productName);
                    // pay_type 0 here, against 1 on the Alipay branch.
                    params.put("pay_type", 0);
                    params.put("body", body);//初始化需要上传的数据
                    data.put("data", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("params", data);
                PayRequest payRequest = new PayRequest(activity, 1, "api", "/8/pay", map);//发起支付请求
                PayManager manager = PayManager.getInstance(activity);
                manager.sendPayRequest(payRequest, new WechatPayCallback(wechatPayTask));
            }
        }
        //当前订单未完成的情況
        else {
            // Goes to the unwrapped listener, so lastOrderFinished stays false for the order still
            // running.
            payListener.fail(10777, "the last order isn't finish yet,please try again later");
        }
    }

    /**
     * 支付宝付款
     */
    public void pay(double orderPrice, String productName, PayListener payListener) {
        pay(orderPrice, productName, "无商品描述", payListener);
    }

    /**
     * 支付宝付款
     */
    public void pay(double orderPrice, String productName, String body, PayListener payListener) {
        this.doPay(orderPrice, productName, body, payListener, true);
    }

    /**
     * 微信支付
     */
    public void payByWX(double orderPrice, String productName, PayListener payListener) {
        payByWX(orderPrice, productName, "无商品描述", payListener);
    }

    /**
     * 微信支付
     */
    public void payByWX(double orderPrice, String productName, String body, PayListener payListener) {
        this.doPay(orderPrice, productName, body, payListener, false);
    }

    /**
     * 查询支付
     */
    public void query(String orderId, OrderQueryListener queryListener) {
        // Queries skip the one-order check, so one can run while a payment is pending.
        if (queryListener == null) {
            queryListener=new DefaultOrderQueryListener(this);
        }

        //判断传入的订单是否为空
        if (TextUtils.isEmpty(orderId)) {
            // A null or empty id fails with 5277 and sends nothing.
            queryListener.fail(5277, "order id is null");
        } else {

            //查询回调
            QueryCallback queryCallback = new QueryCallback(queryListener);
            //准备上传的数据
            JSONObject data = new JSONObject();
            try {
                JSONObject params = new JSONObject();
                params.put("order_no", orderId);
                data.put("data", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("params", data);
            PayRequest payRequest = new PayRequest(activity, 1, "api", "/8/pay_query", map);//发起请求
            PayManager manager = PayManager.getInstance(activity);//获得pay管理器
            // Sent through sendPayRequest, so a query can also set off the secret-key setup.
            manager.sendPayRequest(payRequest, new QueryResponseCallback(queryCallback));
        }

    }
}
