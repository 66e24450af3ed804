/*
 * Tests the donation flow on the fifth tab and BmobPay's pay, payByWX, query, init and version
 * calls. Every callback from the two listeners is added to one shared calls list as a string.
 * Tests then wait until enough entries have arrived and check them by position, so the order in
 * which callbacks come in is part of what is asserted. BmobPay.ForceFree runs before each test, so
 * a payment still marked as running from an earlier test cannot block the next one.
 */
package jian.acme.smitehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bmob.pay.tool.BmobPay;
import com.bmob.pay.tool.OrderQueryListener;
import com.bmob.pay.tool.PayListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Donating from tab 5, BmobPay.query, BmobPay's other calls; the pay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/** Every call a listener gets, in order, as "name:args". */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Shared by every pay call in a test, so the calls list interleaves the callbacks of several
	 * orders in the order they arrive.
	 */
	private final PayListener payListener = new PayListener() {
		public void fail(int code, String reason) {
			calls.add("fail:" + code + " " + reason);
		}

		public void orderId(String orderId) {
			calls.add("orderId:" + orderId);
		}

		public void succeed() {
			calls.add("succeed");
		}

		public void unknow() {
			calls.add("unknow");
		}
	};

	private final OrderQueryListener queryListener = new OrderQueryListener() {
		public void fail(int code, String reason) {
			calls.add("fail:" + code + " " + reason);
		}

		public void succeed(String status) {
			calls.add("succeed:" + status);
		}
	};

	/**
	 * A pay that is still running from an earlier test would otherwise make the first pay here
	 * fail with 10777.
	 */
	@Before
	public void noPayRunning() {
		BmobPay.ForceFree();
	}

	/**
	 * Starts the app, opens tab 5 and types the amount into the field that the pay buttons read.
	 */
	private MainActivity donationTab(String amount) {
		MainActivity activity = App.start();
		App.tap(activity, R.id.ll_tab5);
		((EditText) activity.findViewById(R.id.fifth_editId)).setText(amount);
		return activity;
	}

	/**
	 * Polls through App.waitFor until at least count callbacks are recorded. Pay results come in
	 * later, so their positions are only fixed once this returns.
	 */
	private void waitForCalls(int count) throws InterruptedException {
		App.waitFor(() -> calls.size() >= count);
	}

	@Test
	public void donatingByAlipayOrWechatGetsAnOrderNumberThenUnpaid() throws Exception {
		MainActivity activity = donationTab("5");
		int[] buttons = { R.id.fifth_zhifubao, R.id.fifth_weixin };
		String[] unpaid = { "捐赠失败：6001 unpaid: Alipay is not reachable here",
				"捐赠失败：-2 unpaid: WeChat is not reachable here" };
		for (int i = 0; i < buttons.length; i++) {
			// Each tap produces two toasts, so the wait is for two more than were shown before.
			// The unpaid message is then expected as the toast App.toast gives.
			int shown = ShadowToast.shownToastCount();
			App.tap(activity, buttons[i]);
			App.waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
			assertEquals(unpaid[i], App.toast());
		}
	}

	@Test
	public void anEmptyAmountAsksForOne() {
		MainActivity activity = donationTab("");
		App.tap(activity, R.id.fifth_zhifubao);
		assertEquals("请输入金额", App.toast());
	}

	@Test
	public void aSecondPayWhileOneRunsFailsAndForceFreeLetsItThrough() throws Exception {
		BmobPay pay = new BmobPay(donationTab("1"));
		pay.pay(1, "捐赠", payListener);
		// The second call fails at once, while the first is still running, so its failure is entry
		// 0. The first pay's order id and its 6001 unpaid failure follow as entries 1 and 2.
		pay.payByWX(1, "捐赠", payListener);
		assertEquals("fail:10777 the last order isn't finish yet,please try again later", calls.get(0));
		waitForCalls(3);
		assertTrue(calls.get(1).startsWith("orderId:ST"));
		assertTrue(calls.get(2).startsWith("fail:6001"));

		pay.pay(1, "捐赠", payListener);
		BmobPay.ForceFree();
		// ForceFree lets payByWX start even though a pay is running, so both give an order id and
		// a result: 3 + 4 = 7 entries, 3 of them order ids.
		pay.payByWX(1, "捐赠", payListener);
		waitForCalls(7);
		assertEquals(3, calls.stream().filter(c -> c.startsWith("orderId:")).count());
	}

	@Test
	public void aQueryTellsAnIssuedOrderIsUnpaidAndRefusesAnEmptyId() throws Exception {
		BmobPay pay = new BmobPay(donationTab("1"));
		// The empty id is refused at once, before any pay, so its failure is entry 0.
		pay.query("", queryListener);
		assertEquals("fail:5277 order id is null", calls.get(0));
		pay.pay(1, "捐赠", payListener);
		waitForCalls(3);
		// Uses the order id that the pay just issued, which comes back as NOTPAY. An id that was
		// never issued, such as ST0, gets 404.
		pay.query(calls.get(1).substring("orderId:".length()), queryListener);
		waitForCalls(4);
		assertEquals("succeed:NOTPAY", calls.get(3));
		pay.query("ST0", queryListener);
		waitForCalls(5);
		assertEquals("fail:404 order not found", calls.get(4));
	}

	@Test
	public void withoutAnAppKeyEveryPayFails() throws Exception {
		MainActivity activity = donationTab("1");
		// Initialising with a null key makes pay and payByWX fail with the same 9001 message.
		BmobPay.init(activity, null);
		BmobPay pay = new BmobPay(activity);
		pay.pay(1, "捐赠", payListener);
		waitForCalls(1);
		pay.payByWX(1, "捐赠", payListener);
		waitForCalls(2);
		assertEquals("fail:9001 AppKey is Null, Please initialize BmobSDK.", calls.get(0));
		assertEquals(calls.get(0), calls.get(1));
	}

	@Test
	public void versions() {
		assertEquals(2, BmobPay.getPaySdkVersion());
		assertEquals(0, BmobPay.getPluginVersion(App.start()));
	}
}
