/*
 * Wraps the caller's PayListener so that fail, succeed and unknow set BmobPay.lastOrderFinished to
 * true before passing the call on, letting the next order start. orderId passes through without
 * touching the flag.
 */
package com.bmob.pay.tool;

final class ForwardingPayListener implements PayListener {

    final BmobPay pay;

    private final PayListener listener;

    ForwardingPayListener(BmobPay pay, PayListener payListener) {
        super();
        this.pay = pay;
        listener = payListener;
    }

    @Override
    public final void fail(int code, String res) {
        BmobPay.lastOrderFinished = true;
        listener.fail(code, res);
    }

    @Override
    public final void orderId(String orderId) {
        listener.orderId(orderId);
    }


    @Override
    public final void succeed() {
        BmobPay.lastOrderFinished = true;
        listener.succeed();
    }


    @Override
    public final void unknow() {
        BmobPay.lastOrderFinished = true;
        listener.unknow();
    }
}
